/*
 * Collects entries that have non-empty keys and non-null values in a ConcurrentHashMap and renders
 * them as one JSON object string; the output follows the map's iteration order, not the order of
 * the put calls.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectBuilder {

    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    public static JsonObjectBuilder create() {
        return new JsonObjectBuilder();
    }

    private JsonObjectBuilder() {
    }

    public JsonObjectBuilder put(String key, Object value) {
        // The filter also keeps nulls out of the ConcurrentHashMap, which rejects null keys and
        // values.
        if (!TextUtils.isEmpty(key) && value != null) {
            entries.put(key, value);
        }
        return this;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : entries.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            return json.toString();
        } catch (JSONException e) {
            return decrypt_string.decrypt(new int[]{16417});
        }
    }
}
