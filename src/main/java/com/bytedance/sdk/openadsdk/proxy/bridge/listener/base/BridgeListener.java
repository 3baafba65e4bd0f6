package com.bytedance.sdk.openadsdk.proxy.bridge.listener.base;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * A load listener of the media app as the network holds it: each callback goes to the app's
 * bridge as one call, its type telling the callback, value 0 (and 1) its arguments. A listener
 * made without a bridge drops its callbacks.
 */
public abstract class BridgeListener {
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_DATA_LIST = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_CLOSE = 4;
    public static final int TYPE_ADD = 5;

    protected final Bridge bridge;

    protected BridgeListener(Bridge bridge) {
        this.bridge = bridge;
    }

    public void onError(int code, String message) {
        send(TYPE_ERROR, BridgeParamBuilder.create(2).put(0, code).put(1, message));
    }

    protected void send(int type, Object value) {
        send(type, BridgeParamBuilder.create(1).put(0, value));
    }

    private void send(int type, BridgeParamBuilder params) {
        if (bridge != null) {
            bridge.call(type, params.build(), Void.class);
        }
    }
}
