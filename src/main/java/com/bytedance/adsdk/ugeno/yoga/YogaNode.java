package com.bytedance.adsdk.ugeno.yoga;

/**
 * The flex style of a container: direction, justify, align, block alignment and padding.
 */
public class YogaNode {
    YogaFlexWrap direction = YogaFlexWrap.DEFAULT;
    YogaJustifyContent justify = YogaJustifyContent.DEFAULT;
    YogaDisplay alignItems = YogaDisplay.DEFAULT;
    YogaValue horizontal = YogaValue.DEFAULT;
    YogaValue vertical = YogaValue.DEFAULT;
    final float[] padding = new float[4];

    public void setFlexDirection(YogaFlexWrap direction) {
        this.direction = direction;
    }

    public void setJustifyContent(YogaJustifyContent justify) {
        this.justify = justify;
    }

    public void setAlignItems(YogaDisplay alignItems) {
        this.alignItems = alignItems;
    }

    /** Aligns the laid-out children as a block across the width. */
    public void setWidthValue(YogaValue horizontal) {
        this.horizontal = horizontal;
    }

    /** Aligns the laid-out children as a block across the height. */
    public void setHeightValue(YogaValue vertical) {
        this.vertical = vertical;
    }

    public void setPadding(YogaEdge edge, float value) {
        padding[edge.ordinal()] = value;
    }
}
