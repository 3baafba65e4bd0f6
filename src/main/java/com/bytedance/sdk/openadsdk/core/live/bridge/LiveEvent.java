package com.bytedance.sdk.openadsdk.core.live.bridge;

/**
 * An event of the live room that the ad side passes on to the live plugin (LiveAdController).
 */
public class LiveEvent extends BridgeEvent {

    public LiveEvent(String name, Object data) {
        super(name, data);
    }
}
