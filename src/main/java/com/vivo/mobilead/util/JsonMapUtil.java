package com.vivo.mobilead.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A JSON object text as a map of its values, keeping at most maxEntries of them. */
public final class JsonMapUtil {

    private JsonMapUtil() {
    }

    public static HashMap<String, Object> parseToMap(String json, int maxEntries) {
        HashMap<String, Object> map = new HashMap<>();
        if (json == null || json.isEmpty()) return map;
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext() && map.size() < maxEntries) {
                String key = keys.next();
                Object value = obj.opt(key);
                map.put(key, value instanceof JSONObject || value == JSONObject.NULL ? String.valueOf(value) : value);
            }
        } catch (Exception e) {
            VADLog.w("JsonMapUtil", "not a JSON object: " + e.getMessage());
        }
        return map;
    }
}
