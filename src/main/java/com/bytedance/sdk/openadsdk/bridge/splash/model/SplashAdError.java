package com.bytedance.sdk.openadsdk.bridge.splash.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/** A splash ad's load or render failure as the bridge hands it over: the error's own bridge. */
public class SplashAdError {
    private final Bridge bridge;

    public SplashAdError(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }
}
