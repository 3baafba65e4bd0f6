package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's manager (outside code): the SDK's version. */
public interface TTAdManager {
    String getSDKVersion();
}
