package com.bytedance.adsdk.ugeno.yoga;

import java.util.Locale;

final class YogaEnums {
    private YogaEnums() {
    }

    /** The constant written as a CSS word (flex-start, space-between), or the fallback. */
    static <E extends Enum<E>> E parse(Class<E> type, String value, E fallback) {
        if (value == null) {
            return fallback;
        }
        String name = value.trim().replace('-', '_').toUpperCase(Locale.ROOT);
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return fallback;
    }
}
