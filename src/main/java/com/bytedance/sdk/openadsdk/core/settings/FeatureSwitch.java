package com.bytedance.sdk.openadsdk.core.settings;

import org.json.JSONObject;

/**
 * A switch of the settings that the server sends as an object: on or off, and the config that
 * goes with it.
 */
public class FeatureSwitch {
    private final boolean on;
    private final JSONObject config;

    public FeatureSwitch(JSONObject json) {
        on = json.optInt("switch", 0) == 1;
        config = json.optJSONObject("config");
    }

    public boolean isOn() {
        return on;
    }

    public JSONObject getConfig() {
        return config;
    }
}
