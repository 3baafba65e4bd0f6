package com.qq.e.comm.plugin.cache3;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** A report's extra parameters, as a JSON object; put and add return this for chaining. */
public class ReportParams2 {
    private final JSONObject json;

    public ReportParams2() {
        this.json = new JSONObject();
    }

    public ReportParams2(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /** The map's entries; a null map gives empty params. */
    public ReportParams2(Map<String, ?> map) {
        this.json = map == null ? new JSONObject() : new JSONObject(map);
    }

    public ReportParams2 put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public ReportParams2 add(String key, Object value) {
        return put(key, value);
    }

    public JSONObject getData() {
        return json;
    }

    public JSONObject build() {
        return json;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
