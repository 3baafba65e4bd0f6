package com.bytedance.sdk.component.pipeline.node;

/**
 * Told whether a dispatched request succeeded.
 */
public interface RequestCallbackListener {
    void onSuccess();

    void onFailure();
}
