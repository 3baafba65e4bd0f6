package com.bytedance.sdk.component.adexpress.util;

import android.content.Context;
import android.view.View;

/**
 * Facts about the user's language that change how ads are drawn.
 */
public class LocaleUtils {

    /**
     * Whether the layout runs right to left (Arabic, Hebrew...).
     */
    public static boolean isRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
