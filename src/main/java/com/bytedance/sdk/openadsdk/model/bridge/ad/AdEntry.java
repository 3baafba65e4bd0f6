package com.bytedance.sdk.openadsdk.model.bridge.ad;

import com.bykv.vk.openvk.api.proto.Bridge;

/** One entry of a list load, handed to the media app through its bridge. */
public class AdEntry extends BridgeAd {

    public AdEntry(Bridge bridge) {
        super(bridge);
    }
}
