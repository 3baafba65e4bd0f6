package com.bytedance.adsdk.ugeno.animation;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * The data a template is bound to.
 */
public class DataModel {
    private JSONObject data;
    private Context context;
    private Map<String, Object> values;
    private JSONObject config;
    private JSONObject layout;

    public DataModel() {
    }

    public DataModel(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public void setLayout(JSONObject layout) {
        this.layout = layout;
    }
}
