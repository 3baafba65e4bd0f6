package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's entry (a mediated network's SDK, outside code that is not part
 * of this build): it reports the version of the SDK present, and this stand-in is none of the
 * real versions.
 */
public final class TTAdSdk {

    /** The version this stand-in reports. */
    public static final String STAND_IN_VERSION = "0.0.0-stand-in";

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return STAND_IN_VERSION;
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
