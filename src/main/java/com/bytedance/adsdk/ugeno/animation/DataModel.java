package com.bytedance.adsdk.ugeno.animation;

import org.json.JSONObject;

/**
 * The data a template is bound to.
 */
public class DataModel {
    private JSONObject data;

    public DataModel(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
