package com.bytedance.sdk.component.utils;

import android.content.Context;

/**
 * Whole-pixel sizes for layout parameters.
 */
public class DisplayUtils {

    /**
     * dp in whole pixels, rounded to the nearest.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
