package com.bytedance.sdk.openadsdk.proxy.bridge.listener.base;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.bridge.ad.LoadedAd;

/** Hands a loaded ad's changes to the media app's bridge: an ad added or updated, and the close. */
public class LoadedAdListener extends BridgeListener {

    public LoadedAdListener(Bridge bridge) {
        super(bridge);
    }

    public void onUpdate(LoadedAd ad) {
        send(TYPE_UPDATE, ad);
    }

    public void onClose() {
        send(TYPE_CLOSE, null);
    }

    public void onAdd(LoadedAd ad) {
        send(TYPE_ADD, ad);
    }
}
