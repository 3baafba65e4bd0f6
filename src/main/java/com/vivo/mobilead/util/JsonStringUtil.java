package com.vivo.mobilead.util;

import org.json.JSONObject;

/** A string value of a JSON object, or the fallback when it is missing or null. */
public final class JsonStringUtil {

    private JsonStringUtil() {
    }

    public static String getString(String key, JSONObject json, String fallback) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) return fallback;
        return json.optString(key, fallback);
    }
}
