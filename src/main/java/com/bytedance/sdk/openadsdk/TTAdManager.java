package com.bytedance.sdk.openadsdk;

/** The network's manager: the network's version. */
public interface TTAdManager {
    String getSDKVersion();
}
