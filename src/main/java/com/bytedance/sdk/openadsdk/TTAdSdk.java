package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;

/** The network's entry: its manager answers from the network's own start, {@link AdSdkManager}. */
public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return AdSdkManager.getInstance().getSdkVersionName();
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
