package com.bytedance.adsdk.ugeno.yoga;

/**
 * A child's position type: RELATIVE takes part in the flex layout, ABSOLUTE is placed at the
 * container's padding edge and sized on its own.
 */
public enum YogaValueMode {
    RELATIVE, ABSOLUTE;

    public int intValue() {
        return ordinal();
    }

    public static YogaValueMode fromString(String value) {
        return YogaEnums.parse(YogaValueMode.class, value, RELATIVE);
    }
}
