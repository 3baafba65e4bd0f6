package com.bytedance.adsdk.ugeno.yoga;

/**
 * The main axis of a flex container (its flex direction); DEFAULT is a column, as in Yoga.
 */
public enum YogaFlexWrap {
    DEFAULT, COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE;

    public boolean isRow() {
        return this == ROW || this == ROW_REVERSE;
    }

    public boolean isReverse() {
        return this == ROW_REVERSE || this == COLUMN_REVERSE;
    }

    /** Reads the CSS word, such as row-reverse; anything else is DEFAULT. */
    public static YogaFlexWrap fromString(String value) {
        return YogaEnums.parse(YogaFlexWrap.class, value, DEFAULT);
    }
}
