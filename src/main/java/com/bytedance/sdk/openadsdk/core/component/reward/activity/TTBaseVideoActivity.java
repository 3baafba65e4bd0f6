package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;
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
        resumeVideo();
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
        playController.onDestroy();
        videoPlayer.destroy();
        super.onDestroy();
    }
}
