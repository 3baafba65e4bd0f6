package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DensityUtils;

/**
 * Backgrounds of the ad views: filled rectangles with round corners. Radii are given in dp and
 * colours as "#AARRGGBB" or "#RRGGBB" text.
 */
public class DrawableFactory {

    /**
     * The kinds of ad view whose elements are checked against their background.
     */
    public enum Style {
        APP_CARD
    }

    public static GradientDrawable createRoundedBackground(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtils.dip2px(context, radiusDp));
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(Context context, float radiusDp, String color) {
        return createRoundedBackground(context, radiusDp, color);
    }

    public static GradientDrawable createRoundRect(Context context, float radiusDp, String color) {
        return createRoundedBackground(context, radiusDp, color);
    }

    /**
     * A rounded background with an outline of strokeWidthDp in strokeColor.
     */
    public static GradientDrawable createBackground(Context context, float radiusDp, String color, String strokeColor, float strokeWidthDp) {
        GradientDrawable drawable = createRoundedBackground(context, radiusDp, color);
        drawable.setStroke(DensityUtils.dip2px(context, strokeWidthDp), Color.parseColor(strokeColor));
        return drawable;
    }
}
