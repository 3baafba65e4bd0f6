package com.bytedance.sdk.openadsdk.core.live.bridge;

/**
 * An event that the live plugin's bridge sends to the ad side: its name and its data.
 */
public class BridgeEvent {
    private final String name;
    private final Object data;

    public BridgeEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
