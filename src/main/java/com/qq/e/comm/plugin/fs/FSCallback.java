package com.qq.e.comm.plugin.fs;

import android.util.Pair;

import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.registry.ComponentBase;
import com.qq.e.comm.plugin.registry.ComponentEvent;
import com.qq.e.comm.plugin.rewardvideo.RewardInfo;

/**
 * The events of one full-screen ad session: play progress and completion, hiding and closing of
 * the page, and the page's readiness, rebinding and volume.
 */
public class FSCallback extends ComponentBase {
    private final ComponentEvent<Long> playTimeEvent = new ComponentEvent<>();
    private final ComponentEvent<AdLoadInfo> completeEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> hideEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> playEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> startEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> closeEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> rebindEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> pageReadyEvent = new ComponentEvent<>();
    private final ComponentEvent<Float> volumeEvent = new ComponentEvent<>();
    private final ComponentEvent<AdLoadInfo> videoStartedEvent = new ComponentEvent<>();
    private final ComponentEvent<Float> videoProgressEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> videoCompletedEvent = new ComponentEvent<>();
    private final ComponentEvent<Boolean> finishRequestEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> destroyEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> exposeEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> showLandingPageEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> showReadyEndCardEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> showEndCardEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> complainEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> complainSuccessEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> exitRequestEvent = new ComponentEvent<>();
    private final ComponentEvent<AdLoadInfo> adClickEvent = new ComponentEvent<>();
    private final ComponentEvent<AdLoadInfo> innerClickEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> clickHandledEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> endCardRequestEvent = new ComponentEvent<>();
    private final ComponentEvent<Long> rewardProgressEvent = new ComponentEvent<>();
    private final ComponentEvent<RewardInfo> rewardEvent = new ComponentEvent<>();
    private final ComponentEvent<Pair<Integer, Long>> taskCompleteEvent = new ComponentEvent<>();

    /** The time played so far, in milliseconds. */
    public ComponentEvent<Long> playTimeEvent() {
        return playTimeEvent;
    }

    public ComponentEvent<AdLoadInfo> completeEvent() {
        return completeEvent;
    }

    public ComponentEvent<Void> hideEvent() {
        return hideEvent;
    }

    public ComponentEvent<Void> playEvent() {
        return playEvent;
    }

    /** The page is asked to start its ad over again. */
    public ComponentEvent<Void> startEvent() {
        return startEvent;
    }

    public ComponentEvent<Void> closeEvent() {
        return closeEvent;
    }

    public ComponentEvent<Void> rebindEvent() {
        return rebindEvent;
    }

    public ComponentEvent<Void> pageReadyEvent() {
        return pageReadyEvent;
    }

    public ComponentEvent<Float> volumeEvent() {
        return volumeEvent;
    }

    /** A dynamic layout's video began to play; the play's report info. */
    public ComponentEvent<AdLoadInfo> videoStarted() {
        return videoStartedEvent;
    }

    /** A dynamic layout's video played on: the share played so far. */
    public ComponentEvent<Float> videoProgress() {
        return videoProgressEvent;
    }

    public ComponentEvent<Void> videoCompleted() {
        return videoCompletedEvent;
    }

    /** The page asked to finish; true once the close was requested. */
    public ComponentEvent<Boolean> onFinishRequest() {
        return finishRequestEvent;
    }

    public ComponentEvent<Void> onDestroy() {
        return destroyEvent;
    }

    /** The page's video began and the page is exposed. */
    public ComponentEvent<Void> onExpose() {
        return exposeEvent;
    }

    public ComponentEvent<Void> onShowLandingPage() {
        return showLandingPageEvent;
    }

    /** The end card is loaded and is shown as it stands. */
    public ComponentEvent<Void> onShowReadyEndCard() {
        return showReadyEndCardEvent;
    }

    public ComponentEvent<Void> onShowEndCard() {
        return showEndCardEvent;
    }

    public ComponentEvent<Void> onComplain() {
        return complainEvent;
    }

    public ComponentEvent<Void> onComplainSuccess() {
        return complainSuccessEvent;
    }

    /** The user asked to leave the page. */
    public ComponentEvent<Void> onExitRequest() {
        return exitRequestEvent;
    }

    public ComponentEvent<AdLoadInfo> onAdClick() {
        return adClickEvent;
    }

    /** A click inside the page's own content. */
    public ComponentEvent<AdLoadInfo> onInnerClick() {
        return innerClickEvent;
    }

    public ComponentEvent<Void> onClickHandled() {
        return clickHandledEvent;
    }

    public ComponentEvent<Void> onEndCardRequest() {
        return endCardRequestEvent;
    }

    /** The video played far enough for the reward: its position, ms. */
    public ComponentEvent<Long> onRewardProgress() {
        return rewardProgressEvent;
    }

    public ComponentEvent<RewardInfo> onReward() {
        return rewardEvent;
    }

    /** A task on the page is done: its id and value. */
    public ComponentEvent<Pair<Integer, Long>> onTaskComplete() {
        return taskCompleteEvent;
    }
}
