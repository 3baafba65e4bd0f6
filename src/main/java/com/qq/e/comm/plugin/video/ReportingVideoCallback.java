package com.qq.e.comm.plugin.video;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.loading.video.VideoPlayer;

/**
 * Passes a player's events on to the callback it wraps (which may be null) and reports the start,
 * the completion and the errors of the ad's video with the play position.
 */
public class ReportingVideoCallback implements VideoCallback {
    /** This callback's own event ids. */
    static final int EVENT_START = 1013028;
    static final int EVENT_COMPLETE = 1013029;
    static final int EVENT_ERROR = 1013030;

    private final VideoPlayer player;
    private final VideoCallback inner;
    private final ReportParams params;

    public ReportingVideoCallback(VideoPlayer player, VideoCallback inner, AdInfo ad) {
        this(player, inner, ReportParams.from(ad));
    }

    public ReportingVideoCallback(VideoPlayer player, VideoCallback inner, ReportParams params) {
        this.player = player;
        this.inner = inner;
        this.params = params;
    }

    private int positionSeconds() {
        return player == null ? 0 : player.getCurrentPosition() / 1000;
    }

    @Override
    public void onVideoReady() {
        if (inner != null) {
            inner.onVideoReady();
        }
    }

    @Override
    public void onVideoStart() {
        StatReporter.report(EVENT_START, params, positionSeconds());
        if (inner != null) {
            inner.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (inner != null) {
            inner.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (inner != null) {
            inner.onVideoResume();
        }
    }

    @Override
    public void onVideoStop() {
        if (inner != null) {
            inner.onVideoStop();
        }
    }

    @Override
    public void onVideoComplete() {
        StatReporter.report(EVENT_COMPLETE, params, player == null ? 0 : player.getDuration() / 1000);
        if (inner != null) {
            inner.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(int code, Exception error) {
        StatReporter.reportError(EVENT_ERROR, params, code);
        if (inner != null) {
            inner.onVideoError(code, error);
        }
    }

    @Override
    public void onBufferingStart() {
        if (inner != null) {
            inner.onBufferingStart();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (inner != null) {
            inner.onBufferingEnd();
        }
    }

    @Override
    public void onRelease() {
        if (inner != null) {
            inner.onRelease();
        }
    }
}
