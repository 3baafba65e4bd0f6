package com.bytedance.adsdk.ugeno.interaction.callback;

/**
 * Told the value of a callback event.
 */
public interface EventCallback {
    void onCallback(String value);
}
