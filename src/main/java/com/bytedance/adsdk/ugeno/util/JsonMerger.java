package com.bytedance.adsdk.ugeno.util;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses and merges the JSON pieces of a template.
 */
public class JsonMerger {

    /** Copies into target each key of source that target does not have. */
    public static void merge(JSONObject source, JSONObject target) {
        if (source == null || target == null) return;
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!target.has(key)) {
                try {
                    target.put(key, source.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /** Appends the items of source to target. */
    public static void merge(JSONArray target, JSONArray source) {
        if (target == null || source == null) return;
        for (int i = 0; i < source.length(); i++) {
            target.put(source.opt(i));
        }
    }

    public static JSONObject parseObject(String text, JSONObject defValue) {
        if (TextUtils.isEmpty(text)) return defValue;
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return defValue;
        }
    }

    public static JSONArray toJsonArray(String text, JSONArray defValue) {
        if (TextUtils.isEmpty(text)) return defValue;
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return defValue;
        }
    }
}
