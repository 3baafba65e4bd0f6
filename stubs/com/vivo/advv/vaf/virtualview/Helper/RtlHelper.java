/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.Helper;

import android.view.Gravity;

public class RtlHelper {
    /**
     * Swaps left and right in a gravity, for right-to-left layouts.
     */
    public static int resolveRtlGravity(int gravity) {
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int rest = gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            return rest | Gravity.RIGHT;
        }
        if (horizontal == Gravity.RIGHT) {
            return rest | Gravity.LEFT;
        }
        return gravity;
    }
}
