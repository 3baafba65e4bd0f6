package com.vivo.mobilead.util;

import android.content.Context;

/**
 * Converts between dp and pixels with the screen density of the given context.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static float density(Context context) {
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    /** Rounds to the nearest pixel, as layout sizes need. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
