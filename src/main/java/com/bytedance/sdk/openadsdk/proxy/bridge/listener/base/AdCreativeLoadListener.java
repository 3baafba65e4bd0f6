package com.bytedance.sdk.openadsdk.proxy.bridge.listener.base;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.bridge.ad.AdCreativeInfo;

import java.util.List;

/** Hands a load's list of AdCreativeInfo (or its error) to the media app's bridge. */
public class AdCreativeLoadListener extends BridgeListener {

    public AdCreativeLoadListener(Bridge bridge) {
        super(bridge);
    }

    public void onDataList(List<AdCreativeInfo> list) {
        send(TYPE_DATA_LIST, list);
    }
}
