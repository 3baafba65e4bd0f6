package com.bytedance.sdk.component.adexpress.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds plain shape backgrounds.
 */
public class DrawableUtils {

    /**
     * A GradientDrawable of the given shape (GradientDrawable.RECTANGLE, OVAL...) filled with
     * color. radii holds one corner radius for all corners, or the eight per-corner values;
     * gradientColors, when given, replaces the fill with a gradient; a stroke is drawn when its
     * width is above 0.
     */
    public static GradientDrawable createShapeDrawable(int shape, int color, int[] radii, int[] gradientColors,
            int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (gradientColors != null && gradientColors.length >= 2) {
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(color);
        }
        if (radii != null && radii.length == 1) {
            drawable.setCornerRadius(radii[0]);
        } else if (radii != null && radii.length == 8) {
            float[] corners = new float[8];
            for (int i = 0; i < 8; i++) {
                corners[i] = radii[i];
            }
            drawable.setCornerRadii(corners);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
