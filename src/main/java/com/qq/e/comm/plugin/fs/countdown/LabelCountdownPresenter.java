package com.qq.e.comm.plugin.fs.countdown;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.popup.IconLabelBar;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil2;

/**
 * Counts down the seconds of play left until the reward is earned.
 */
public class LabelCountdownPresenter extends BaseCountdownPresenter {

    public LabelCountdownPresenter(IconLabelBar view, AdInfo info) {
        super(view, info);
    }

    @Override
    protected int getTotalSeconds() {
        return RewardVideoUtil2.getRewardDuration(info);
    }
}
