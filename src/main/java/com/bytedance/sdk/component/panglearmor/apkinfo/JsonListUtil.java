package com.bytedance.sdk.component.panglearmor.apkinfo;

import java.util.List;

import org.json.JSONArray;

/**
 * Turns a list of strings into a JSON array in the same order.
 */
public class JsonListUtil {

    public static JSONArray toJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String value : list) {
                array.put(value);
            }
        }
        return array;
    }
}
