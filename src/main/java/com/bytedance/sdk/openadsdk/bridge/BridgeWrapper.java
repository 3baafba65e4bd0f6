package com.bytedance.sdk.openadsdk.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.Logger2;

/**
 * A plugin's bridge as the ad side holds it: a call that fails inside the plugin is logged and
 * answers null instead of throwing into the ad code.
 */
public class BridgeWrapper implements Bridge {
    private final Bridge bridge;

    public BridgeWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> valueType) {
        try {
            return bridge.call(type, args, valueType);
        } catch (Throwable e) {
            Logger2.warn("BridgeWrapper", "bridge call " + type + " failed: " + e);
            return null;
        }
    }

    @Override
    public ValueSet values() {
        return bridge.values();
    }
}
