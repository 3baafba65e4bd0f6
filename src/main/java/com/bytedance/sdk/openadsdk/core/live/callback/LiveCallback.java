package com.bytedance.sdk.openadsdk.core.live.callback;

/**
 * Waits for the live plugin's answer after it was asked to get ready (DeviceStatus.prepare).
 */
public abstract class LiveCallback {

    /** Hands the plugin's answer on; it is a map of the plugin's status. */
    public final void deliver(Object result) {
        onResult(result);
    }

    protected abstract void onResult(Object result);
}
