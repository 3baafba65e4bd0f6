package com.bytedance.sdk.openadsdk.player.api.feed.callback;

/**
 * The app's callback for a feed video ad's countdown: the whole seconds left, down to 0.
 */
public interface VideoCountdownCallback {

    void onCountdown(int remainingSeconds);
}
