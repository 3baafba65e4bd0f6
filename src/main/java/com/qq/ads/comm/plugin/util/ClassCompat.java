package com.qq.ads.comm.plugin.util;

/**
 * What the network's shell supports, told by the version of the plugin it carries: the native
 * ads' and the interstitial ads' newer request fields came with the shell versions that the start
 * (SdkInitializer) also checks, 460 and 560.
 */
public final class ClassCompat {
    private ClassCompat() {
    }

    public static boolean isPrimaryFeatureAvailable() {
        return DeviceUtil.getVersionCode() >= 460;
    }

    public static boolean isSecondaryFeatureAvailable() {
        return DeviceUtil.getVersionCode() >= 560;
    }
}
