package com.bytedance.sdk.openadsdk.core.ad;

/**
 * Runs a click that was deferred until its ad container could be checked.
 */
public interface ClickCallback {
    void onClick();
}
