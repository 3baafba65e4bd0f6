package com.bytedance.sdk.openadsdk.model.bridge.ad;

import com.bykv.vk.openvk.api.proto.Bridge;

/** A loaded ad that can change after its load, handed to the media app through its bridge. */
public class LoadedAd extends BridgeAd {

    public LoadedAd(Bridge bridge) {
        super(bridge);
    }
}
