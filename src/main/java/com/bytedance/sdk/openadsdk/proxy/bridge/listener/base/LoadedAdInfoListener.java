package com.bytedance.sdk.openadsdk.proxy.bridge.listener.base;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.bridge.ad.LoadedAdInfo;

/** Hands a loaded ad's changes to the media app's bridge: an ad added or updated, and the close. */
public class LoadedAdInfoListener extends BridgeListener {

    public LoadedAdInfoListener(Bridge bridge) {
        super(bridge);
    }

    public void onUpdate(LoadedAdInfo adInfo) {
        send(TYPE_UPDATE, adInfo);
    }

    public void onClose() {
        send(TYPE_CLOSE, null);
    }

    public void onAdd(LoadedAdInfo adInfo) {
        send(TYPE_ADD, adInfo);
    }
}
