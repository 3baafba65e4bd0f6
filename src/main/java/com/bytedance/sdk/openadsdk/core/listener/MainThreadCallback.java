package com.bytedance.sdk.openadsdk.core.listener;

/** A listener that hands its callbacks on on the main thread; tells when it was made. */
public interface MainThreadCallback {
    long getCreateTime();
}
