package com.bytedance.sdk.openadsdk.core.device;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameter map of a bridge call, filled in one chain: add puts a value and returns the map.
 */
public class ParamBuilder<K, V> extends HashMap<K, V> {

    public ParamBuilder<K, V> add(K key, V value) {
        put(key, value);
        return this;
    }

    /** Puts every entry of the map (none for null) and returns this map. */
    public ParamBuilder<K, V> addAll(Map<? extends K, ? extends V> values) {
        if (values != null) {
            putAll(values);
        }
        return this;
    }
}
