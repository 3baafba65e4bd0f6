package com.bytedance.sdk.openadsdk.model.config.device;

/** What the host's config says of debugging; DebugUtils checks logging against it. */
public interface DebugConfig {
    boolean isDebugEnabled();
}
