package com.bytedance.sdk.component.adexpress.dynamic.json;

/**
 * Gaps of the layout are kept to whole dp, so rows do not drift by fractions.
 */
public class SpacingUtils {

    public static float adjust(float space) {
        return Math.round(space);
    }
}
