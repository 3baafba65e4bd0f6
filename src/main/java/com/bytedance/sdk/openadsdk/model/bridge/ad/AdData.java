package com.bytedance.sdk.openadsdk.model.bridge.ad;

import com.bykv.vk.openvk.api.proto.Bridge;

/** One ad of a list load, handed to the media app through its bridge. */
public class AdData extends BridgeAd {

    public AdData(Bridge bridge) {
        super(bridge);
    }
}
