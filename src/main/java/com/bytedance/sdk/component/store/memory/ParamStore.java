package com.bytedance.sdk.component.store.memory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Params kept in memory under an ad's key, for the requests that its clicks send later.
 */
public class ParamStore {
    private static final ParamStore INSTANCE = new ParamStore();

    private final Map<String, Map<String, Object>> params = new ConcurrentHashMap<>();

    public static ParamStore getInstance() {
        return INSTANCE;
    }

    /** A copy of the params under the key; empty when none were put. */
    public Map<String, Object> getParams(String key) {
        Map<String, Object> stored = key == null ? null : params.get(key);
        return stored == null ? new HashMap<String, Object>() : new HashMap<>(stored);
    }

    public void putParams(String key, Map<String, Object> values) {
        if (key != null && values != null) {
            params.put(key, new HashMap<>(values));
        }
    }
}
