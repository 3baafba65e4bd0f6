package com.bytedance.sdk.openadsdk.model.bridge.ad;

import com.bykv.vk.openvk.api.proto.Bridge;

/** One item of a list load, handed to the media app through its bridge. */
public class AdItem extends BridgeAd {

    public AdItem(Bridge bridge) {
        super(bridge);
    }
}
