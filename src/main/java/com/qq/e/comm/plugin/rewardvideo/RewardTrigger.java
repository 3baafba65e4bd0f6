package com.qq.e.comm.plugin.rewardvideo;

/** What earned a reward ad's reward, for its reports. */
public enum RewardTrigger {
    /** The video played far enough. */
    PLAY_PROGRESS
}
