package com.bytedance.sdk.openadsdk.core.component.reward.loader.cache;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.CachingRewardListener;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.CachingRewardListenerAlt;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.DirectRewardListener;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.NoCacheRewardListener;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardListener;

/**
 * The store that keeps loaded reward (or full-screen) ads by code id. The settings' cache mode for
 * the kind of ad picks how it caches: 1 tracks the shown ads and caches on preload and load, 2 the
 * same but on preload only, 3 caches without tracking, and any other mode reads each cached ad
 * once. Ads of the second set (a bidding or a dialog load) are always read without tracking.
 */
public class RewardCache {
    private static final RewardListener[] managers = new RewardListener[4];
    private static final int[] modes = new int[4];

    /** The cache mode of the kind of ad, as the settings give it. */
    public static int getRewardMode(boolean fullScreen) {
        return AppContext.getSettings().getRewardCacheMode(fullScreen);
    }

    public static synchronized RewardListener getCacheManager(boolean fullScreen, boolean secondary) {
        int index = (fullScreen ? 1 : 0) + (secondary ? 2 : 0);
        int mode = secondary ? 3 : getRewardMode(fullScreen);
        if (managers[index] == null || modes[index] != mode) {
            managers[index] = create(mode, fullScreen);
            modes[index] = mode;
        }
        return managers[index];
    }

    private static RewardListener create(int mode, boolean fullScreen) {
        switch (mode) {
            case 1:
                return new CachingRewardListener(fullScreen);
            case 2:
                return new CachingRewardListenerAlt(fullScreen);
            case 3:
                return new DirectRewardListener(fullScreen);
            default:
                return new NoCacheRewardListener(fullScreen);
        }
    }
}
