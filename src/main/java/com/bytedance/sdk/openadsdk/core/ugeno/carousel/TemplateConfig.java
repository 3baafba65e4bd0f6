package com.bytedance.sdk.openadsdk.core.ugeno.carousel;

import org.json.JSONObject;

/** The template an ad renders with: the template's JSON and the config that goes with it. */
public class TemplateConfig {
    private final JSONObject json;

    public TemplateConfig(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getConfigJson() {
        return json == null ? null : json.optJSONObject("config");
    }
}
