package com.bytedance.sdk.openadsdk.bridge.splash.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/** A loaded splash ad as the bridge hands it over: the ad's own bridge, null when none came. */
public class SplashAdInfo {
    private final Bridge bridge;

    public SplashAdInfo(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }
}
