package com.qq.e.comm.plugin.util.strategy;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.media.player.LoadState;

/** Watches one ad's media load and play, and reports how they went. */
public interface PlaybackObserver {
    AdInfo getAdInfo();

    void onProgress(int playTime, int position, int duration);

    void onWaiting(int progress, PlayEvent event);

    void onFinish(LoadState state);

    double getProgressRatio();

    void reportStart();

    String getStrategyTag();

    boolean isEnabled();

    void reportSummary();

    void reportShow();
}
