package com.bytedance.adsdk.ugeno.u.recycler;

import org.json.JSONObject;

/**
 * One item of a template list: its data and the type of its layout, the hash of the name of the
 * list's child node that draws it.
 */
public class RecyclerItem {
    private JSONObject data;
    private final int type;

    public RecyclerItem(JSONObject data, int type) {
        this.data = data;
        this.type = type;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }
}
