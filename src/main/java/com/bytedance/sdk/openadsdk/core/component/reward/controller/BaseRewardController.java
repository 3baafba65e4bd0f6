package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.feature.bar.RewardTopBar;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawVideoTracker;
import com.bytedance.sdk.openadsdk.core.component.reward.feature.card.RewardCard;
import com.bytedance.sdk.openadsdk.core.component.reward.feature.card.RewardCardImpl;
import com.bytedance.sdk.openadsdk.core.config.AdSettings2;
import com.bytedance.sdk.openadsdk.core.config.VideoConfig;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.BaseRewardDialog;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.RewardCallback;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdSettings;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.ad.AdFeatureBuilder;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.timer.PlayTimer;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the reward and full-screen controllers: one per ad style, chosen by the activity. It
 * holds the activity and the ad, drives the video through the activity, and keeps the state that
 * the activity's player reads back (the end state and the playback snapshot).
 */
public abstract class BaseRewardController implements RewardCard.RewardDialogContract {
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
    /** The countdown text is highlighted while the ad still grants its reward by watching. */
    protected boolean enabled;
    /** The ad's video has no length to count down, so its countdown counts as over. */
    protected boolean disabled;
    /** Seconds of play after which the page may be skipped. */
    protected int countdownThreshold;
    /** The ad part of the ad's control config: its countdown and whether it may be skipped. */
    protected final AdSettings playConfig;
    /** The ad is a playable (interactive) one. */
    protected boolean playable;
    /** The style's reward type, as getRewardType gives it once the page's settings are read. */
    protected int rewardType;
    /** The ad's playable page, through its bridge host; ready once a page is attached. */
    protected final AdHost playableLayout;
    /** Counts the seconds the page has shown, from show() to the release of its resources. */
    protected final PlayTimer playTimer;
    /** The screen the page's clicks are reported with. */
    protected final DisplayConfig displayConfig;
    /** The features (click handling) of the page's ad; pages with more ads have more flows. */
    protected AdFeatureBuilder adFlow;
    protected AdFeatureBuilder secondaryFlow;
    protected AdFeatureBuilder tertiaryFlow;
    /** Hears of the rewards that the page's ads earn; a reward verifies the page's reward. */
    protected final RewardCallback rewardListener;
    /** Where a swipe over the page starts: the middle of the screen. */
    protected final float swipeStartX;
    protected final float swipeStartY;
    /** The ad's video size as the ad gives it; 0 when it gives none. */
    protected final float width;
    protected final float height;
    /** How much of the video has played, in percent, as of the last progress update. */
    protected float scale;
    /** The video of the page that shows now is playing (the draw style follows its current page). */
    protected boolean playing;
    /** The page's bar, as the draw style names it. */
    protected final RewardTopBar bar;
    /** The bridge to the ad's playable page (the same host as playableLayout). */
    protected final AdHost bridge;
    /** Reports the video of the page that shows now. */
    protected final DrawVideoTracker videoTracker = new DrawVideoTracker();

    public BaseRewardController(TTBaseVideoActivity activity, AdModel adModel) {
        this.activity = activity;
        this.adModel = adModel;
        this.orientation = adModel == null ? 1 : adModel.getOrientation();
        this.requestId = adModel == null ? null : adModel.getRequestId();
        this.rewardBar = this.barController = new RewardTopBar(activity);
        this.endCardHelper = new RewardCardImpl(this);
        this.playConfig = AdControlConfig.getAdSettings(adModel);
        this.playableLayout = new AdHost(adModel);
        this.playTimer = new PlayTimer(adModel);
        this.displayConfig = new DisplayConfig.Builder()
                .setScreenWidth(DisplayUtils.getScreenWidth(activity))
                .setDensity(DisplayUtils.getDensity(activity))
                .setScaledDensity(DisplayUtils.getScaledDensity(activity))
                .build();
        this.adFlow = new AdFeatureBuilder(activity, adModel, displayConfig, 7);
        this.rewardListener = new RewardCallback() {
            @Override
            public void onReward(int count) {
                BaseRewardController.this.activity.onRewardVerified();
            }
        };
        this.swipeStartX = DisplayUtils.getScreenWidth(activity) / 2f;
        this.swipeStartY = DisplayUtils.getScreenHeight(activity) / 2f;
        AdModel.ResourceInfo resourceInfo = adModel == null ? null : adModel.getResourceInfo();
        this.width = resourceInfo == null ? 0 : resourceInfo.getWidth();
        this.height = resourceInfo == null ? 0 : resourceInfo.getHeight();
        this.bar = rewardBar;
        this.bridge = playableLayout;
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

    @Override
    public AdModel getAdModel() {
        return adModel;
    }

    @Override
    public TTBaseVideoActivity getActivity() {
        return activity;
    }

    /** Seconds the page's video has played, as the layout counts them. */
    @Override
    public int getPlayCount() {
        return rewardLayout == null ? getPlayedSeconds() : rewardLayout.getPlayCounter().get();
    }

    @Override
    public int getRewardCountdown() {
        return getRemainingProgress();
    }

    /** The ad's style number (7 has an end card that shows the countdown). */
    protected int getRewardStyle() {
        return adModel == null ? 0 : adModel.getStyleType();
    }

    public RewardTopBar getRewardBar() {
        return rewardBar;
    }

    public RewardLayout getRewardLayout() {
        return rewardLayout;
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
        View root = createView();
        attachView(root);
        RewardLayout layout = createLayout(isDrawStyle());
        if (root instanceof ViewGroup && layout != null && layout.getParent() == null) {
            ((ViewGroup) root).addView(layout);
        }
        playTimer.start();
        initLayout();
        bindDefaultViews();
        applyBarSettings();
        buildPages();
        setupListeners();
        prepareContent();
    }

    /** The countdown starts from the seconds left to watch. */
    public void loadConfig() {
        enabled = AdSettings2.isRewardEnabled(adModel);
        disabled = getTotalSeconds() <= 0;
        countdownThreshold = VideoConfig.getSkipSeconds(adModel);
        playable = AdTypeHelper.isPlayable(adModel);
        rewardType = getRewardType();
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
        return activity.isDialogShowing();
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
            return;
        }
        // Before the reward, leaving goes through the style's reward dialog; cancelling it goes
        // back to the video.
        createResult(new RewardCallback() {
            @Override
            public void onNegative() {
                activity.onExitDialogDismiss();
            }
        });
    }

    /** Shows the style's reward dialog; the base page has none, so nothing shows. */
    public BaseRewardDialog.Result2 createResult(RewardCallback callback) {
        return new BaseRewardDialog.Result2(false, 0, null);
    }

    /** The name that the exit dialog's text gives the reward: the ad's title. */
    protected String getDialogOptions() {
        return adModel == null ? null : adModel.getTitle();
    }

    /** The page's layout shows with its content. */
    protected void showEndPage() {
        if (rewardLayout != null) {
            rewardLayout.show();
            rewardLayout.setContentVisible(true);
        }
    }

    /** What the video has played so far, for the reward dialog and the events. */
    protected JSONObject getPlayInfo() {
        return activity.getEventReporter().putPlayInfo(new JSONObject());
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
        int total = getTotalSeconds();
        scale = total <= 0 ? 0 : getPlayedSeconds() * 100f / total;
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
        playTimer.stop();
    }

    public void onDestroyView() {
        releaseResources();
    }
}
