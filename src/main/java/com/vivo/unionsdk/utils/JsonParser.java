package com.vivo.unionsdk.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Null-safe readers for JSON fields: a missing key, a null object or a wrong type gives the
 * default (0, false, null) instead of an exception.
 */
public final class JsonParser {

    private JsonParser() {
    }

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null || key == null ? 0 : json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null || key == null ? 0L : json.optLong(key, 0L);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && key != null && json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    /**
     * Each top-level key of a JSON object text becomes one entry; values keep their string form.
     * Empty or malformed text gives null.
     */
    public static Map<String, String> jsonToStringMap(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
