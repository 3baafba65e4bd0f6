package com.bytedance.sdk.component.adexpress.webpool;

/**
 * Told of the messages a pooled page posts to the SDK.
 */
public interface PoolWebClientListener {
    void onMessage(String message);
}
