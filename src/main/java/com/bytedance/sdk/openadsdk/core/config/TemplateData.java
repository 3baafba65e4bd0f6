package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/** A render template of the settings: its type, title and the url it is fetched from. */
public class TemplateData {
    private final String type;
    private final String title;
    private final String url;

    public TemplateData(JSONObject json) {
        type = json == null ? null : json.optString("type", null);
        title = json == null ? null : json.optString("title", null);
        url = json == null ? null : json.optString("url", null);
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
