package com.bytedance.sdk.openadsdk.proxy.bridge.listener.base;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.bridge.ad.AdEntry;

import java.util.List;

/** Hands a load's list of AdEntry (or its error) to the media app's bridge. */
public class AdEntryLoadListener extends BridgeListener {

    public AdEntryLoadListener(Bridge bridge) {
        super(bridge);
    }

    public void onDataList(List<AdEntry> list) {
        send(TYPE_DATA_LIST, list);
    }
}
