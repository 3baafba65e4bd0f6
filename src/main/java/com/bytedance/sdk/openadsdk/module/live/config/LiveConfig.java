package com.bytedance.sdk.openadsdk.module.live.config;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;

/** What the host set at init that the live plugin starts with (LiveAdController's params). */
public class LiveConfig {
    private final String appId;
    private final String appName;
    private final boolean enabled;
    private final boolean debug;

    public LiveConfig(AdSdkManager.InitConfig config) {
        this.appId = config == null ? null : config.appId;
        this.appName = config == null ? null : config.appName;
        this.enabled = config != null && config.liveEnabled;
        this.debug = config != null && config.debug;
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
