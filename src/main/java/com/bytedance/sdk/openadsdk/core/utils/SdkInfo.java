package com.bytedance.sdk.openadsdk.core.utils;

import com.bytedance.sdk.openadsdk.core.SdkConfig;

/**
 * The network's own version, as its device data carries it.
 */
public class SdkInfo {
    public static final String sdkVersion = SdkConfig.SDK_VERSION;
}
