package com.qq.ads.comm.plugin.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Small JSON helpers: emptiness, merging and conversion to a map. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /** Copies every key of source into target, replacing target's values; returns target. */
    public static JSONObject merge(JSONObject target, JSONObject source) {
        if (target == null || source == null) {
            return target;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException ignored) {
            }
        }
        return target;
    }

    /** A new array holding first's items, then second's; null when both are null. */
    public static JSONArray mergeArrays(JSONArray first, JSONArray second) {
        if (first == null && second == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (JSONArray array : new JSONArray[]{first, second}) {
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.put(array.opt(i));
                }
            }
        }
        return result;
    }

    /** The object's top-level entries; a null object gives an empty map. */
    public static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.opt(key));
            }
        }
        return map;
    }
}
