package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;
import com.bytedance.sdk.openadsdk.core.render.request.AdExtraInfoHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.BaseRewardController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller2.RewardEventReporter;
import com.bytedance.sdk.openadsdk.core.component.reward.controller2.RewardPlayController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller2.VideoPlayerWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity of the reward and full-screen video ads. It owns the controllers that the reward
 * controllers reach through it (player, play state, events) and the state they share:
 * the video's completion, the countdown and the reward.
 */
public class TTBaseVideoActivity extends Activity {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final VideoPlayerWrapper videoPlayer = new VideoPlayerWrapper(this);
    protected final RewardPlayController playController = new RewardPlayController(this);
    protected final RewardEventReporter eventReporter = new RewardEventReporter(this);
    /** Extra values sent with this ad's events. */
    protected final Map<String, Object> eventExtras = new HashMap<>();
    protected boolean videoCompleted;
    protected boolean countdownFinished;
    protected boolean rewardVerified;
    protected int countdownSeconds;
    /** The controller of this ad's style, chosen when the ad is shown. */
    protected BaseRewardController adController;
    /** A reward or exit dialog is up over the page. */
    protected boolean dialogShowing;

    public BaseRewardController getAdController() {
        return adController;
    }

    public Handler getHandler() {
        return handler;
    }

    public VideoPlayerWrapper getVideoPlayer() {
        return videoPlayer;
    }

    public RewardPlayController getPlayController() {
        return playController;
    }

    public RewardEventReporter getEventReporter() {
        return eventReporter;
    }

    public Map<String, Object> getEventExtras() {
        return eventExtras;
    }

    public void pauseVideo() {
        videoPlayer.pause();
    }

    public void resumeVideo() {
        videoPlayer.resume();
    }

    /** Goes on from the given position, with the sound flag the player's seek takes. */
    public void resumeVideo(long position, boolean muted) {
        videoPlayer.seek(position, muted);
    }

    public void closeActivity() {
        finish();
    }

    public void setVideoCompleted(boolean completed) {
        this.videoCompleted = completed;
    }

    public void resetVideoCompleted() {
        this.videoCompleted = false;
    }

    /** Seconds left on the countdown; 0 when it has run out. */
    public void updateCountdown(int seconds) {
        this.countdownSeconds = Math.max(0, seconds);
    }

    public void onCountdownFinished() {
        countdownFinished = true;
        updateCountdown(0);
    }

    public void onRewardVerified() {
        rewardVerified = true;
    }

    /** Skipping is open once the countdown has finished or the reward is granted. */
    public boolean canSkip() {
        return countdownFinished || rewardVerified;
    }

    /** The exit dialog holds the video while it shows. */
    public void onExitDialogShow() {
        pauseVideo();
    }

    public void onExitDialogDismiss() {
        dialogShowing = false;
        if (adController != null) {
            adController.getRewardBar().setBarEnabled(true);
        }
        resumeVideo();
    }

    /** Goes full screen (no status bar) or not, and keeps the screen on or lets it sleep. */
    public void updateWindowState(boolean fullScreen, boolean keepScreenOn) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** The page's status, as the live service reports it, goes to the page's controller. */
    public void updateStatus(int status) {
        if (adController != null) {
            adController.onStatusChanged(status);
        }
    }

    /** Shows (View.VISIBLE) or hides the countdown of the page's bar. */
    public void setCountdownVisibility(int visibility) {
        if (adController != null) {
            adController.getRewardBar().setTimerVisible(visibility == View.VISIBLE);
        }
    }

    /** Shows or hides the page's bar, and lets it take clicks or not. */
    public void showBar(boolean visible, boolean enabled) {
        if (adController != null) {
            adController.getRewardBar().setVisibility(visible ? View.VISIBLE : View.GONE);
            adController.getRewardBar().setBarEnabled(enabled);
        }
    }

    /**
     * Shows or hides the controls over the video: the layout's top and bottom bars, and with
     * withBar the page's bar too.
     */
    public void setVideoControlsVisible(boolean visible, boolean withBar) {
        if (adController == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (adController.getRewardLayout() != null) {
            adController.getRewardLayout().setTopBarVisibility(visibility);
            adController.getRewardLayout().setBottomBarVisibility(visibility);
        }
        if (withBar) {
            adController.getRewardBar().setVisibility(visibility);
        }
    }

    /** The seconds on the countdown; finished ends it. */
    public void updateProgress(int seconds, boolean finished) {
        updateCountdown(seconds);
        if (finished) {
            onCountdownFinished();
        }
    }

    /** Sets the countdown anew; at 0 it has run out. */
    public void resetProgress(int seconds) {
        updateProgress(seconds, seconds <= 0);
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    /** A reward dialog is about to show over the page: the bar takes no clicks meanwhile. */
    public void prepareDialog() {
        dialogShowing = true;
        if (adController != null) {
            adController.getRewardBar().setBarEnabled(false);
        }
    }

    /** The ad's download moved to the given state (1 when it started); later events carry it. */
    public void showDownloadState(int state) {
        eventExtras.put("download_state", state);
    }

    /** The ad's click is sent with this page's extra values. */
    public void setExtraInfoHandler(AdExtraInfoHandler handler) {
        if (handler != null) {
            handler.setExtras(eventExtras);
        }
    }

    /** Events carry this ad's extra values only when it was shown with some. */
    public boolean isExtraEnabled() {
        return !eventExtras.isEmpty();
    }

    /** Takes the ad that EndCardView.show handed over and shows it through its style's controller. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EndCardView ad = EndCardView.take(getIntent().getStringExtra(EndCardView.EXTRA_AD_ID));
        if (ad == null) {
            finish();
            return;
        }
        adController = BaseRewardController.create(this, ad.getAdModel());
        adController.show();
    }

    /** The back key goes to the page's controller, which decides whether the page may close. */
    @Override
    public void onBackPressed() {
        if (adController != null) {
            adController.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playController.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (adController != null) {
            adController.releaseResources();
        }
        playController.onDestroy();
        videoPlayer.destroy();
        super.onDestroy();
    }
}
