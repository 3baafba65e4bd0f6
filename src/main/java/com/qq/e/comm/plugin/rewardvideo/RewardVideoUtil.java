package com.qq.e.comm.plugin.rewardvideo;

/** Reads an ad's reward priority: an ad whose data sets one is a reward ad. */
public final class RewardVideoUtil {
    private RewardVideoUtil() {
    }

    public static boolean isRewardEnabled(int priority) {
        return !RewardVideoPriority.isDefault(priority);
    }

    /** The same test under the name the view reports use. */
    public static boolean isRewardType(int priority) {
        return isRewardEnabled(priority);
    }
}
