package com.bytedance.sdk.openadsdk.model.bridge.ad;

import com.bykv.vk.openvk.api.proto.Bridge;

/** One creative of a list load, handed to the media app through its bridge. */
public class AdCreativeInfo extends BridgeAd {

    public AdCreativeInfo(Bridge bridge) {
        super(bridge);
    }
}
