package com.vivo.mobilead.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept while one ad is on screen; release drops them when its activity goes away.
 */
public class AdSession {

    private final Map<String, Object> values = new HashMap<>();

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void release() {
        values.clear();
    }
}
