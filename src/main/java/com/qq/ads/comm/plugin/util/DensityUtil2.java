package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp and pixels with the context's display density, rounding to the nearest
 * pixel, and reads the screen size in pixels.
 */
public final class DensityUtil2 {
    private DensityUtil2() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float toPixels(Context context, float dp) {
        return dp * metrics(context).density;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(toPixels(context, dp));
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / metrics(context).density);
    }

    public static int pxToDip(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int pixel2dip(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int toDp(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDensity(Context context) {
        return metrics(context).densityDpi;
    }
}
