package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/** The name and link under which an ad's app is shown. */
public class AppDisplayInfo {
    private final String appName;
    private final String url;

    public AppDisplayInfo(JSONObject json) {
        appName = json.optString("app_name", null);
        url = json.optString("url", null);
    }

    public String getAppName() {
        return appName;
    }

    public String getUrl() {
        return url;
    }
}
