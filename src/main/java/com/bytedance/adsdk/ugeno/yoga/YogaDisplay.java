package com.bytedance.adsdk.ugeno.yoga;

/**
 * Where children sit on the cross axis (align-items); DEFAULT stretches, as in Yoga.
 */
public enum YogaDisplay {
    DEFAULT, FLEX_START, CENTER, FLEX_END, STRETCH;

    public static YogaDisplay fromString(String value) {
        return YogaEnums.parse(YogaDisplay.class, value, DEFAULT);
    }
}
