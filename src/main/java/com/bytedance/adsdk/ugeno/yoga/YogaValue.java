package com.bytedance.adsdk.ugeno.yoga;

/**
 * An alignment: of one child on the cross axis (align-self, AUTO follows the container), or of
 * the children as a block on one axis of the container (DEFAULT leaves them where the flex rules
 * put them).
 */
public enum YogaValue {
    DEFAULT, AUTO, FLEX_START, CENTER, FLEX_END, STRETCH;

    public int intValue() {
        return ordinal();
    }

    public static YogaValue fromInt(int value) {
        return value >= 0 && value < values().length ? values()[value] : AUTO;
    }

    public static YogaValue fromString(String value) {
        return YogaEnums.parse(YogaValue.class, value, AUTO);
    }
}
