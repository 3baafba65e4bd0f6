package com.ralnevan.insight.fileutil;

import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /**
     * The largest value, or null for an empty map.
     */
    public static Float maxValue(Map<String, Float> map) {
        Float max = null;
        for (Float value : map.values()) {
            if (value != null && (max == null || value > max)) {
                max = value;
            }
        }
        return max;
    }
}
