package com.bytedance.sdk.openadsdk.cache;

import com.bytedance.sdk.openadsdk.core.config.DisplayConfig3;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;

/**
 * Checks on an ad's state that decide where its video comes from and how it plays.
 */
public class AdStateChecker {

    /** The ad's video is described by its own material info rather than a separate video part. */
    public static boolean isLocalSource(AdModel ad) {
        return ad != null && VideoMaterialHolder.getMaterialInfo(ad) != null;
    }

    /**
     * Live ads play through their own player, which needs no render surface, so their player tasks
     * run at once.
     */
    public static boolean shouldRunImmediately(AdModel ad) {
        return AdMetrics.isLiveAdEnabled(ad);
    }

    /** The ad's rewarded video counts its plays towards a goal (VideoMaterialHolder.getRewardConfig). */
    public static boolean isRewardGoalEnabled(AdModel ad) {
        return VideoMaterialHolder.getRewardConfig(ad).getGoalCount() > 0;
    }

    /**
     * The ad carries a valid reward dialog config (DisplayConfig3): its video's reports follow
     * that config's state and say so.
     */
    public static boolean isCheckRequired(AdModel ad) {
        return DisplayConfig3.isValid(ad);
    }
}
