package com.qq.e.comm.plugin.video.ad;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.ad.model.VideoAd;
import com.qq.e.comm.plugin.dynamic.DialogRewardView;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.gdtnativead.page.PlayerView;
import com.qq.e.comm.plugin.gdtnativead.page.web.WebPage;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.player.loading.LoadingView;
import com.qq.e.comm.plugin.popup.SpinnerView;
import com.qq.e.comm.plugin.video.VideoListener;

/**
 * Drives the player of a video ad's template view: plays it while the view shows (on its own
 * only with autoStart), spins while it buffers, hands its playback to the listener and its
 * progress to the template, and lays the ad's page over it when it ends.
 */
public class AdVideoController {
    /** Told to the listener once the video is ready to play. */
    static final int EVENT_VIDEO_READY = 1001;

    private final DialogRewardView rewardView;
    private final LoadingView loadingView;
    private final PlayerView playerView;
    private final WebPage playerWrapper;
    private final SpinnerView spinnerView;
    private final VideoAd adData;
    private final boolean autoStart;
    private final VideoListener listener;
    private ReadyCallback readyCallback;
    private int bufferPercent;
    private boolean visible;
    private boolean hidden;

    public AdVideoController(DialogRewardView rewardView, LoadingView loadingView, PlayerView playerView,
                             FrameLayout frameLayout, WebPage playerWrapper, SpinnerView spinnerView,
                             VideoOption videoOption, VideoAd adData, boolean autoStart, VideoListener listener) {
        this.rewardView = rewardView;
        this.loadingView = loadingView;
        this.playerView = playerView;
        this.playerWrapper = playerWrapper;
        this.spinnerView = spinnerView;
        this.adData = adData;
        this.autoStart = autoStart;
        this.listener = listener;
        // Without an option the video starts muted.
        playerView.setSoundOff(videoOption == null || videoOption.getAutoPlayMuted());
        playerView.setViewListener(loadingView);
        playerView.setVideoCallback(new PlayerCallback());
        if (playerWrapper != null) {
            playerWrapper.getView().setVisibility(View.GONE);
        }
        setVideoUrl(adData.getVideoUrl());
    }

    public void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    /** The app's own playback figures: loaded is the percent buffered so far. */
    public void updateProgress(long position, long duration, int loaded) {
        bufferPercent = loaded;
        rewardView.onDataUpdate(new ParamsBuilder().putPercent(position, duration).getJson());
    }

    public void setVideoUrl(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl) && !videoUrl.equals(playerView.getDataSource())) {
            playerView.setDataSource(videoUrl);
        }
    }

    public void pausePlayback() {
        playerView.pause();
    }

    public void onVisible(boolean visible) {
        this.visible = visible;
        updatePlayback();
    }

    public void onHidden(boolean hidden) {
        this.hidden = hidden;
        updatePlayback();
    }

    /** Plays from the start again, with the ad's page taken away. */
    public void onSeek() {
        if (playerWrapper != null) {
            playerWrapper.dismiss();
            playerWrapper.getView().setVisibility(View.GONE);
        }
        playerView.seekTo(0);
        playerView.play();
    }

    private void updatePlayback() {
        if (visible && !hidden) {
            if (autoStart && playerView.getVideoState() != PlayEvent.COMPLETED) {
                playerView.play();
            }
        } else {
            playerView.pause();
        }
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public int getVideoHeight() {
        return playerView.getViewHeight();
    }

    public int getVideoWidth() {
        return playerView.getViewWidth();
    }

    public int getPlayerState() {
        PlayEvent state = playerView.getVideoState();
        return state == null ? PlayEvent.IDLE.ordinal() : state.ordinal();
    }

    public int getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    public int getDuration() {
        return playerView.getDuration();
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public void release() {
        showSpinner(false);
        playerView.free();
        if (playerWrapper != null) {
            playerWrapper.destroy();
        }
    }

    /** The spinner is missing when the template has no frame for the player. */
    private void showSpinner(boolean show) {
        if (spinnerView == null) {
            return;
        }
        if (show) {
            spinnerView.setVisibility(View.VISIBLE);
            spinnerView.start();
        } else {
            spinnerView.stop();
            spinnerView.setVisibility(View.INVISIBLE);
        }
    }

    private class PlayerCallback implements VideoCallback {
        @Override
        public void onVideoReady() {
            if (readyCallback != null) {
                readyCallback.onReady();
            }
            listener.onEvent(EVENT_VIDEO_READY);
        }

        @Override
        public void onVideoStart() {
            showSpinner(false);
            listener.onPlay();
        }

        @Override
        public void onVideoPause() {
            listener.onPause();
        }

        @Override
        public void onVideoResume() {
            listener.onPlay();
        }

        @Override
        public void onVideoStop() {
            showSpinner(false);
        }

        @Override
        public void onVideoComplete() {
            rewardView.onDataUpdate(new ParamsBuilder().putPercent(playerView.getDuration(), playerView.getDuration()).getJson());
            String page = adData.getLandingUrl();
            if (playerWrapper != null && !TextUtils.isEmpty(page)) {
                playerWrapper.getView().setVisibility(View.VISIBLE);
                playerWrapper.loadUrl(page);
                playerWrapper.show();
            }
        }

        @Override
        public void onVideoError(int code, Exception error) {
            showSpinner(false);
            listener.onError(error == null ? String.valueOf(code) : code + ": " + error.getMessage());
        }

        @Override
        public void onBufferingStart() {
            showSpinner(true);
        }

        @Override
        public void onBufferingEnd() {
            showSpinner(false);
        }

        @Override
        public void onRelease() {
            showSpinner(false);
        }
    }
}
