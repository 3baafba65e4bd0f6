package com.ss.android.download.api.util;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON and string helpers of the download API.
 */
public class ApiUtils {

    /**
     * A long that may have been stored as a number or as a numeric string; 0 when missing or not a
     * number.
     */
    public static long optLongValue(JSONObject jsonObject, String name) {
        if (jsonObject == null || TextUtils.isEmpty(name)) {
            return 0L;
        }
        Object value = jsonObject.opt(name);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * Copies every entry of from into into, replacing same-named ones, and returns into.
     */
    public static JSONObject mergeJson(JSONObject from, JSONObject into) {
        if (from == null || into == null) {
            return into;
        }
        try {
            Iterator<String> keys = from.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                into.put(key, from.opt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return into;
    }

    /**
     * A shallow copy; null for null.
     */
    public static JSONObject cloneJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return mergeJson(jsonObject, new JSONObject());
    }

    /**
     * A new object with the entries of all given objects; a later object wins on a shared key and
     * null objects are skipped.
     */
    public static JSONObject mergeJsons(JSONObject... jsonObjects) {
        JSONObject result = new JSONObject();
        if (jsonObjects == null) {
            return result;
        }
        for (JSONObject jsonObject : jsonObjects) {
            mergeJson(jsonObject, result);
        }
        return result;
    }

    /**
     * The first string that is not empty, or "" when there is none.
     */
    public static String joinStrings(String... strs) {
        if (strs != null) {
            for (String candidate : strs) {
                if (!TextUtils.isEmpty(candidate)) {
                    return candidate;
                }
            }
        }
        return "";
    }
}
