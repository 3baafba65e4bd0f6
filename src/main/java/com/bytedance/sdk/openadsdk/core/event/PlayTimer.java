package com.bytedance.sdk.openadsdk.core.event;

/**
 * Follows the load of an ad's template render: its start, then its success with the time it took
 * or its failure with a code and message.
 */
public interface PlayTimer {
    void onRenderStart();

    void onSuccess(long duration);

    void onError(int code, String message);
}
