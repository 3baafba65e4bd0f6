package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe readers of JSON fields, key first: a missing key, a null object or a value of the
 * wrong type gives the default (0, null or the one passed) instead of an exception.
 */
public class JsonParserUtil {

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int defValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defValue;
        }
        return json.optInt(key, defValue);
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }

    public static long getLong(String key, JSONObject json, long defValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defValue;
        }
        return json.optLong(key, defValue);
    }

    public static float getFloat(String key, JSONObject json) {
        return getFloat(key, json, 0f);
    }

    public static float getFloat(String key, JSONObject json, float defValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defValue;
        }
        double value = json.optDouble(key, defValue);
        return Double.isNaN(value) ? defValue : (float) value;
    }

    public static String getString(String key, JSONObject json) {
        if (json == null || key == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    /**
     * The strings of an array field; an absent field gives an empty list, non-string items are
     * taken in their text form.
     */
    public static List<String> getStringArray(String key, JSONObject json) {
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(key, json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    list.add(array.optString(i));
                }
            }
        }
        return list;
    }
}
