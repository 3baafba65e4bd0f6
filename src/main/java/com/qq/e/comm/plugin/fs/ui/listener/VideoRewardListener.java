package com.qq.e.comm.plugin.fs.ui.listener;

/**
 * The part of a reward ad's page that hears the rewards and the display results: a page's web
 * content, when it takes them.
 */
public interface VideoRewardListener {

    /** A reward was given: 0 the plain reward, 1 an extra reward for progress, 2 for a task. */
    void onReward(int rewardType);
}
