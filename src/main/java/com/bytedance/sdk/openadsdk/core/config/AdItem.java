package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/** One item of an ad: a named value, or a resource that its page loads from a url. */
public class AdItem {
    private String key;
    private String name;
    private int type;
    private String value;
    private String url;
    private String resourceKey;

    public AdItem() {
    }

    public AdItem(JSONObject json) {
        key = json.optString("key", null);
        name = json.optString("name", null);
        type = json.optInt("type");
        value = json.optString("value", null);
        url = json.optString("url", null);
        resourceKey = json.optString("resource_key", null);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setItemName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public String getResourceKey() {
        return resourceKey;
    }
}
