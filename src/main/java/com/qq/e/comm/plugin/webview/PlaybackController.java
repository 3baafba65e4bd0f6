package com.qq.e.comm.plugin.webview;

import android.view.View;

/** A full-screen ad page that plays the ad's video: the page view and its playback. */
public interface PlaybackController {

    View getView();

    /** Playback reached time milliseconds. */
    void play(long time);

    void updateProgress(long time);

    /** The time the page plays for, in milliseconds. */
    long getTotalDuration();

    void onReward(int rewardType);
}
