package com.qq.ads.comm.plugin.util;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/** Builds plain filled shapes for view backgrounds. */
public final class ShapeUtil {
    private ShapeUtil() {
    }

    /**
     * A rectangle in one colour with each corner rounded by its own radius in pixels; alpha is
     * 0 to 255.
     */
    public static ShapeDrawable createRoundedDrawable(float topLeft, float topRight, float bottomRight,
                                                      float bottomLeft, int color, int alpha) {
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        drawable.setAlpha(alpha);
        return drawable;
    }
}
