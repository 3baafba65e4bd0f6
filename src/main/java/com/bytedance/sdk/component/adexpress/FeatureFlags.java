package com.bytedance.sdk.component.adexpress;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;

/**
 * The switches the host app sets for express rendering, read throughout the renderer. Until the
 * host sets them they are off (priority 0), and the context is the one of the host's adapter.
 */
public class FeatureFlags {
    private static volatile boolean enabled;
    private static volatile boolean newMode;
    private static volatile int sourcePriority;
    private static volatile boolean networkPlayerEnabled;
    private static volatile boolean rewardOrFullVideo;
    private static volatile boolean dynamicReplace;
    private static volatile boolean localResourceEnabled;

    public static Context getContext() {
        AdConfigManager.Adapter adapter = AdConfigManager.getInstance().getAdapter();
        return adapter == null ? null : adapter.getContext();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isNewMode() {
        return newMode;
    }

    public static void setNewMode(boolean value) {
        newMode = value;
    }

    /**
     * 1 when element values come from the template's own data first.
     */
    public static int getSourcePriority() {
        return sourcePriority;
    }

    public static void setSourcePriority(int value) {
        sourcePriority = value;
    }

    /**
     * Whether dynamic values of the ad replace the template's own texts.
     */
    public static boolean isDynamicReplace() {
        return dynamicReplace;
    }

    public static void setDynamicReplace(boolean value) {
        dynamicReplace = value;
    }

    /**
     * Whether template resources are read from the local template folder instead of the network.
     */
    public static boolean isLocalResourceEnabled() {
        return localResourceEnabled;
    }

    public static void setLocalResourceEnabled(boolean value) {
        localResourceEnabled = value;
    }

    public static boolean isNetworkPlayerEnabled() {
        return networkPlayerEnabled;
    }

    public static void setNetworkPlayerEnabled(boolean value) {
        networkPlayerEnabled = value;
    }

    /**
     * Whether the ad being rendered is a rewarded or full-screen video.
     */
    public static boolean isRewardOrFullVideo() {
        return rewardOrFullVideo;
    }

    public static void setRewardOrFullVideo(boolean value) {
        rewardOrFullVideo = value;
    }
}
