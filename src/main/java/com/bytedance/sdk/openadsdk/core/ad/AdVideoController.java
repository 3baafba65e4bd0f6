package com.bytedance.sdk.openadsdk.core.ad;

/**
 * The player of an ad's video, as the page's controls reach it.
 */
public interface AdVideoController {
    void pause();
}
