package com.bytedance.adsdk.ugeno.yoga;

/**
 * How the free space of the main axis is shared out; DEFAULT packs to the start.
 */
public enum YogaJustifyContent {
    DEFAULT, FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY;

    public static YogaJustifyContent fromString(String value) {
        return YogaEnums.parse(YogaJustifyContent.class, value, DEFAULT);
    }
}
