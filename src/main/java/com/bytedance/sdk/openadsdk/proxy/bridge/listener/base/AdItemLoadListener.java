package com.bytedance.sdk.openadsdk.proxy.bridge.listener.base;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.bridge.ad.AdItem;

import java.util.List;

/** Hands a load's list of AdItem (or its error) to the media app's bridge. */
public class AdItemLoadListener extends BridgeListener {

    public AdItemLoadListener(Bridge bridge) {
        super(bridge);
    }

    public void onDataList(List<AdItem> list) {
        send(TYPE_DATA_LIST, list);
    }
}
