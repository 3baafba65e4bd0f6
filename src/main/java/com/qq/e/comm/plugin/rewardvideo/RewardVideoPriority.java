package com.qq.e.comm.plugin.rewardvideo;

/** The reward priority that a reward video ad's data carries. */
public final class RewardVideoPriority {
    private RewardVideoPriority() {
    }

    /** Whether the ad left its priority unset (0 or less), so the default timing applies. */
    public static boolean isDefault(int priority) {
        return priority <= 0;
    }
}
