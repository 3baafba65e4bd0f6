package com.bytedance.sdk.openadsdk.interaction.click.event.callback;

/**
 * Told when a playable ad's click has run its load (BaseAdHandler.finishLoad).
 */
public interface ClickCallback {
    void onFinish();
}
