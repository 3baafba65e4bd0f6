package com.bytedance.sdk.openadsdk.tools;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;

/**
 * Switches the SDK into debug mode once the device asks for it (DebugUtils), as if the host had
 * set debug in its init config.
 */
public class DebugTools {

    public static void enable() {
        AdSdkManager.InitConfig config = AdSdkManager.getSettings();
        if (config != null) {
            config.debug = true;
        }
    }
}
