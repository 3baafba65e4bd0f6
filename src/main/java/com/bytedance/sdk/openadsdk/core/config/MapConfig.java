/*
 * Pulls two settings out of a key/value map: a single string value, and a list of strings stored
 * as JSON array text. The second constructor copies the keys of InitConfig.data into a HashMap and
 * delegates, so both inputs go through the same parsing. Fields start with defaults, so a failed
 * read leaves the default value and an empty list.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapConfig {

    private String value = decrypt_string.decrypt(new int[]{42387});
    private List<String> entries = new ArrayList<>();

    public MapConfig(Map<String, Object> map) {
        String valueKey = decrypt_string.decrypt(new int[]{51283, 50, 38, 39, 60, 12, 39, 54, 32, 39, 12, 35, 50, 33, 50, 62});
        try {
            // A null map or a non-String value throws here. The catch returns early, keeping the
            // default value and skipping the list.
            this.value = (String) map.get(valueKey);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String entriesKey = decrypt_string.decrypt(new int[]{23207, 198, 210, 211, 200, 248, 211, 194, 212, 211, 248, 207, 200, 212, 211, 212});
        try {
            String entries = (String) map.get(entriesKey);
            // A missing or empty entry leaves entries as the initial empty list. Malformed array
            // text throws JSONException before the list is replaced, and the catch below leaves
            // the same result.
            if (TextUtils.isEmpty(entries)) {
                return;
            }

            // The entries are stored as a JSON array string
            JSONArray jsonArray = new JSONArray(entries);

            this.entries = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // optString turns each element into text, so numeric elements are stored as their
                // string form.
                this.entries.add(jsonArray.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same two entries from the settings that the host handed to init (InitConfig.data).
     */
    public MapConfig(AdSdkManager.InitConfig config) {
        this(toMap(config.data));
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt keeps each raw value, so only String values survive the casts in the main
            // constructor.
            map.put(key, json.opt(key));
        }
        return map;
    }

    public String getValue() {
        return this.value;
    }

    public List<String> getEntries() {
        return this.entries;
    }
}
