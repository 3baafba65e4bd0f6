package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.feature.bar.RewardTopBar;
import com.bytedance.sdk.openadsdk.core.component.reward.feature.card.RewardCard;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the reward and full-screen controllers: one per ad style, chosen by the activity. It
 * holds the activity and the ad, drives the video through the activity, and keeps the state that
 * the activity's player reads back (the end state and the playback snapshot).
 */
public abstract class BaseRewardController {
    protected final TTBaseVideoActivity activity;
    protected final AdModel adModel;
    /** The ad's orientation; 2 is landscape. */
    protected final int orientation;
    protected final String requestId;
    /** Set once the video's finish state has been put; read back as the end state. */
    protected boolean finished;
    protected boolean visible;
    protected boolean paused;
    protected boolean released;
    protected int status = -1;
    private PlaybackSnapshot playbackSnapshot;
    /** The page's layout, built by the style's createLayout. */
    protected RewardLayout rewardLayout;
    /** The bar over the page (countdown, skip, sound and close). */
    protected RewardTopBar rewardBar;
    /** The same bar, as some styles name it. */
    protected RewardTopBar barController;
    protected RewardCard endCardHelper;

    public BaseRewardController(TTBaseVideoActivity activity, AdModel adModel) {
        this.activity = activity;
        this.adModel = adModel;
        this.orientation = adModel == null ? 1 : adModel.getOrientation();
        this.requestId = adModel == null ? null : adModel.getRequestId();
        this.rewardBar = this.barController = new RewardTopBar(activity);
    }

    /**
     * The controller for the ad's style: draw pages, then the swiper, the countdown page and the
     * live video; any other ad gets the default layout, and a custom style the end controller.
     */
    public static BaseRewardController create(TTBaseVideoActivity activity, AdModel adModel) {
        if (RewardDrawController.isSupported(adModel)) {
            return new RewardDrawController(activity, adModel);
        }
        if (RewardSwiperController.canShowSwiper(adModel)) {
            return new RewardSwiperController(activity, adModel);
        }
        if (RewardCountdownController.isSupported(adModel)) {
            return new RewardCountdownController(activity, adModel);
        }
        if (RewardVideoController.isVideoEnabled(adModel)) {
            return new RewardVideoController(activity, adModel);
        }
        if (RewardLayoutDefault.isEligible(adModel)) {
            return new RewardLayoutDefault(activity, adModel);
        }
        return new RewardVideoEndController(activity, adModel);
    }

    /** The controller's root view, built for its style; by default an empty full-screen frame. */
    public View createView() {
        return createPlaceholderView();
    }

    /** The page's layout for this style; by default a plain one. */
    public RewardLayout createLayout(boolean fullScreen) {
        rewardLayout = new RewardLayout(activity, adModel, fullScreen, rewardBar);
        return rewardLayout;
    }

    public View createPlaceholderView() {
        FrameLayout frame = new FrameLayout(activity);
        frame.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return frame;
    }

    /**
     * Builds the page in the order the styles rely on: settings, view, layout, the bar's buttons
     * and the pages.
     */
    public void show() {
        loadConfig();
        attachView(createView());
        initLayout();
        bindDefaultViews();
        applyBarSettings();
        buildPages();
        setupListeners();
        prepareContent();
    }

    /** The countdown starts from the seconds left to watch. */
    public void loadConfig() {
        activity.updateCountdown(getRemainingProgress());
    }

    public void attachView(View view) {
        activity.setContentView(view);
    }

    /** Steps of show() that a style fills in; the base page has no layout, bar or pages of its own. */
    protected void initLayout() {
    }

    public void bindDefaultViews() {
    }

    public void applyBarSettings() {
    }

    public void showRewardBar() {
    }

    protected void setupListeners() {
    }

    protected void prepareContent() {
    }

    protected void notifySwiperItems() {
    }

    public void buildPages() {
        released = false;
    }

    public void releasePages() {
        released = true;
    }

    protected int getSwiperMaxOffset() {
        return 0;
    }

    protected int getSwiperOffset() {
        return 0;
    }

    protected int getSwiperOffsetFor(boolean max) {
        return max ? getSwiperMaxOffset() : getSwiperOffset();
    }

    /** Adds this ad's event extras to an event's parameters. */
    public void fillParams(Map<String, Object> params) {
        params.putAll(activity.getEventExtras());
    }

    public void fillResultParams(Map<String, Object> params) {
        fillParams(params);
    }

    public void fillPageInfo(JSONObject info) {
        for (Map.Entry<String, Object> extra : activity.getEventExtras().entrySet()) {
            try {
                info.put(extra.getKey(), extra.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDrawStyle() {
        return false;
    }

    public boolean isAutoPlay() {
        return true;
    }

    public boolean isVideoOnly() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean isPlayable() {
        return false;
    }

    public boolean isDialogShowing() {
        return false;
    }

    /** Whether the video has reached its finish state, handed to the view controller at the end. */
    public boolean getEndState() {
        return finished;
    }

    /** The last state of the video (position, playing, muted) that the player saved. */
    public PlaybackSnapshot getPlaybackSnapshot() {
        return playbackSnapshot;
    }

    public void setPlaybackSnapshot(PlaybackSnapshot playbackSnapshot) {
        this.playbackSnapshot = playbackSnapshot;
    }

    public void putFinishState() {
        finished = true;
        activity.setVideoCompleted(true);
    }

    public void onVisibilityChanged(boolean show) {
        visible = show;
    }

    public void onResume() {
        if (!paused) {
            activity.resumeVideo();
        }
    }

    public void onPause(boolean focused) {
        activity.pauseVideo();
    }

    public void onStop() {
        activity.pauseVideo();
    }

    public void setPlaybackPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            pauseCurrentPage();
        } else {
            resumeCurrentPage();
        }
    }

    public void pauseCurrentPage() {
        activity.pauseVideo();
    }

    public void resumeCurrentPage() {
        activity.resumeVideo();
    }

    /** The base has no page of its own to return from; styles that open one handle their codes. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
        if (canSkip()) {
            activity.closeActivity();
        }
    }

    public boolean canSkip() {
        return activity.canSkip();
    }

    /** The last status that the live service reported for this page. */
    public void onStatusChanged(int status) {
        this.status = status;
    }

    /** Seconds of the video played so far. */
    protected int getPlayedSeconds() {
        return (int) (activity.getVideoPlayer().getPlayedPosition() / 1000);
    }

    /** The ad's video length in seconds. */
    protected int getTotalSeconds() {
        return (int) activity.getVideoPlayer().getAdDuration();
    }

    protected int getRemainingSeconds() {
        return activity.getVideoPlayer().getRemainingSeconds();
    }

    protected void updateCountdown(int seconds) {
        activity.updateCountdown(seconds);
    }

    /** Seconds left before the reward, never below 0. */
    protected int getRemainingProgress() {
        return Math.max(0, getTotalSeconds() - getPlayedSeconds());
    }

    protected int getRemainingAdjusted(boolean isLoaded) {
        return getRemainingProgress();
    }

    protected int getWatchedProgress() {
        return getPlayedSeconds();
    }

    /** Shows the seconds left and ends the countdown when none are left. */
    protected void updateProgress() {
        int remaining = getRemainingProgress();
        activity.updateCountdown(remaining);
        if (remaining == 0) {
            activity.onCountdownFinished();
        }
    }

    public void onProgressUpdate() {
        if (hasCountdown()) {
            updateProgress();
        }
    }

    protected boolean hasCountdown() {
        return true;
    }

    /** The end step: the video stops and its finish state is put. */
    protected void playEndCard() {
        activity.pauseVideo();
        putFinishState();
    }

    protected boolean isEndCardEnabled() {
        return false;
    }

    public boolean isEndCardShown() {
        return finished && isEndCardEnabled();
    }

    /** Finishing waits for the finish state. */
    public boolean isFinishable() {
        return finished;
    }

    protected boolean isSkipAllowed() {
        return canSkip();
    }

    public boolean isSkipEnabled() {
        return isSkipAllowed();
    }

    /** Closing opens with skipping. */
    public boolean isCloseEnabled() {
        return canSkip();
    }

    public boolean isCloseable() {
        return isCloseEnabled();
    }

    public boolean canClose() {
        return isCloseEnabled();
    }

    /** The back key is held until skipping opens. */
    public boolean isBackKeyDisabled() {
        return !canSkip();
    }

    public int getAdType() {
        return adModel.getAdType();
    }

    public int getMaxCount() {
        return getRewardType();
    }

    /** The style's reward type; the base reports the ad's own type. */
    public int getRewardType() {
        return getAdType();
    }

    public void releaseResources() {
        released = true;
    }

    public void onDestroyView() {
        releaseResources();
    }
}
