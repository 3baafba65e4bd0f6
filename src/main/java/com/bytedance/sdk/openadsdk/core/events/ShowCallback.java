package com.bytedance.sdk.openadsdk.core.events;

/**
 * Told when the ad that it waits for comes on screen.
 */
public interface ShowCallback {
    void onShow();
}
