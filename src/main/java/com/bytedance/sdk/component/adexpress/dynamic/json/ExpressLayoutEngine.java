/*
 * Turns a tree of template nodes into absolute rectangles. layoutTemplate measures the root
 * through FlexMeasurer, wraps it in a LayoutNode at the given origin, and hands it to
 * arrangeChildren. For each row of children, arrangeChildren uses cached sizes to spread free
 * space on both axes, places each child at a moving cursor or at an anchored position, writes the
 * result back into the template node, and recurses. Sizes are read from the measurer's caches, so
 * measuring must come first. computeAnchorPosition reads the Constraints from setListener in some
 * branches, and layoutNode only logs the finished tree.
 */
package com.bytedance.sdk.component.adexpress.dynamic.json;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.json.FlexMeasurer.MeasuredSize;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.DynamicAdConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.Position;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ExpressLayoutEngine {

    /**
     * Result of the last layoutTemplate call: the root LayoutNode with its whole placed subtree.
     */
    public LayoutNode rootNode;

    /**
     * Kept so that a later layoutTemplate call given null lays out the same template again. The
     * first call therefore needs a non-null template.
     */
    private LayoutNode2 template;

    /**
     * When non-zero, maxWidth and maxHeight take the place of the root's measured size in
     * computeAnchorPosition. Width uses the smaller of the two values; height is replaced
     * outright.
     */
    private Constraints listener;

    protected FlexMeasurer measurer;

    /**
     * 布局约束
     */
    static class Constraints {
        float maxWidth;
        float minWidth;
        float maxHeight;
    }

    public ExpressLayoutEngine(double expectExpressWidth, int originWidth, double expectExpressHeight, String cacheKey, ExpressAdModel adModel) {
        measurer = new FlexMeasurer(expectExpressWidth, originWidth, expectExpressHeight, cacheKey, adModel);
    }

    public void setListener(Constraints listener) {
        this.listener = listener;
    }

    /**
     * 重置测量缓存
     */
    public void resetMeasure() {
        measurer.clearCaches();
    }

    /**
     * 开始布局
     *
     * @param template 模板根节点，为 null 时沿用上次的模板
     */
    public void layoutTemplate(LayoutNode2 template, float innerSendSlideDistance, float processEventStream) {
        // Passing null reuses the stored template.
        if (template != null) {
            this.template = template;
        }
        LayoutNode2 layoutNode2 = this.template;
        float needMeasureWidth = layoutNode2.getLineSpacing();
        float needMeasureHeight = layoutNode2.getBorderWidth();
        String dynamicMode = layoutNode2.getStyleInfo().getAttrs().getUrlMain();
        float maxWidth;
        // When the root's mode string equals this constant, the measurer's width cap is the node's
        // own height value. Every other mode gets 65536 as an effectively unbounded cap.
        if (TextUtils.equals(dynamicMode, decrypt_string.decrypt(new int[]{51465, 111, 96, 113, 108, 109}))) {
            maxWidth = needMeasureHeight;
        } else {
            // 其他模式使用一个很大的值作为上限
            maxWidth = 65536f;
        }
        // The caches are cleared before measuring, so sizes from an earlier template or run are
        // not reused.
        measurer.clearCaches();
        // 测量自身尺寸
        measurer.getOrMeasure(layoutNode2, needMeasureWidth, maxWidth);
        MeasuredSize size = measurer.getItemCache(layoutNode2);

        LayoutNode node = new LayoutNode();
        node.left = innerSendSlideDistance;
        node.top = processEventStream;
        // If the measurer cached nothing for the root, the unmeasured input values are used as its
        // size.
        node.width = (size != null) ? size.width : needMeasureWidth;
        node.height = (size != null) ? size.height : needMeasureHeight;
        node.path = decrypt_string.decrypt(new int[]{57994, 248, 229, 229, 254});
        // The root gets a fixed available space of 1280. Children get the free width of their row
        // instead.
        node.availableSpace = 1280f;
        node.element = layoutNode2;
        // The placed rectangle is written back into the template through these four setters:
        // marginBottom = left, paddingTop = top, paddingBottom = width, borderWidth = height.
        // Children use the same mapping.
        node.element.setMarginBottom(node.left);
        node.element.setPaddingTop(node.top);
        node.element.setPaddingBottom(node.width);
        node.element.setBorderWidth(node.height);
        // The row-number argument starts at 0 for the root.
        rootNode = arrangeChildren(node, 0f);
        layoutNode(rootNode);
    }

    /**
     * 递归打印节点布局信息
     *
     * @param node 父容器
     */
    public void layoutNode(LayoutNode node) {
        if (node == null) {
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{1444, 202, 197, 208, 205, 210, 193, 132, 212, 197, 214, 215, 193, 214, 158, 132, 208, 221, 212, 193, 132, 153, 132});
        String msg = tag + node.element.getStyleInfo().getType()
                + decrypt_string.decrypt(new int[]{37244, 71, 92, 11, 21, 24, 8, 20, 92, 65, 92}) + node.width
                + decrypt_string.decrypt(new int[]{43896, 67, 88, 16, 29, 17, 31, 16, 12, 88, 69, 88}) + node.height
                + decrypt_string.decrypt(new int[]{48619, 208, 203, 147, 203, 214, 203}) + node.left
                + decrypt_string.decrypt(new int[]{40761, 2, 25, 64, 25, 4, 25}) + node.top;
        Logger2.log(decrypt_string.decrypt(new int[]{26691, 7, 58, 45, 34, 46, 42, 32, 0, 34, 45, 53, 34, 48}), msg);
        // children holds one list per row slot. Slot 0 stays empty because arrangeChildren fills
        // from index 1, and empty groups are skipped here.
        List<List<LayoutNode>> list = node.children;
        if (list != null && list.size() > 0) {
            for (List<LayoutNode> group : list) {
                if (group != null && group.size() > 0) {
                    for (LayoutNode child : group) {
                        layoutNode(child);
                    }
                }
            }
        }
    }

    /**
     * 计算子项坐标和尺寸
     *
     * @param layoutNode 父容器
     * @param parentFlex 递归传递的行序号
     */
    public LayoutNode arrangeChildren(LayoutNode layoutNode, float parentFlex) {
        // 获取模板节点
        LayoutNode2 layoutNode2 = layoutNode.element;
        if (layoutNode2 == null) {
            return layoutNode;
        }

        // rows is read only after removeEmptyRows has run, so the row count used in the spacing
        // divisors below reflects that call.
        layoutNode2.removeEmptyRows();

        List<List<LayoutNode2>> rows = layoutNode2.getChildRows();
        if (rows == null || rows.size() <= 0) {
            return layoutNode;
        }
        // 父容器配置
        DynamicAdConfig dynamicAdConfig = layoutNode2.getStyleInfo().getAttrs();
        // 内间距上下左右
        float padLeft = dynamicAdConfig.getDefaultRatio();
        float padRight = dynamicAdConfig.getLogoScale();
        float padTop = dynamicAdConfig.getLineSpacing();
        float padBottom = dynamicAdConfig.getXScale();
        // 内容区额外边距
        float marginBetweenX = dynamicAdConfig.getFontScale();
        // 行对齐方式
        String direction = dynamicAdConfig.getGiftId();
        // 列对齐方式
        String hintFeedBackId = dynamicAdConfig.getJumpQuery();

        float parentW = layoutNode.width;
        float parentH = layoutNode.height;

        // 内容区坐标
        float startX = layoutNode.left + padBottom;
        float startY = layoutNode.top + padLeft;
        float childW = parentW - padBottom - padRight - marginBetweenX * 2;
        float childH = parentH - padLeft - padTop - marginBetweenX * 2;

        // One cursor is shared by all rows of this parent. x is reset at the end of each row and y
        // only ever grows.
        Position cursor = new Position(startX, startY);

        // 初始化children结构
        if (layoutNode.children == null) {
            layoutNode.children = new ArrayList<>();
        }

        // 对齐方式取值
        String spaceBetween = decrypt_string.decrypt(new int[]{55010, 145, 146, 131, 129, 135, 207, 128, 135, 150, 149, 135, 135, 140});
        String spaceAround = decrypt_string.decrypt(new int[]{605, 46, 45, 60, 62, 56, 112, 60, 47, 50, 40, 51, 57});
        String alignEnd = decrypt_string.decrypt(new int[]{62042, 60, 54, 63, 34, 119, 63, 52, 62});
        String alignCenter = decrypt_string.decrypt(new int[]{63406, 205, 203, 192, 218, 203, 220});
        // 1. 计算整体高度 根据所有孩子的高度求和
        float totalChildHeight = 0f;
        // A row with no cached group size adds nothing to the total height.
        for (List<LayoutNode2> rowSet : rows) {
            MeasuredSize cachedSize = measurer.getGroupCache(rowSet);
            if (cachedSize != null) {
                totalChildHeight += cachedSize.height;
            }
        }
        float spaceBetweenY = 0f;
        float startOffsetY = 0f;
        float verticalFreeSpace = childH - totalChildHeight;
        // Vertical distribution happens only when the rows are shorter than the content area;
        // overflowing content starts at the top with no gaps. Example with childH 200, total
        // height 140 and three rows: alignCenter gives an offset of 30, alignEnd 60, spaceAround
        // 60 / 4 = 15 before adjust (used as both the top offset and the gap), and spaceBetween a
        // gap of 60 / 2 = 30 with no offset.
        if (totalChildHeight < childH) {
            if (TextUtils.equals(hintFeedBackId, alignCenter)) {
                // 居中
                startOffsetY = verticalFreeSpace / 2;
            } else if (TextUtils.equals(hintFeedBackId, alignEnd)) {
                startOffsetY = verticalFreeSpace;
            } else if (TextUtils.equals(hintFeedBackId, spaceAround)) {
                float space = verticalFreeSpace / (rows.size() + 1);
                spaceBetweenY = SpacingUtils.adjust(space);
                startOffsetY = spaceBetweenY;
            } else if (TextUtils.equals(hintFeedBackId, spaceBetween)) {
                // With a single row, no gap is computed, which also avoids dividing by zero.
                if (rows.size() > 1) {
                    float space = verticalFreeSpace / (rows.size() - 1);
                    spaceBetweenY = SpacingUtils.adjust(space);
                }
            }
        }

        cursor.y += startOffsetY;

        // 从外层开始布局
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            List<LayoutNode2> rowSet = rows.get(rowIndex);
            // 子项存放在下一个序号的分组中
            int slotIndex = rowIndex + 1;
            // 防止数组越界
            if (slotIndex >= layoutNode.children.size()) {
                // 需要补齐的元素数量
                int needAddItemCount = slotIndex - layoutNode.children.size() + 1;

                for (int need = 0; need < needAddItemCount; need++) {
                    layoutNode.children.add(new ArrayList<LayoutNode>());
                }
            }

            // 计算当前元素所占空间
            float currentItemW = 0;

            for (LayoutNode2 item : rowSet) {
                DynamicAdConfig config = item.getStyleInfo().getAttrs();
                String adSize = config.getUiTemplate();
                int loopCount = config.getSequence();

                // 跳过不参与宽度计算的模板
                if (TextUtils.equals(adSize, decrypt_string.decrypt(new int[]{57680, 54, 60, 53, 40}))) {
                    continue;
                }

                // 跳过绝对定位的子项
                if (loopCount == 1 || loopCount == 2) {
                    continue;
                }

                MeasuredSize size = measurer.getItemCache(item);
                if (size != null) {
                    currentItemW += size.width;
                }
            }
            // 剩余空间（用于分配）
            float availableSize = Math.max(childW - currentItemW, 0);

            // Unlike currentItemW, this sum still counts items skipped by the uiTemplate check. It
            // is the width that horizontal spacing is based on.
            float dynamicItemWidth = 0;
            // 计算参与排列的子项宽度之和
            for (LayoutNode2 item : rowSet) {
                DynamicAdConfig config = item.getStyleInfo().getAttrs();
                int loopCount = config.getSequence();

                // 跳过绝对定位的子项
                if (loopCount == 1 || loopCount == 2) {
                    continue;
                }
                MeasuredSize size = measurer.getItemCache(item);
                if (size != null) {
                    dynamicItemWidth += size.width;
                }
            }

            float dynamicInverval = 0;
            float dynamicStartX = 0;
            // 有剩余空间再处理动态适配
            if (dynamicItemWidth < childW) {
                if (TextUtils.equals(direction, alignCenter)) {
                    dynamicStartX = (childW - dynamicItemWidth) / 2;
                } else if (TextUtils.equals(direction, alignEnd)) {
                    dynamicStartX = childW - dynamicItemWidth;
                } else if (TextUtils.equals(direction, spaceAround)) {
                    dynamicInverval = childW - dynamicItemWidth;
                    dynamicInverval /= rowSet.size() + 1;
                    dynamicInverval = SpacingUtils.adjust(dynamicInverval);
                    dynamicStartX = dynamicInverval;
                } else if (TextUtils.equals(direction, spaceBetween)) {
                    // 只在子项之间增加间隔，排除两端的间隔
                    if (rowSet.size() > 1) {
                        dynamicInverval = childW - dynamicItemWidth;
                        dynamicInverval /= (float) rowSet.size() - 1;
                        dynamicInverval = SpacingUtils.adjust(dynamicInverval);
                    }
                }
            }

            // 应用动态排版
            cursor.x += dynamicStartX;

            // 计算行最大高
            float rowMaxHeight = 0;
            // Absolutely placed items count as height 0, so they never make a row taller.
            for (LayoutNode2 item : rowSet) {
                MeasuredSize size = measurer.getItemCache(item);
                float h = (size != null) ? size.height : 0;
                DynamicAdConfig config = item.getStyleInfo().getAttrs();
                int loopCount = config.getSequence();
                // 跳过绝对定位的子项
                if (loopCount == 1 || loopCount == 2) {
                    h = 0;
                }
                if (h > rowMaxHeight) rowMaxHeight = h;
            }

            // 对每个子项赋值Children
            for (LayoutNode2 item : rowSet) {
                MeasuredSize size = measurer.getItemCache(item);
                DynamicAdConfig itemDynamicAdConfig = item.getStyleInfo().getAttrs();

                // 间距
                float marginTop = itemDynamicAdConfig.getQueryPriority();
                float marginLeft = itemDynamicAdConfig.getLoopCount();
                float marginBottom = itemDynamicAdConfig.getRank();
                float marginRight = itemDynamicAdConfig.getYOffset();

                float itemWChild = (size != null) ? size.width : 0;
                float itemHChild = (size != null) ? size.height : 0;

                // This is the parent's name, not the item's. When it matches, the row slot number
                // is passed down as parentFlex to this child's subtree.
                String hintFeedBackId2 = layoutNode2.getName();

                // 按父容器名称记录当前行序号
                if (TextUtils.equals(hintFeedBackId2, decrypt_string.decrypt(new int[]{55096, 74, 87, 87, 76}))) {
                    parentFlex = slotIndex;
                }

                Position currentPos;

                // Sequence 1 is aligned inside the parent's rectangle, sequence 2 is anchored to
                // the template root's size, and every other item takes the shared cursor object
                // itself. The cursor's x and y are read below, before the cursor advances.
                if (itemDynamicAdConfig.getSequence() == 1) {
                    currentPos = resolveAlignedPosition(layoutNode,
                            itemDynamicAdConfig,
                            itemWChild - marginLeft - marginRight,
                            itemHChild - marginTop - marginBottom);
                } else {
                    currentPos = cursor;
                }

                if (itemDynamicAdConfig.getSequence() == 2) {
                    // getItemCache(template) returns the size cached when layoutTemplate measured
                    // the root, so anchors are relative to the whole template, not to this parent.
                    currentPos = computeAnchorPosition(itemDynamicAdConfig,
                            measurer.getItemCache(template),
                            new MeasuredSize(itemWChild - marginLeft - marginRight,
                                    itemHChild - marginTop - marginBottom));
                }

                // 行内垂直对齐
                String verticalOffset = dynamicAdConfig.getMaskPath();
                float crossPadding = 0f;

                // Only items shorter than the row tallest item are shifted, and not when
                // verticalOffset equals this constant. For a row 50 tall and an item 30 tall,
                // alignCenter adds 10 and alignEnd adds 20.
                if (rowMaxHeight > itemHChild && !TextUtils.equals(verticalOffset, decrypt_string.decrypt(new int[]{20162, 164, 174, 167, 186, 239, 177, 182, 163, 176, 182}))) {
                    if (verticalOffset.equals(alignCenter)) {
                        crossPadding = (rowMaxHeight - itemHChild) / 2;
                    } else if (verticalOffset.equals(alignEnd)) {
                        crossPadding = rowMaxHeight - itemHChild;
                    }
                }

                // 生成LayoutNode
                LayoutNode layoutNodeChild = new LayoutNode();
                // x is shifted by marginRight only, while both side margins shrink the width. For
                // example, a cached width of 100 with marginLeft 4 and marginRight 6 gives a width
                // of 90 starting 6 past the position.
                layoutNodeChild.left = currentPos.x + marginRight;
                layoutNodeChild.top = currentPos.y + marginTop + crossPadding;
                layoutNodeChild.width = itemWChild - marginLeft - marginRight;
                layoutNodeChild.height = itemHChild - marginTop - marginBottom;
                // The path builds up from the root's path with a separator and the item's name at
                // each level.
                layoutNodeChild.path = layoutNode.path + decrypt_string.decrypt(new int[]{14352, 62}) + item.getName();
                layoutNodeChild.parent = layoutNode;
                layoutNodeChild.element = item;
                layoutNodeChild.availableSpace = availableSize;
                layoutNodeChild.siblings = rowSet;
                layoutNodeChild.element.setMarginBottom(layoutNodeChild.left);
                layoutNodeChild.element.setPaddingTop(layoutNodeChild.top);
                layoutNodeChild.element.setPaddingBottom(layoutNodeChild.width);
                layoutNodeChild.element.setBorderWidth(layoutNodeChild.height);
                // 递归
                LayoutNode layoutNodeChild2 = arrangeChildren(layoutNodeChild, parentFlex);

                // 添加孩子
                layoutNode.children.get(slotIndex).add(layoutNodeChild2);

                // 横向推进（x轴方向, 绝对定位子项除外）
                if (itemDynamicAdConfig.getSequence() != 1 && itemDynamicAdConfig.getSequence() != 2) {
                    cursor.x += itemWChild + dynamicInverval;
                }
            }

            // 2. 换行与行间对齐
            {
                // 换行：cursorX 归位，cursorY 推进，增加对齐间距
                cursor.x = startX;
                cursor.y += rowMaxHeight + spaceBetweenY;
            }
        }

        return layoutNode;
    }

    /**
     * 获取相对于模板根尺寸的位置
     */
    private Position computeAnchorPosition(DynamicAdConfig itemDynamicAdConfig,
                                           MeasuredSize item, MeasuredSize size) {
        // Both coordinates default to 0, so an item whose flags reach no branch sits at the root's
        // top-left corner.
        float x = 0;
        float y = 0;

        // 获取元素属性
        float top = itemDynamicAdConfig.getHeightLimit();
        float bottom = itemDynamicAdConfig.getCardVersion();
        float right = itemDynamicAdConfig.getFrameWidth();
        float left = itemDynamicAdConfig.getWeightValue();

        boolean show_hint = itemDynamicAdConfig.getHintShown();
        boolean show_feedback = itemDynamicAdConfig.getExpanded();
        boolean show_logo = itemDynamicAdConfig.getOpened();
        boolean show_tail = itemDynamicAdConfig.getHideFooter();

        // 在此处分别赋值
        if (!show_hint) {
            if (show_feedback) {
                x = listener.maxWidth != 0 ? Math.min(listener.maxWidth, item.width) : item.width;
                x -= right;
                x -= size.width;
            }
        } else {
            x = top;
        }

        // The same rule applies on the vertical axis, except that a non-zero maxHeight replaces
        // the root height outright instead of taking the minimum.
        if (!show_logo) {
            if (show_tail) {
                y = listener.maxHeight != 0 ? listener.maxHeight : item.height;
                y -= left;
                y -= size.height;
            }
        } else {
            y = bottom;
        }

        return new Position(x, y);
    }

    /**
     * 子项在父容器内的对齐处理
     *
     * @param parentNode 父容器
     * @param z_index    子项配置
     * @return 子项坐标
     */
    private Position resolveAlignedPosition(LayoutNode parentNode, DynamicAdConfig z_index, float childWidth, float childHeight) {
        // The parent's origin is the default, so a position string that matches none of the four
        // constants leaves the item at the parent's top-left corner.
        float x = parentNode.left;
        float y = parentNode.top;

        // 获取元素属性
        float top = z_index.getHeightLimit();
        float bottom = z_index.getCardVersion();
        float right = z_index.getFrameWidth();
        float left = z_index.getWeightValue();

        boolean show_hint = z_index.getHintShown();
        boolean show_feedback = z_index.getExpanded();
        boolean show_logo = z_index.getOpened();
        boolean show_tail = z_index.getHideFooter();
        String position = z_index.getEndCard();
        float itemWidth = parentNode.width;
        float itemHeight = parentNode.height;

        String positionAbsolute = decrypt_string.decrypt(new int[]{23032, 200});
        String positionCenterX = decrypt_string.decrypt(new int[]{58167, 6});
        String positionCenterY = decrypt_string.decrypt(new int[]{46902, 4});
        String positionCenter = decrypt_string.decrypt(new int[]{65311, 44});
        // In this branch both axes follow the flags: left offset or right alignment on x, then top
        // offset or bottom alignment on y.
        if (TextUtils.equals(position, positionAbsolute)) {
            // 如果显示
            if (show_hint) {
                // 离层叠容器左侧顶部距离
                x = parentNode.left;
                x += top;
            } else if (show_feedback) {
                x = parentNode.left;
                x += itemWidth;
                x -= right;
                x -= childWidth;
            }

            if (!show_logo) {
                if (show_tail) {
                    // 从底部开始位移
                    y = parentNode.top;
                    y += itemHeight;
                    y -= left;
                    y -= childHeight;
                }
            } else {
                y = parentNode.top;
                y += bottom;
            }
        } else if (TextUtils.equals(position, positionCenterX)) {
            // 水平居中
            x = parentNode.left;
            x += (itemWidth - childWidth) / 2f;

            if (!show_logo) {
                if (show_tail) {
                    // 从底部开始位移
                    y = parentNode.top;
                    y += itemHeight;
                    y -= left;
                    y -= childHeight;
                }
            } else {
                y = parentNode.top;
                y += bottom;
            }
        } else if (TextUtils.equals(position, positionCenterY)) {
            // 垂直居中
            y = parentNode.top;
            y += (itemHeight - childHeight) / 2f;
            if (show_hint) {
                // 离层叠容器左侧顶部距离
                x = parentNode.left;
                x += top;
            } else if (show_feedback) {
                x = parentNode.left;
                x += itemWidth;
                x -= right;
                x -= childWidth;
            }
        } else if (TextUtils.equals(position, positionCenter)) {
            // 水平垂直居中
            x = parentNode.left;
            y = parentNode.top;
            x += (itemWidth - childWidth) / 2f;
            y += (itemHeight - childHeight) / 2f;
        }

        return new Position(x, y);
    }
}
