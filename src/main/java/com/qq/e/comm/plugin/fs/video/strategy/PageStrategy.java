package com.qq.e.comm.plugin.fs.video.strategy;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;

/**
 * The policy of a full-screen ad's video page: when the reward is earned, how closing is handled
 * and how far the video must play. The page reports its start and clicks through the ad's own
 * exposure and click reports.
 */
public abstract class PageStrategy extends AdStrategy {

    public PageStrategy(AdInfo item) {
        super(item);
    }

    /** The module name of the page's registry components: one set per ad session. */
    public String getCallbackKey() {
        return getAdId();
    }

    /** The video began to play: the page is exposed. */
    public void onVideoStart() {
        reportExposure();
    }

    public void onClick() {
        reportClick();
    }

    /** The play position, in milliseconds, from which the page may be left on continue. */
    public abstract int getMinPlayPosition();

    public abstract boolean shouldExitOnContinue();

    /** Whether closing goes through the unfinished-video checks and their confirm dialog. */
    public abstract boolean shouldConfirmClose();

    /** Whether the reward is given once the user returns, so closing needs no fallback page. */
    public abstract boolean isRewardAfterReturn();

    /** Whether an unfinished video may be closed without the confirm dialog. */
    public abstract boolean canCloseDirectly();

    /** Whether a click earns the reward, so a direct exit closes at once. */
    public abstract boolean isClickReward();

    public abstract int getRewardAmount();

    /** Whether the page is shown in the client's own scene, for the display results. */
    public abstract boolean getScene();

    /** Whether the reward is earned at the end of the video, so a finished video closes the page. */
    public abstract boolean isRewardOnComplete();
}
