package com.bytedance.adsdk.ugeno.yoga;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.ViewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A flex container on one line: children are laid along the main axis with their margins, the free
 * space goes to their grow factors (or is taken back by their shrink factors), or is shared as
 * justify says when nobody grows; on the cross axis they align by align-self or align-items.
 * Absolute children sit at the padding edge. It hands window, measure and drawing to its component.
 */
public class YogaLayout extends ViewGroup {
    private final YogaNode node = new YogaNode();
    private ViewCallback component;

    public YogaLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setComponent(ViewCallback component) {
        this.component = component;
    }

    public YogaNode getYogaNode() {
        return node;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (component != null) component.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (component != null) component.onDetach();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (component != null) component.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (component != null) component.draw(canvas);
        super.dispatchDraw(canvas);
        if (component != null) component.drawForeground(canvas);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof YogaLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new YogaLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new YogaLayoutParams(p.width, p.height);
    }

    private int pad(YogaEdge edge) {
        return (int) node.padding[edge.ordinal()];
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (component != null) {
            int[] specs = component.measure(widthSpec, heightSpec);
            widthSpec = specs[0];
            heightSpec = specs[1];
        }
        int padH = pad(YogaEdge.LEFT) + pad(YogaEdge.RIGHT);
        int padV = pad(YogaEdge.TOP) + pad(YogaEdge.BOTTOM);
        boolean row = node.direction.isRow();
        int main = 0, cross = 0;
        for (View child : flowChildren()) {
            YogaLayoutParams lp = (YogaLayoutParams) child.getLayoutParams();
            if (lp.paddingTop > 0) {
                child.setPadding(child.getPaddingLeft(), lp.paddingTop, child.getPaddingRight(), child.getPaddingBottom());
            }
            measureChildWithMargins(child, widthSpec, padH, heightSpec, padV);
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            main += row ? w : h;
            cross = Math.max(cross, row ? h : w);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && ((YogaLayoutParams) child.getLayoutParams()).isAbsolute()) {
                measureChildWithMargins(child, widthSpec, padH, heightSpec, padV);
            }
        }
        int width = resolveSize((row ? main : cross) + padH, widthSpec);
        int height = resolveSize((row ? cross : main) + padV, heightSpec);
        setMeasuredDimension(width, height);
    }

    private List<View> flowChildren() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && !((YogaLayoutParams) child.getLayoutParams()).isAbsolute()) {
                list.add(child);
            }
        }
        return list;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = pad(YogaEdge.LEFT), top = pad(YogaEdge.TOP);
        int innerW = r - l - left - pad(YogaEdge.RIGHT);
        int innerH = b - t - top - pad(YogaEdge.BOTTOM);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            YogaLayoutParams lp = (YogaLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && lp.isAbsolute()) {
                int w = lp.width == LayoutParams.MATCH_PARENT ? innerW : child.getMeasuredWidth();
                int h = lp.height == LayoutParams.MATCH_PARENT ? innerH : child.getMeasuredHeight();
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                child.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + w, top + lp.topMargin + h);
            }
        }
        boolean row = node.direction.isRow();
        int mainSize = row ? innerW : innerH;
        int crossSize = row ? innerH : innerW;
        List<View> children = flowChildren();
        int n = children.size();
        int[] sizes = new int[n];
        int used = 0;
        float grow = 0, shrink = 0;
        for (int i = 0; i < n; i++) {
            YogaLayoutParams lp = (YogaLayoutParams) children.get(i).getLayoutParams();
            View child = children.get(i);
            sizes[i] = lp.flexBasis > 0 ? (int) lp.flexBasis : (row ? child.getMeasuredWidth() : child.getMeasuredHeight());
            used += sizes[i] + (row ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin);
            grow += lp.growFactor();
            shrink += lp.flexShrink * sizes[i];
        }
        int free = mainSize - used;
        for (int i = 0; i < n; i++) {
            YogaLayoutParams lp = (YogaLayoutParams) children.get(i).getLayoutParams();
            if (free > 0 && grow > 0) {
                sizes[i] += (int) (free * lp.growFactor() / grow);
            } else if (free < 0 && shrink > 0) {
                sizes[i] += (int) (free * lp.flexShrink * sizes[i] / shrink);
            }
            sizes[i] = lp.clampMain(row, Math.max(0, sizes[i]));
        }
        int remaining = mainSize - sumWithMargins(children, sizes, row);
        float start = 0, gap = 0;
        if (remaining > 0 && n > 0) {
            switch (node.justify) {
                case CENTER: start = remaining / 2f; break;
                case FLEX_END: start = remaining; break;
                case SPACE_BETWEEN: gap = n > 1 ? remaining / (float) (n - 1) : 0; break;
                case SPACE_AROUND: gap = remaining / (float) n; start = gap / 2; break;
                case SPACE_EVENLY: gap = remaining / (float) (n + 1); start = gap; break;
                default: break;
            }
            start += blockOffset(row ? node.horizontal : node.vertical, remaining - start * 2 - gap * (n - 1));
        }
        float pos = start;
        for (int k = 0; k < n; k++) {
            int i = node.direction.isReverse() ? n - 1 - k : k;
            View child = children.get(i);
            YogaLayoutParams lp = (YogaLayoutParams) child.getLayoutParams();
            int marginStart = row ? lp.leftMargin : lp.topMargin;
            int marginEnd = row ? lp.rightMargin : lp.bottomMargin;
            int crossMarginStart = row ? lp.topMargin : lp.leftMargin;
            int crossMarginEnd = row ? lp.bottomMargin : lp.rightMargin;
            YogaValue align = YogaValue.fromInt(lp.alignSelf);
            boolean stretch = align == YogaValue.STRETCH || ((align == YogaValue.AUTO || align == YogaValue.DEFAULT)
                    && (node.alignItems == YogaDisplay.DEFAULT || node.alignItems == YogaDisplay.STRETCH));
            int crossLp = row ? lp.height : lp.width;
            int crossChild = row ? child.getMeasuredHeight() : child.getMeasuredWidth();
            if (crossLp == LayoutParams.MATCH_PARENT || (stretch && crossLp == LayoutParams.WRAP_CONTENT)) {
                crossChild = crossSize - crossMarginStart - crossMarginEnd;
            }
            if (lp.aspectRatio > 0) {
                crossChild = row ? (int) (sizes[i] / lp.aspectRatio) : (int) (sizes[i] * lp.aspectRatio);
            }
            float crossPos = crossMarginStart + crossOffset(align, crossSize - crossChild - crossMarginStart - crossMarginEnd);
            int w = row ? sizes[i] : crossChild;
            int h = row ? crossChild : sizes[i];
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            int x = left + (int) (row ? pos + marginStart : crossPos);
            int y = top + (int) (row ? crossPos : pos + marginStart);
            child.layout(x, y, x + w, y + h);
            pos += marginStart + sizes[i] + marginEnd + gap;
        }
    }

    private static int sumWithMargins(List<View> children, int[] sizes, boolean row) {
        int sum = 0;
        for (int i = 0; i < sizes.length; i++) {
            YogaLayoutParams lp = (YogaLayoutParams) children.get(i).getLayoutParams();
            sum += sizes[i] + (row ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin);
        }
        return sum;
    }

    private static float blockOffset(YogaValue align, float space) {
        if (align == YogaValue.CENTER) return space / 2;
        if (align == YogaValue.FLEX_END) return space;
        return 0;
    }

    private float crossOffset(YogaValue align, int space) {
        if (align == YogaValue.AUTO || align == YogaValue.DEFAULT) {
            if (node.alignItems == YogaDisplay.CENTER) return space / 2f;
            if (node.alignItems == YogaDisplay.FLEX_END) return space;
            return 0;
        }
        return blockOffset(align, space);
    }

    /**
     * A child's flex values. Weight, when set, is its grow factor in place of flexGrow.
     */
    public static class YogaLayoutParams extends ViewGroup.MarginLayoutParams {
        int positionType = YogaValueMode.RELATIVE.intValue();
        int flexGrow;
        float flexShrink = 1;
        float flexBasis;
        int alignSelf = YogaValue.AUTO.intValue();
        float aspectRatio = -1;
        float weight;
        int minWidth, maxWidth, minHeight, paddingTop;

        public YogaLayoutParams(int width, int height) {
            super(width, height);
        }

        boolean isAbsolute() {
            return positionType == YogaValueMode.ABSOLUTE.intValue();
        }

        float growFactor() {
            return weight > 0 ? weight : flexGrow;
        }

        int clampMain(boolean row, int size) {
            if (row) {
                if (maxWidth > 0) size = Math.min(size, maxWidth);
                return Math.max(size, minWidth);
            }
            return Math.max(size, minHeight);
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }

        public void setMarginLeft(int margin) {
            leftMargin = margin;
        }

        public void setMarginRight(int margin) {
            rightMargin = margin;
        }

        public void setMarginTop(int margin) {
            topMargin = margin;
        }

        public void setMarginBottom(int margin) {
            bottomMargin = margin;
        }

        public void setFlexGrow(int flexGrow) {
            this.flexGrow = flexGrow;
        }

        public void setFlexShrink(float flexShrink) {
            this.flexShrink = flexShrink;
        }

        public void setFlexBasis(float flexBasis) {
            this.flexBasis = flexBasis;
        }

        public void setAlignSelf(int alignSelf) {
            this.alignSelf = alignSelf;
        }

        public void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public void setMinWidth(int minWidth) {
            this.minWidth = minWidth;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setMinHeight(int minHeight) {
            this.minHeight = minHeight;
        }

        public void setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
        }
    }
}
