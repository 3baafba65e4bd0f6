package com.bytedance.sdk.openadsdk.api.host;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;

/**
 * The host app as the network knows it.
 */
public class HostInfo {

    /** The app id that the host started the network with; null before the start. */
    public static String getHostId() {
        return AdSdkManager.getInstance().getAppId();
    }
}
