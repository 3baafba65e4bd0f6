/*
 * Computes widths and heights for a tree of layout nodes, where each node holds rows (lists) of
 * child nodes, and caches the results in three maps keyed by node names. getOrMeasure is the entry
 * point: computeSize either sizes a leaf through resolveSize or measures each child row with
 * measureGroup and computeGroupSize, which recurse back into getOrMeasure for every child. Leaf
 * content sizes come from measureItem, measureCached, measureWithParams and requestNativeMeasure,
 * which serialize a FrameStyle to JSON for SizeCalculator.calculateSize. Row widths and stacked
 * row heights are split through FlexDistributor.distribute. When a node or row is re-measured
 * under new bounds, invalidateItem and invalidateGroup first drop the stale cache entries;
 * clearCaches empties all three maps.
 */
package com.bytedance.sdk.component.adexpress.dynamic.json;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.DynamicAdConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.TemplateNode;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量动态布局节点的尺寸，并缓存节点、分组和参数对应的结果。
 */
public class FlexMeasurer {

    /**
     * Keyed by itemKey, the node name only, so one node measured under different bounds shares a
     * single entry; getOrMeasure treats an entry whose width and height are both zero as absent
     * and recomputes it.
     */
    public Map<String, MeasuredSize> itemCache = new HashMap<>();
    /**
     * Keyed by groupKey, the row's node names joined in order; measureGroup applies the same rule
     * that an all-zero entry counts as absent.
     */
    public Map<String, MeasuredSize> groupCache = new HashMap<>();
    /**
     * Keyed by node name plus available width and height, so unlike the other two maps it keeps
     * one entry per bound pair; invalidateItem and invalidateGroup never touch it, and only
     * clearCaches empties it.
     */
    public Map<String, MeasuredSize> sizeCache = new HashMap<>();
    private double randomFactor = Math.random();
    /**
     * This field and the three after it are only forwarded, unchanged, to
     * SizeCalculator.calculateSize in requestNativeMeasure.
     */
    private double density;
    private int renderMode;
    private double viewportRatio;
    private String templateId;
    private ExpressAdModel renderContext;

    public FlexMeasurer(double density, int renderMode, double viewportRatio, String templateId, ExpressAdModel renderContext) {
        this.density = density;
        this.renderMode = renderMode;
        this.viewportRatio = viewportRatio;
        this.templateId = templateId;
        this.renderContext = renderContext;
    }

    /**
     * Sizes a leaf node: uiTemplate picks the width and urlMain picks the height, each matched
     * against decrypted mode strings. Either a declared value, the given bound, or a content
     * measurement from measureItem is used. Insets are removed before measureItem is called and
     * added back to its result.
     */
    public MeasuredSize resolveSize(LayoutNode2 node, float maxWidth, float maxHeight) {
        // A node with neither a style name nor a next id takes no space.
        if (TextUtils.isEmpty(node.getStyleInfo().getName())) {
            if (node.getStyleInfo().getAttrs().getNextId() == null) {
                return new MeasuredSize(0,0);
            }
        }
        // Nodes whose style type equals this decrypted type string are also sized zero, before any
        // attribute is read.
        if (TextUtils.equals(node.getStyleInfo().getType(), decrypt_string.decrypt(new int[]{17993, 42, 59, 44, 40, 61, 32, 63, 44, 100, 57, 37, 40, 48, 40, 43, 37,
                44, 100, 43, 40, 32, 61}))) {
            return new MeasuredSize(0,0);
        }

        // paddingLeft (getLineSpacing) serves below as the node's own width; paddingTop
        // (getBorderWidth) serves as its own height, or as the width-to-height ratio in the ratio
        // branch.
        float paddingLeft = node.getLineSpacing();
        float paddingTop = node.getBorderWidth();
        DynamicAdConfig attrs = node.getStyleInfo().getAttrs();
        String uiTemplate = attrs.getUiTemplate();
        String urlMain = attrs.getUrlMain();
        // The offsets are taken off before a ratio is applied and added back afterwards; the
        // insets are taken off the bounds passed to measureItem and added back to what it returns.
        float horizontalSpace = node.getWidthOffset();
        float verticalSpace = node.getHeightOffset();
        float paddingRight = node.getWidthInsets();
        float paddingBottom = node.getHeightInsets();
        // These three mode strings are compared against both uiTemplate (width) and urlMain
        // (height), so the same value means the same kind of rule on either axis.
        String clampMode = decrypt_string.decrypt(new int[]{37854, 184, 183, 166, 187, 186});
        String fillMode = decrypt_string.decrypt(new int[]{59415, 113, 123, 114, 111});
        String measuredMode = decrypt_string.decrypt(new int[]{26945, 32, 52, 53, 46});

        // Caps the width at the declared width. Content is measured only when the height rule also
        // asks for it, and then only the measured height is kept.
        if (TextUtils.equals(uiTemplate, clampMode)) {
            maxWidth = Math.min(paddingLeft, maxWidth);
            if (TextUtils.equals(urlMain, measuredMode)) {
                MeasuredSize measuredSize = measureItem(node, maxWidth - paddingRight, maxHeight - paddingBottom);
                paddingTop = measuredSize.height + paddingBottom;
            }
        } else if (TextUtils.equals(uiTemplate, measuredMode)) {
            // The width comes from content: with maxWidth 300 and paddingRight 20, measureItem
            // gets 280; if the content is 150 wide, the width becomes 170.
            MeasuredSize itemSize = measureItem(node, maxWidth - paddingRight, maxHeight - paddingBottom);
            maxWidth = itemSize.width + paddingRight;
            if (TextUtils.equals(urlMain, measuredMode)) {
                paddingTop = itemSize.height + paddingBottom;
            }
        } else if (TextUtils.equals(uiTemplate, fillMode)) {
            // The width stays at the full maxWidth; content is measured only to get the height.
            if (TextUtils.equals(urlMain, measuredMode)) {
                MeasuredSize measuredSize = measureItem(node, maxWidth - paddingRight, maxHeight - paddingBottom);
                paddingTop = measuredSize.height + paddingBottom;
            }
        } else {
            // Any other width mode takes the declared width as is, even when it is larger than
            // maxWidth.
            maxWidth = paddingLeft;
        }
        // Ratio height: paddingTop divides the usable width. With maxWidth 320, horizontalSpace
        // 20, ratio 1.5 and verticalSpace 10, the height is round(300/1.5)+10 = 210. If maxHeight
        // is 180, the width is recomputed from the height instead, round(170*1.5)+20 = 275, and
        // the height stays 180.
        if (TextUtils.equals(urlMain, decrypt_string.decrypt(new int[]{12611, 48, 32, 34, 47, 38}))) {
            float sizeH = Math.round((maxWidth - horizontalSpace) / paddingTop) + verticalSpace;
            if (sizeH > maxHeight) {
                // 按高度重置宽度
                maxWidth = Math.round((maxHeight - verticalSpace) * paddingTop) + horizontalSpace;
            } else {
                maxHeight = sizeH;
            }
        } else if (TextUtils.equals(urlMain, clampMode)) {
            // Caps the declared height plus offset at maxHeight; fillMode keeps maxHeight, and any
            // other mode takes the declared height.
            maxHeight = Math.min(paddingTop + verticalSpace, maxHeight);
        } else if (!TextUtils.equals(urlMain, fillMode)) {
            maxHeight = paddingTop;
        }
        MeasuredSize size = new MeasuredSize();
        size.width = maxWidth;
        size.height = maxHeight;
        return size;
    }

    /**
     * Returns a new MeasuredSize rather than the cached one, so clamping it to the bounds never
     * alters the entry held in sizeCache. A node without attributes gets a zero size.
     */
    public MeasuredSize measureItem(LayoutNode2 node, float w, float h) {
        MeasuredSize size = new MeasuredSize();
        DynamicAdConfig attrs = node.getStyleInfo().getAttrs();
        if (attrs == null) {
            return size;
        }
        MeasuredSize itemSize = measureCached(node, w, h);

        float resultWidth = itemSize.width;
        float resultHeight = itemSize.height;
        // 不超过可用尺寸
        resultWidth = Math.min(resultWidth, w);
        resultHeight = Math.min(resultHeight, h);

        size.width = resultWidth;
        size.height = resultHeight;
        return size;
    }

    /**
     * The key concatenates the float bounds as text, so a node measured at 280.0 and at 279.5 gets
     * two separate entries, each computed once.
     */
    private MeasuredSize measureCached(LayoutNode2 node, float w, float h) {
        String separator = decrypt_string.decrypt(new int[]{12671, 32});
        String key = node.getName() + separator + w + separator + h;
        if (sizeCache.containsKey(key)) {
            return sizeCache.get(key);
        }
        MeasuredSize size = measureWithParams(node, w, h);
        sizeCache.put(key, size);
        return size;
    }

    /**
     * Copies the node's attributes into a FrameStyle and forwards them with the style name. The
     * available width w is the only bound forwarded, carried in frameStyle.maxHeight.
     */
    private MeasuredSize measureWithParams(LayoutNode2 node, float w, float h) {
        MeasuredSize size = new MeasuredSize();
        DynamicAdConfig attrs = node.getStyleInfo().getAttrs();
        String type = node.getStyleInfo().getName();
        boolean showStatus = attrs.getShowStatus();
        float weight = attrs.getOpacity();
        int rows = attrs.getOrderIndex();
        double aspectRatio = attrs.getExposureRate();
        int columns = attrs.getScrollOffset();
        boolean canFullScreen = attrs.getInterstitial();
        boolean border = attrs.getNoJump();
        int borderRadius = attrs.getCornerRadius();
        FrameStyle frameStyle = new FrameStyle();
        frameStyle.weight = weight;
        frameStyle.rows = rows;
        frameStyle.columns = columns;
        frameStyle.aspectRatio = aspectRatio;
        frameStyle.maxHeight = w;

        String name = node.getStyleInfo().getName();
        return requestNativeMeasure(name, frameStyle, canFullScreen, border, borderRadius, node);
    }

    /**
     * Carries the five values that toJson writes as JSON fields for the native size calculation.
     */
    static class FrameStyle {
        float weight;
        int rows;
        int columns;
        double aspectRatio;
        float maxHeight;

        /**
         * Each put runs in its own try block. On a JSONException, such as a NaN or infinite
         * number, the partly filled object is returned at once, so the fields after the failing
         * one are left out.
         */
        static JSONObject toJson(FrameStyle frameStyle) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{23648, 6, 15, 14, 20, 51, 9, 26, 5}), frameStyle.weight);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{47700, 56, 49, 32, 32, 49, 38, 7, 36, 53, 55, 61, 58, 51}), frameStyle.rows);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{14059, 135, 130, 133, 142, 163, 142, 130, 140, 131, 159}), frameStyle.aspectRatio);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{25869, 96, 108, 117, 90, 100, 105, 121, 101}), frameStyle.maxHeight);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{38903, 145, 152, 153, 131, 160, 146, 158, 144, 159, 131}), frameStyle.columns);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Serializes the frame values, then passes the style name, the style type and the JSON text to
     * SizeCalculator, together with the values given to the constructor.
     */
    private MeasuredSize requestNativeMeasure(String type, FrameStyle measuredParams, boolean canFullScreen, boolean border, int borderRadius, LayoutNode2 pNode) {
        JSONObject jsonObject = FrameStyle.toJson(measuredParams);
        return SizeCalculator.calculateSize(type, pNode.getStyleInfo().getType(), jsonObject.toString(), canFullScreen, border, borderRadius, pNode, density, renderMode, viewportRatio, templateId, renderContext);
    }


    /**
     * Returns null for a null node. Otherwise it returns the cached object itself, so a caller
     * that changes it also changes the cache. A zero result is never kept effectively, because it
     * is recomputed on every call.
     */
    public MeasuredSize getOrMeasure(LayoutNode2 item, float innerW, float innerH) {
        if (item == null) {
            return null;
        }
        MeasuredSize cached = getItemCache(item);
        if (cached == null || (cached.width == 0 && cached.height == 0)) {
            cached = computeSize(item, innerW, innerH);
            putItemCache(item, cached);
        }
        return cached;
    }

    /**
     * Non-positive bounds yield zero, and a leaf goes to resolveSize. A container first derives
     * its content box from its width and height modes, then measures every row inside that box. It
     * may then widen or narrow to the rows, or hand overflowing height to distributeGroups.
     */
    public MeasuredSize computeSize(LayoutNode2 item, float innerW, float innerH) {
        MeasuredSize measuredSize = new MeasuredSize();
        if (innerH <= 0|| innerW <= 0) {
            measuredSize.width = 0;
            measuredSize.height = 0;
            return measuredSize;
        }
        if (item.hasNoChildren()) {
            return resolveSize(item, innerW, innerH);
        }
        float size = 0;
        float fixedCount = 0;
        // weight starts as the declared width and rows as the declared height or ratio; outerWidth
        // and outerHeight are the insets taken off to get the content box.
        float weight = item.getLineSpacing();
        float rows = item.getBorderWidth();
        float outerWidth = item.getWidthInsets();
        float outerHeight = item.getHeightInsets();
        DynamicAdConfig attrs = item.getStyleInfo().getAttrs();
        String uiTemplate = attrs.getUiTemplate();
        String urlMain = attrs.getUrlMain();
        String fullMode = decrypt_string.decrypt(new int[]{21365, 19, 25, 16, 13});
        String stretchMode = decrypt_string.decrypt(new int[]{34698, 235, 255, 254, 229});
        //规范Width
        if (TextUtils.equals(uiTemplate, fullMode)||TextUtils.equals(uiTemplate, stretchMode)) {
            weight = innerW;
        } else {
            weight = Math.min(weight, innerW);
        }
        weight = weight - outerWidth;
        //规范Height
        if (TextUtils.equals(urlMain, decrypt_string.decrypt(new int[]{43949, 222, 206, 204, 193, 200}))) {
            float sizeH = Math.round(weight / rows) + outerHeight;
            if (sizeH > innerH) {
                weight = Math.round((innerH - outerHeight) * rows);
                size = innerH;
            } else {
                size = sizeH;
            }
        } else if (TextUtils.equals(urlMain, fullMode)) {
            size = innerH;
        } else if (TextUtils.equals(urlMain, stretchMode)) {
            size = innerH;
        } else {
            size = Math.min(rows, innerH);
        }
        size = size - outerHeight;
        List<List<LayoutNode2>> children = item.getChildRows();

        float actualCols = 0;
        float totalHeight = 0;
        float totalWidth = 0;
        // Rows judged fixed by isFixedGroup are only counted; the others set actualCols to the
        // widest row. For the one decrypted style type, rows overlap, so the height is the largest
        // row height or declared height; for other types, row heights are summed.
        for (List<LayoutNode2> items : children) {
            MeasuredSize groupSize = measureGroup(items, weight, size);
            if (isFixedGroup(items)) {
                fixedCount += 1;
            } else {
                actualCols = Math.max(actualCols, groupSize.width);
            }
            if (item.getStyleInfo().getType().equals(decrypt_string.decrypt(new int[]{26270, 253, 255, 236, 241, 235, 237, 251, 242}))) {
                totalHeight = Math.max(totalHeight, Math.max(item.getBorderWidth(), groupSize.height));
            } else {
                totalHeight = totalHeight + groupSize.height;
            }
        }
        totalWidth = weight;
        // When every row is fixed, including the case of no rows, a stretch container takes the
        // full innerW. Otherwise each row is re-measured at the widest non-fixed row width, which
        // then becomes the container width.
        if (TextUtils.equals(uiTemplate, stretchMode)) {
            if (fixedCount == children.size()) {
                totalWidth = innerW;
            } else {
                for (List<LayoutNode2> items : children) {
                    // Without this removal, measureGroup would return the row size cached at the
                    // earlier width.
                    invalidateGroup(items);
                    measureGroup(items, actualCols, size);
                }
                totalWidth = actualCols;
            }
        }
        // Stretch height shrinks to the rows when they fit. When they do not fit, the rows are
        // redistributed within the current content height, and the other listed modes do the same
        // only when the rows overflow.
        if (TextUtils.equals(urlMain, stretchMode)) {
            if (totalHeight <= innerH) {
                size = totalHeight;
            } else {
                distributeGroups(children, totalWidth, size);
            }
        } else if (TextUtils.equals(urlMain, decrypt_string.decrypt(new int[]{53793, 71, 72, 89, 68, 69})) || TextUtils.equals(urlMain, fullMode)) {
            if (size < totalHeight) {
                distributeGroups(children, totalWidth, size);
            }
        }
        // The rows' own total height is kept only where the stretch branch copied it into size;
        // both results are finally capped at the bounds the caller gave.
        totalHeight = size + outerHeight;
        measuredSize.width = Math.min(totalWidth + outerWidth, innerW);
        measuredSize.height = Math.min(totalHeight, innerH);
        return measuredSize;
    }

    /**
     * Splits a container's content height among its rows. Rows that hasFlexChild accepts enter
     * FlexDistributor with size 1 and are not fixed; the others enter with their measured height
     * and are fixed. Only rows whose assigned height changed are re-measured.
     */
    private void distributeGroups(List<List<LayoutNode2>> items, float weight, float size) {
        if (items == null || items.size() <=0) {
            return;
        }
        boolean containsFlex = false;
        // If any row passes the narrow check (second argument false), the loop below keeps the
        // narrow check; otherwise it retries every row with the broader check.
        for (List<LayoutNode2> children : items) {
            if (hasFlexChild(children,false)) {
                containsFlex = true;
            }
        }
        List<FlexItem> flexItems = new ArrayList<>();
        for (List<LayoutNode2> children : items) {
            FlexItem flexItem = new FlexItem();
            boolean hasFlex = hasFlexChild(children,!containsFlex);
            MeasuredSize groupSize = measureGroup(children, weight, size);
            flexItem.size = hasFlex?1:groupSize.height;
            flexItem.fixed = !hasFlex;
            flexItems.add(flexItem);
        }
        List<FlexItem> flexSizes = FlexDistributor.distribute(size, flexItems);
        for (int index = 0; index < items.size(); index++) {
            // An unchanged size keeps the row's cached measurement; a changed one needs
            // invalidation first, or measureGroup would return the stale entry.
            if (flexItems.get(index).size != flexSizes.get(index).size) {
                List<LayoutNode2> item = items.get(index);
                invalidateGroup(item);
                measureGroup(item,weight,flexSizes.get(index).size);
            }
        }
    }

    /**
     * A row is fixed at once if any node's uiTemplate equals the first decrypted string. Otherwise
     * the answer comes from nodes whose uiTemplate equals the second string: each such node with
     * child rows overwrites the result, true only when all of its rows are recursively fixed. So
     * the last such node decides, and a row with none of them is not fixed.
     */
    private boolean isFixedGroup(List<LayoutNode2> group) {
        boolean exists = false;
        for (LayoutNode2 item : group) {
            DynamicAdConfig attrs = item.getStyleInfo().getAttrs();
            String uiTemplate = attrs.getUiTemplate();
            if (TextUtils.equals(uiTemplate, decrypt_string.decrypt(new int[]{58520, 254, 244, 253, 224}))) {
                exists = true;
                break;
            }
        }
        if (exists) {
            return true;
        }
        boolean allFixed = false;
        for (LayoutNode2 item : group) {
            DynamicAdConfig attrs = item.getStyleInfo().getAttrs();
            String uiTemplate = attrs.getUiTemplate();
            if (TextUtils.equals(uiTemplate, decrypt_string.decrypt(new int[]{34217, 200, 220, 221, 198}))) {
                List<List<LayoutNode2>> children = item.getChildRows();
                if (children != null) {
                    int index = 0;
                    for (List<LayoutNode2> items : children) {
                        index++;
                        if (!isFixedGroup(items)) {
                            // 不满足时重置结果，继续检查后面的节点
                            allFixed = false;
                            break;
                        }
                        if (index==children.size()) {
                            allFixed = true;
                        }
                    }
                }
            }
        }
        return allFixed;
    }

    /**
     * A cached all-zero size is treated as missing, so an empty row is recomputed on each call.
     */
    private MeasuredSize measureGroup(List<LayoutNode2> items, float weight, float size) {
        //group的size是通过测量每个LayoutNode2获得的
        MeasuredSize measuredSize = getGroupCache(items);
        if (measuredSize == null || (measuredSize.width == 0 && measuredSize.height == 0)) {
            measuredSize = computeGroupSize(items, weight, size);
            putGroupCache(items, measuredSize);
        }
        return measuredSize;
    }

    /**
     * Lays one row out horizontally. Nodes with sequence 1 or 2 are measured against the whole row
     * bounds but are left out of the row's width and height. The rest get widths from
     * FlexDistributor, and the row height is the tallest non-fixed node. Fixed nodes are then
     * re-measured to that height.
     */
    private MeasuredSize computeGroupSize(List<LayoutNode2> items, float weight, float size) {
        String key = groupKey(items);

        MeasuredSize groupSize = new MeasuredSize();
        List<LayoutNode2> delayItems = new ArrayList<>();
        List<LayoutNode2> items2 = new ArrayList<>();
        for (LayoutNode2 item : items) {
            DynamicAdConfig attrs = item.getStyleInfo().getAttrs();
            // The two conditions are exact opposites, so each node lands in exactly one of the two
            // lists.
            if (attrs.getSequence() == 1 || attrs.getSequence() == 2) {
                delayItems.add(item);
            }
            if (attrs.getSequence() != 1 && attrs.getSequence() != 2) {
                items2.add(item);
            }
        }
        for (LayoutNode2 pnode : delayItems) {
            getOrMeasure(pnode, weight, size);
        }
        items = items2;


        // A row holding only sequence 1 or 2 nodes returns zero size.
        if (items.size() <= 0) {
            return groupSize;
        }
        List<Float> originalWidths = new ArrayList<>();
        //原始宽
        for (LayoutNode2 childNode : items) {
            // Natural widths are taken at the full row width, before any distribution, and serve
            // both as fixed sizes and as grow factors.
            originalWidths.add(getOrMeasure(childNode, weight, size).width);
        }

        List<FlexItem> groupItems = new ArrayList<>();
        for (int index = 0; index < items.size(); index++) {
            LayoutNode2 childNode = items.get(index);
            DynamicAdConfig attrs = childNode.getStyleInfo().getAttrs();

            String uiTemplate = attrs.getUiTemplate();
            float width = childNode.getLineSpacing();
            // A node counts as flexible when its uiTemplate equals this string. Under the second
            // string, it counts only when one of its child rows is fixed by isFixedGroup.
            boolean isFlex = TextUtils.equals(uiTemplate, decrypt_string.decrypt(new int[]{8467, 117, 127, 118, 107}));
            if (TextUtils.equals(uiTemplate, decrypt_string.decrypt(new int[]{18797, 12, 24, 25, 2}))) {
                List<List<LayoutNode2>> children = childNode.getChildRows();
                isFlex = false;
                if (children != null && children.size() > 0) {
                    for (List<LayoutNode2> items1 : children) {
                        if (isFixedGroup(items1)) {
                            isFlex = true;
                            break;
                        }
                    }
                }
            }
            FlexItem flexItem = new FlexItem();
            // A flexible node enters with its declared width as its base size and its measured
            // width as grow; a fixed node enters with its measured width and grow 0.
            flexItem.size = isFlex ? width : originalWidths.get(index);
            flexItem.fixed = !isFlex;
            flexItem.grow = isFlex ? originalWidths.get(index) : 0;
            groupItems.add(flexItem);
        }

        shrinkFlexItems(groupItems,weight,items);

        List<FlexItem> newSizes = FlexDistributor.distribute(weight, groupItems);
        float totalWidth = 0;
        for (int index = 0; index < items.size(); index++) {
            totalWidth += newSizes.get(index).size;
            float originalW = originalWidths.get(index);
            // itemCache is keyed only by name, so a node whose assigned width changed must be
            // dropped, or the next getOrMeasure would return its old size.
            if (originalW != newSizes.get(index).size) {
                LayoutNode2 pnode = items.get(index);
                invalidateItem(pnode);
            }
        }
        int index = 0;
        // Since empty rows returned earlier, this loop ends with allFixed true exactly when every
        // node passes isFixedItem.
        boolean allFixed = true;
        for (LayoutNode2 node : items) {
            index++;
            boolean isFixed = isFixedItem(node);
            if (!isFixed) {
                allFixed = false;
                break;
            } else {
                if (index==items.size()) {
                    allFixed = true;
                }
            }
        }
        // An all-fixed row takes the full available height; otherwise it starts at 0 and grows to
        // its tallest non-fixed node.
        float groupHeight = allFixed?size:0;
        List<MeasuredSize> itemSizes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            LayoutNode2 child = items.get(i);
            MeasuredSize sz = getOrMeasure(child, newSizes.get(i).size, size);
            if (!isFixedItem(child)) {
                //只有不固定尺寸的,才影响其高度
                groupHeight = Math.max(groupHeight, sz.height);
            }
            itemSizes.add(sz);
        }
        //调整
        List<Float> originalHeights = new ArrayList<>();
        for (MeasuredSize itemSize : itemSizes) {
            originalHeights.add(itemSize.height);
        }

        // In a mixed row, each fixed node whose height differs from the row height is re-measured
        // with that height, so it fills the row; an all-fixed row already used the full height.
        if (!allFixed) {
            for (int i = 0; i < items.size(); i++) {
                LayoutNode2 pnode = items.get(i);
                if (isFixedItem(pnode) && originalHeights.get(i) != groupHeight) {
                    invalidateItem(pnode);
                    getOrMeasure(pnode, newSizes.get(i).size, groupHeight);
                }
            }
        }
        groupSize.width = totalWidth;
        groupSize.height = groupHeight;
        return groupSize;
    }

    /**
     * A node is fixed when its urlMain equals the decrypted string, or when isAutoSizeGroup
     * accepts it; a null node is not.
     */
    private boolean isFixedItem(LayoutNode2 pnode){
        if (pnode == null) {
            return false;
        }
        if (TextUtils.equals(pnode.getStyleInfo().getAttrs().getUrlMain(), decrypt_string.decrypt(new int[]{8857, 255, 245, 252, 225}))) {
            return true;
        }
        if (isAutoSizeGroup(pnode)) {
            return true;
        }
        return false;
    }

    /**
     * Only containers whose urlMain equals the decrypted string qualify. With a single row, the
     * node qualifies when every node in it is fixed, which an empty row meets. With several rows,
     * it qualifies when hasFlexChild with the broad check accepts any row. This recurses with
     * isFixedItem and hasFlexChild down the tree.
     */
    private boolean isAutoSizeGroup(LayoutNode2 pnode) {
        if (pnode.hasNoChildren()) {
            return false;
        }
        DynamicAdConfig attrs = pnode.getStyleInfo().getAttrs();
        String urlMain = attrs.getUrlMain();
        if (TextUtils.equals(urlMain, decrypt_string.decrypt(new int[]{33097, 40, 60, 61, 38}))) {
            List<List<LayoutNode2>> children = pnode.getChildRows();
            if (children != null && children.size() > 0) {
                if (children.size() == 1) {
                    List<LayoutNode2> items1 = children.get(0);
                    for (LayoutNode2 itemNode : items1) {
                        if (!isFixedItem(itemNode)) {
                            return false;
                        }
                    }
                    return true;
                }
                //如果包含flex也一样
                for (List<LayoutNode2> itemNodes : children) {
                    if (hasFlexChild(itemNodes,true)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The narrow check accepts a row when a node's urlMain equals tempId. The broad check also
     * accepts a node whose uiTemplate equals tempId, whose urlMain equals the second decrypted
     * string and whose type code is 7. With either check, a row holding an auto-size container is
     * accepted as well.
     */
    private boolean hasFlexChild(List<LayoutNode2> items, boolean allItems) {
        boolean isFlex = false;
        for (LayoutNode2 child : items) {
            DynamicAdConfig attrs = child.getStyleInfo().getAttrs();
            String tmpl = attrs.getUrlMain();
            String tempId = decrypt_string.decrypt(new int[]{50407, 129, 139, 130, 159});
            if (TextUtils.equals(tmpl, tempId)) {
                isFlex = true;
                break;
            } else {
                if (allItems) {
                    if (TextUtils.equals(attrs.getUiTemplate(),tempId)&&TextUtils.equals(attrs.getUrlMain(), decrypt_string.decrypt(new int[]{39404, 159, 143, 141, 128, 137}))&&TemplateNode.TYPE_CODES.get(child.getStyleInfo().getType()) == 7) {
                        isFlex = true;
                        break;
                    }
                    if (TextUtils.equals(tmpl, tempId)) {
                        isFlex = true;
                        break;
                    }
                }
            }
        }
        if (isFlex) {
            return true;
        }

        for (LayoutNode2 itemNode : items) {
            if (isAutoSizeGroup(itemNode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes groupItems in place before distribution. When the fixed sizes add up to more than
     * the row width, the excess is split equally among fixed nodes that match their UI template,
     * rounded up to thousandths. Example: fixed 120+100+60 against 250 with two matching nodes
     * cuts each by 15, and an excess of 10 over three nodes cuts each by 3.334. With no matching
     * node, nothing shrinks.
     */
    private void shrinkFlexItems(List<FlexItem> groupItems, float weight, List<LayoutNode2> items) {
        float totalFixed = 0;
        for (FlexItem item : groupItems) {
            if (item.fixed) {
                totalFixed += item.size;
            }
        }
        if (totalFixed > weight) {
            float overflow = 0;
            int fixedButTemplate = 0;
            for (int index = 0; index < items.size(); index++) {
                if (groupItems.get(index).fixed) {
                    LayoutNode2 pnode1 = items.get(index);
                    if (pnode1.matchesUiTemplate()) {
                        fixedButTemplate++;
                    }
                }
            }
            if (fixedButTemplate > 0) {
                overflow = (float) (Math.ceil((totalFixed - weight) / (float) fixedButTemplate * 1000) / 1000);
                for (int i = 0; i < items.size(); i++) {
                    FlexItem item = groupItems.get(i);
                    if (item.fixed) {
                        LayoutNode2 pnode1 = items.get(i);
                        if (pnode1.matchesUiTemplate()) {
                            item.size -= overflow;
                        }
                    }
                }
            }
        }
    }


    /**
     * Empties all three maps, including sizeCache, which the invalidate methods leave in place.
     */
    public void clearCaches() {
        sizeCache.clear();
        itemCache.clear();
        groupCache.clear();
    }

    /**
     * One entry for FlexDistributor: base size, whether it may change, and the grow weight for
     * flexible entries.
     */
    static class FlexItem implements Cloneable {
        float size;
        boolean fixed;
        float grow;

        /**
         * Object.clone copies all three primitive fields; because the class implements Cloneable,
         * the catch and its null result are not reached.
         */
        @Override
        public Object clone() {
            FlexItem o = null;
            try {
                o = (FlexItem) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }
    }

    /**
     * Mutable width and height pair; instances stored in the caches are shared with callers of
     * getOrMeasure and measureGroup.
     */
    static class MeasuredSize {
        float width;
        float height;

        public MeasuredSize() {
        }

        public MeasuredSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{44015, 186, 129, 134, 155, 188, 134, 149, 138, 148, 152, 134, 139,
                    155, 135, 210}) + width
                    + decrypt_string.decrypt(new int[]{57298, 254, 242, 186, 183, 187, 181, 186, 166, 239}) + height + "}";
        }
    }

    public MeasuredSize getItemCache(LayoutNode2 item) {
        String key = itemKey(item);
        return itemCache.get(key);
    }

    public MeasuredSize getGroupCache(List<LayoutNode2> items) {
        String key = groupKey(items);
        return groupCache.get(key);
    }

    /**
     * Removes the node's entry and, recursively, every group and item entry below it, so the whole
     * subtree is recomputed; sizeCache keeps its entries, so native measurements at unchanged
     * bounds are reused.
     */
    private void invalidateItem(LayoutNode2 pnode) {
        String key = itemKey(pnode);
        itemCache.remove(key);
        List<List<LayoutNode2>> children = pnode.getChildRows();
        if (children != null && children.size() > 0) {
            for (List<LayoutNode2> items : children) {
                invalidateGroup(items);
            }
        }
    }

    /**
     * Null or empty rows are ignored; otherwise the row entry and every node beneath it are
     * removed.
     */
    private void invalidateGroup(List<LayoutNode2> items) {
        if (items != null && items.size() > 0) {
            String key = groupKey(items);
            groupCache.remove(key);
            for (LayoutNode2 child : items) {
                invalidateItem(child);
            }
        }
    }

    private String itemKey(LayoutNode2 pnode) {
        return (pnode.getName());
    }

    /**
     * Two rows with the same node names in the same order map to the same cache entry.
     */
    private String groupKey(List<LayoutNode2> children) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < children.size(); i++) {
            LayoutNode2 pnode = children.get(i);
            String key = pnode.getName();
            if (i < children.size() - 1) {
                sb.append(key).append(decrypt_string.decrypt(new int[]{18739, 30}));
            } else {
                sb.append(key);
            }
        }
        return sb.toString();
    }

    private void putItemCache(LayoutNode2 item, MeasuredSize size) {
        String key = itemKey(item);
        itemCache.put(key, size);
    }

    private void putGroupCache(List<LayoutNode2> items, MeasuredSize size) {
        String key = groupKey(items);
        groupCache.put(key, size);
    }
}
