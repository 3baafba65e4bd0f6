package com.bytedance.sdk.openadsdk.core.multipro.aidl.binder;

import com.bytedance.sdk.openadsdk.core.AdEventListener;
import com.bytedance.sdk.openadsdk.core.device.CallbackDispatcher;

/**
 * Hands a one-shot callback to the registry of another process (AdCallbackRegistry). The registry
 * fires it once: without a tag it completes, with one it fails with that tag, as the local
 * dispatch does.
 */
public class AdCallbackBinder extends AdEventListener.Stub {
    private final CallbackDispatcher.AdCallback callback;

    public AdCallbackBinder(CallbackDispatcher.AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onEvent(String tag) {
        if (callback != null) {
            callback.onFailure(tag);
        }
    }
}
