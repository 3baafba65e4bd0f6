package com.bytedance.adsdk.ugeno.animation;

/**
 * The action kinds that a view handles itself, by the event attribute that names them ("on" and the
 * kind, any case): tap 1, slide 3, swipe 4, repeating timer 9, delay 10, press 17, load 18. Any
 * other event attribute is UNKNOWN (0) and is only handed to the action listener.
 */
public enum ActionTypeResolver {
    UNKNOWN(0), TAP(1), SLIDE(3), SWIPE(4), TIMER(9), DELAY(10), PRESS(17), LOAD(18);

    private final int type;

    ActionTypeResolver(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static ActionTypeResolver resolve(String name) {
        if (name != null) {
            String kind = name.regionMatches(true, 0, "on", 0, 2) ? name.substring(2) : name;
            for (ActionTypeResolver value : values()) {
                if (value.name().equalsIgnoreCase(kind)) {
                    return value;
                }
            }
        }
        return UNKNOWN;
    }
}
