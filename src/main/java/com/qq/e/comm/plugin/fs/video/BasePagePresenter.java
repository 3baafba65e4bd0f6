package com.qq.e.comm.plugin.fs.video;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.adview.video.VideoInterruptInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.callback.biz.VideoStateCallback;
import com.qq.e.comm.plugin.download.confirm.DownloadConfirmImpl;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.fs.cache.ShowTimeCalculator;
import com.qq.e.comm.plugin.fs.endcard.AdPageView;
import com.qq.e.comm.plugin.fs.video.strategy.PageStrategy;
import com.qq.e.comm.plugin.loading.VideoProgress;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.loading.video.VideoPlayer;
import com.qq.e.comm.plugin.registry.ComponentCallback;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.e.comm.plugin.registry.ComponentState;
import com.qq.e.comm.plugin.registry.StateHolder;

/**
 * The common part of a full-screen ad's page: the ad, its policy and container, the player's
 * events relayed to the session's video events, and the page's visibility. Subclasses decide what
 * each page event does.
 */
abstract class BasePagePresenter implements StateHolder {

    protected final Activity activity;
    protected final AdInfo adInfo;
    protected final PageStrategy strategy;
    protected final FrameLayout container;
    protected final DownloadConfirmImpl adSession;
    protected final String traceId;
    /** The report context of the page's ad. */
    protected final ReportParams placementId;
    private final ComponentState state = new ComponentState();

    protected VideoPageView pageView;
    protected AdPageView adPageView;
    protected VideoPlayer player;
    protected PlayerMonitor playerMonitor;
    /** The page's web content; it hears the rewards when it is a VideoRewardListener. */
    protected Object webView;

    /** Set once the page let go of its views; its callbacks hear nothing more. */
    protected boolean released;
    /** True while the video plays and its reward is not given yet. */
    protected boolean playing;
    /** Set once the ad was clicked. */
    protected boolean loaded;
    protected boolean rewarded;
    protected long playStartTime;
    /** Set once the video stopped for good, so the page no longer resumes it. */
    private boolean ended;

    BasePagePresenter(Activity activity, AdInfo adInfo, PageStrategy strategy) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.strategy = strategy;
        this.container = new FrameLayout(activity);
        this.adSession = new DownloadConfirmImpl(activity);
        this.traceId = adInfo.getTraceId();
        this.placementId = ReportParams.from(adInfo);
        bindCallbacks();
    }

    @Override
    public ComponentState getState() {
        return state;
    }

    @Override
    public boolean isDestroyed() {
        return released;
    }

    protected FSCallback getPageCallback() {
        return ComponentRegistry.getInstance(strategy.getCallbackKey(), FSCallback.class);
    }

    protected VideoStateCallback getVideoCallback() {
        return ComponentRegistry.getInstance(strategy.getCallbackKey(), VideoStateCallback.class);
    }

    /** The page was opened over the ad. */
    public abstract void onShow();

    public void onDataLoaded(AdLoadInfo adLoadInfo, boolean isMidPage) {
        if (adLoadInfo.getAdInfo() != null) {
            onPrepare();
        }
    }

    public abstract void onCloseRequested();

    /** The user left the page for another app or page. */
    public abstract void onLeave();

    public abstract void onDestroy();

    /** The page's video began to play. */
    public abstract void onStartPlay();

    /** The user came back to the page. */
    public abstract void onPlayContinue();

    /** Readies the video: the player reports to this page and starts when the ad plays by itself. */
    protected void onPrepare() {
        if (player == null) {
            return;
        }
        player.setVideoCallback(new PlayerEvents());
        player.setProgressListener(new VideoProgress.Listener() {
            @Override
            public void onProgress(int position) {
                onPlayProgress(position);
            }
        });
        playerMonitor = new PlayerMonitor(adInfo, player);
        if (adInfo.isAutoPlay()) {
            player.play();
        }
    }

    /**
     * Records the time played; once the video reaches the policy's reward time, the reward
     * progress goes out (the page's own handler gives the reward once).
     */
    private void onPlayProgress(int position) {
        PlayTimeCalc.setPlayedTime(position);
        int duration = player == null ? 0 : player.getDuration();
        if (playing && duration > 0 && position >= ShowTimeCalculator.calcRewardTime(duration, strategy)) {
            getPageCallback().onRewardProgress().post((long) position);
        }
    }

    /** The page came to the front: a paused video plays on. */
    protected void onPageVisible() {
        if (player != null && !ended && !player.isPlaying()) {
            player.play();
        }
    }

    /** The page went behind a dialog or another page: the video pauses. */
    protected void onPageInvisible() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** The video stopped for good. */
    protected void onRecordPlayEnd() {
        playing = false;
        ended = true;
    }

    /** Once the page's destroy event is out, the page lets go of its player and hears nothing more. */
    protected void bindCallbacks() {
        getPageCallback().onDestroy().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void v) {
                released = true;
                if (player != null) {
                    player.stop();
                }
            }
        });
    }

    /** The video's position at a click, ms; -1 without a video. */
    protected int getAdPosition() {
        return player == null ? -1 : player.getCurrentPosition();
    }

    /** Relays the player's events to the page and to the session's video events. */
    private class PlayerEvents implements VideoCallback {
        @Override
        public void onVideoReady() {
        }

        @Override
        public void onVideoStart() {
            playing = true;
            playStartTime = System.currentTimeMillis();
            onStartPlay();
        }

        @Override
        public void onVideoPause() {
            getVideoCallback().onPause().trigger();
        }

        @Override
        public void onVideoResume() {
        }

        @Override
        public void onVideoStop() {
            onRecordPlayEnd();
            getVideoCallback().onStop().trigger();
        }

        @Override
        public void onVideoComplete() {
            onRecordPlayEnd();
            getVideoCallback().onComplete().trigger();
        }

        @Override
        public void onVideoError(int code, Exception error) {
            onRecordPlayEnd();
            getVideoCallback().onInterrupt().post(new VideoInterruptInfo(code, error));
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingEnd() {
        }

        @Override
        public void onRelease() {
        }
    }
}
