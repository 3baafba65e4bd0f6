package com.bytedance.sdk.openadsdk.model.bridge.ad;

import com.bykv.vk.openvk.api.proto.Bridge;

/** The info of a loaded ad that can change after its load, handed to the media app through its bridge. */
public class LoadedAdInfo extends BridgeAd {

    public LoadedAdInfo(Bridge bridge) {
        super(bridge);
    }
}
