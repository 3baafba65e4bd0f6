package com.bytedance.adsdk.ugeno.animation2;

/**
 * The properties a keyframe animation can drive: the key a keyframe uses, the kind of its value
 * (a pair of numbers, one number or a colour) and the view property it sets.
 */
public enum KeyframeType {
    TRANSLATE("translate", "pair", "translation"),
    SCALE("scale", "pair", "scale"),
    ALPHA("alpha", "num", "alpha"),
    ROTATE("rotate", "num", "rotation"),
    BACKGROUND_COLOR("backgroundColor", "color", "backgroundColor"),
    UNKNOWN("", "", "");

    private final String key;
    private final String valueType;
    private final String propertyName;

    KeyframeType(String key, String valueType, String propertyName) {
        this.key = key;
        this.valueType = valueType;
        this.propertyName = propertyName;
    }

    public String getValueType() {
        return valueType;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /** The type for a keyframe key, UNKNOWN when none has it. */
    public static KeyframeType parse(String key) {
        for (KeyframeType type : values()) {
            if (type != UNKNOWN && type.key.equalsIgnoreCase(key)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
