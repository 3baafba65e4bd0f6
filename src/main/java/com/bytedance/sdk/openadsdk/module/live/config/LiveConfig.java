package com.bytedance.sdk.openadsdk.module.live.config;

/**
 * What the host set at init that the live plugin starts with (AdSdkManager.getLiveConfig, handed
 * to the plugin with LiveAdController's params).
 */
public class LiveConfig {
    private final String appId;
    private final String appName;
    private final boolean enabled;
    private final boolean debug;

    public LiveConfig(String appId, String appName, boolean enabled, boolean debug) {
        this.appId = appId;
        this.appName = appName;
        this.enabled = enabled;
        this.debug = debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebug() {
        return debug;
    }
}
