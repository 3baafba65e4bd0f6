package com.bytedance.sdk.openadsdk.model.bridge.ad;

import com.bykv.vk.openvk.api.proto.Bridge;

/** An ad as the network hands it to the media app: the ad's own bridge, which the app calls. */
public abstract class BridgeAd {
    private final Bridge bridge;

    protected BridgeAd(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }
}
