package com.ralnevan.insight.entity;

import com.ralnevan.insight.runtime.ExceptionRecorder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Removes the fields the server config lists as not to be sent.
 */
public final class EntityFilters {
    private EntityFilters() {
    }

    public static void apply(JSONObject json) {
        JSONArray dropped = ExceptionRecorder.getArray("drop_keys");
        if (dropped == null) {
            return;
        }
        for (int i = 0; i < dropped.length(); i++) {
            json.remove(dropped.optString(i));
        }
    }
}
