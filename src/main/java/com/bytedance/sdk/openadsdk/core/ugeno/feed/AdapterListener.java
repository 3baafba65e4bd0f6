package com.bytedance.sdk.openadsdk.core.ugeno.feed;

/**
 * Told when a template list's timed play starts, after its scrolling has stopped for a while, and
 * when scrolling stops it again.
 */
public interface AdapterListener {
    void onTimerStart();

    void onTimerStop();
}
