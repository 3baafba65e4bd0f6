package com.vivo.adloadsdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one value of a JSON object by key. A missing key gives the default: 0 for numbers, null
 * for strings, arrays and objects.
 */
public class JsonUtils {

    public static int getInt(String key, JSONObject json) {
        return optInt(key, json, 0);
    }

    public static int optInt(String key, JSONObject json, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long optLong(String key, JSONObject json, long defaultValue) {
        return json == null ? defaultValue : json.optLong(key, defaultValue);
    }

    public static String getString(String key, JSONObject json) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    public static JSONArray getArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }
}
