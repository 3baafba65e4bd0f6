package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;

/**
 * A view that knows how far its ad's video has played, so a landing page can go on from there.
 */
public interface StateProvider {
    ProcessState getProcessState();
}
