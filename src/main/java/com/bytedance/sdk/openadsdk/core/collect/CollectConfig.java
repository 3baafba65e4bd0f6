package com.bytedance.sdk.openadsdk.core.collect;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.model.config.signal.UserSignalConfig;

/**
 * Whether the host lets the SDK collect the apps on the device: its user signal config allows
 * app signals, or it gave none.
 */
public class CollectConfig {

    public static boolean isEnabled() {
        UserSignalConfig config = AdSdkManager.getInstance().getUserSignalConfig();
        return config == null || config.allowAppSignals();
    }
}
