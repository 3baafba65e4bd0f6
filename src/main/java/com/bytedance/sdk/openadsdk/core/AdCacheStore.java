package com.bytedance.sdk.openadsdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects that one part of the network leaves for another under a key (an ad's request id, its
 * extra key), kept in memory for the process's life.
 */
public class AdCacheStore {
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    /** Drops every value, as when the network lets go of its ads' resources. */
    public static void clear() {
        VALUES.clear();
    }

    /** The value under the key when it is of the given type, else null. */
    public static <T> T get(String key, Class<T> type) {
        Object value = key == null ? null : VALUES.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
