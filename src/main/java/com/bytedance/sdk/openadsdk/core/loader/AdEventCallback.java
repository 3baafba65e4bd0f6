package com.bytedance.sdk.openadsdk.core.loader;

import org.json.JSONObject;

/** Where an AdLoader's events go: to the page that made the loads, by name. */
public interface AdEventCallback {
    void sendEvent(String name, JSONObject data);
}
