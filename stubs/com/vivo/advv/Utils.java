/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    /**
     * True for an expression value such as "${title}", which is bound from data later.
     */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    /**
     * Density-independent pixels to pixels on this screen.
     */
    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
