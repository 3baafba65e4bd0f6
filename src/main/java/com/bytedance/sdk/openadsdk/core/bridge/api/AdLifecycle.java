package com.bytedance.sdk.openadsdk.core.bridge.api;

/** Follows the life of the page that shows the ad. */
public interface AdLifecycle {
    void pause();

    void resume();

    void destroy();
}
