package com.bytedance.sdk.openadsdk.proxy.bridge.listener.base;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.bridge.ad.AdData;

import java.util.List;

/** Hands a load's list of AdData (or its error) to the media app's bridge. */
public class AdDataLoadListener extends BridgeListener {

    public AdDataLoadListener(Bridge bridge) {
        super(bridge);
    }

    public void onDataList(List<AdData> list) {
        send(TYPE_DATA_LIST, list);
    }
}
