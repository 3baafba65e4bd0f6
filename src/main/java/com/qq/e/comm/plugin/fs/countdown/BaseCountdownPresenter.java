package com.qq.e.comm.plugin.fs.countdown;

import android.view.View;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.popup.IconLabelBar;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil2;

/**
 * Counts down the seconds left of the ad's video on a label bar, and hides the bar once none are
 * left. The subclasses count down to another moment of the play.
 */
public class BaseCountdownPresenter implements BaseCountdownView {
    protected final IconLabelBar view;
    protected final AdInfo info;
    private boolean finished;

    public BaseCountdownPresenter(IconLabelBar view, AdInfo info) {
        this.view = view;
        this.info = info;
    }

    /** The second of the play at which the countdown ends: here the video's length. */
    protected int getTotalSeconds() {
        return RewardVideoUtil2.getVideoDuration(info);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void updateProgress(int position) {
        int remaining = Math.max(getTotalSeconds() - position, 0);
        view.setText(String.valueOf(remaining));
        if (remaining == 0) {
            finished = true;
            onFinished();
        }
    }

    /** Runs once, when the countdown reaches zero. */
    protected void onFinished() {
        view.setVisibility(View.GONE);
    }
}
