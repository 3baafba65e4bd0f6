/*
 * Runs the business logic of a full-screen video ad page. It reacts to lifecycle, playback, click,
 * reward and dialog events on callback channels, and decides whether closing shows a landing page,
 * an end card or a confirmation dialog, or closes at once. bindCallbacks wires every subscription.
 * The handlers share pageState, the dialogShowing, adPlayed and finishRequested flags, and
 * inherited state such as playing, player and pageView. pageState starts at 1 or 2 from the ad's
 * auto-play flag, becomes 4 in onLeave, and becomes 3 in onDestroy or when an end card is
 * requested. Exit requests go through handleExit into handleVideoComplete or handleDirectFinish,
 * which can both end in handleFallback.
 */
package com.qq.e.comm.plugin.fs.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adview.video.VideoInterruptInfo;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.callback.biz.DialogStateCallback;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.fs.cache.AdLauncher;
import com.qq.e.comm.plugin.fs.cache.FileDownloadManager;
import com.qq.e.comm.plugin.fs.cache.PlayReporter;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.fs.cache.ShowTimeCalculator;
import com.qq.e.comm.plugin.fs.ui.listener.VideoRewardListener;
import com.qq.e.comm.plugin.fs.floatbar.ComplaintDialog;
import com.qq.e.comm.plugin.fs.video.strategy.PageStrategy;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.popup.ComplainDialog;
import com.qq.e.comm.plugin.registry.ComponentCallback;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.e.comm.plugin.rewardvideo.RewardInfo;
import com.qq.e.comm.plugin.rewardvideo.RewardTrigger;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil2;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoReporter;
import com.qq.e.comm.plugin.touch.TouchTracker;
import com.qq.e.comm.plugin.touch.info.TouchInfo;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.ViewReporter;

import java.util.Locale;

/**
 * 视频落地页内业务逻辑处理
 */
class VideoPagePresenter extends BasePagePresenter {

    /**
     * 视频未完成时关闭的提示弹窗
     */
    protected ComplaintDialog actionDialog;

    /**
     * 是否已请求关闭
     */
    private boolean finishRequested;

    /**
     * 标记是否有未执行完而阻塞流程的弹窗
     */
    private boolean dialogShowing = false;

    /**
     * 标记视频播放是否被中断
     */
    private boolean adPlayed = false;

    /**
     * 页面状态
     */
    public int pageState;

    /**
     * 视频落地页 presenter 初始化
     *
     * @param activity {@link Activity} 广告对应的容器
     * @param adInfo   {@link AdInfo} 广告对象
     */
    public VideoPagePresenter(Activity activity, AdInfo adInfo, PageStrategy strategy) {
        super(activity, adInfo, strategy);
        // Initial state comes from the ad alone: 1 when it auto-plays, 2 otherwise. onResumePage
        // restores the same pair after a leave.
        pageState = adInfo.isAutoPlay() ? 1 : 2;
    }

    protected DialogStateCallback getDialogState() {
        // Looks up the dialog-state channel under the strategy's callback key, the same key used
        // for the lifecycle channel in bindCallbacks. Posts and subscriptions made here reach each
        // other only through that shared key.
        return ComponentRegistry.getInstance(strategy.getCallbackKey(), DialogStateCallback.class);
    }

    private boolean isDialogShowing() {
        return dialogShowing;
    }

    /**
     * 是否有落地页内容
     *
     * @return true: 有落地页等并且可交互 false: 无落地页
     */
    private boolean hasLandingPage() {
        // A null adInfo or reward config yields false, so callers treat the ad as having no
        // landing page and fall through to end card or close.
        return pageView != null && adInfo != null && adInfo.getRewardConfig() != null
                && adInfo.getRewardConfig().isPageValid();
    }

    @Override
    public void onShow() {
        // After onLeave has set state 4, showing again resumes the page instead of reporting and
        // closing it.
        if (pageState == 4) {
            onResumePage();
            return;
        }

        // Reports the flag as true here, while onDataLoaded reports it as false. The close event
        // follows immediately.
        PlayReporter.reportFlag(adInfo, true);

        getPageCallback().closeEvent().trigger();
    }

    @Override
    public void onDataLoaded(AdLoadInfo adLoadInfo, boolean isMidPage) {
        // The base load runs first. The local adInfo is the loaded ad and shadows the field, so
        // the report uses the newly loaded ad.
        super.onDataLoaded(adLoadInfo, isMidPage);

        AdInfo adInfo = adLoadInfo.getAdInfo();
        if (adInfo == null) {
            return;
        }

        PlayReporter.reportFlag(adInfo, false);
    }

    @Override
    public void onCloseRequested() {
        // Once set, later end-card requests are ignored, because the onEndCardRequest handler
        // checks this flag.
        finishRequested = true;
        getPageCallback().onFinishRequest().post(true);
    }

    @Override
    public void onLeave() {
        // After release, leaving does nothing and pageState keeps its previous value.
        if (released) {
            return;
        }

        onPageInvisible();

        // State 4 makes onShow and onPlayContinue resume the page, makes onDestroy return early,
        // and stops RESUMED from restoring visibility.
        pageState = 4;
    }

    @Override
    public void onDestroy() {
        Logger.log(decrypt_string.decrypt(new int[]{21879, 57, 22, 3, 30, 1, 18, 49, 36, 39, 5, 18, 4, 18, 25, 3, 18,
                        5}),
                decrypt_string.decrypt(new int[]{8559, 0, 1, 42, 1, 11, 44, 14, 29, 11, 60, 7, 0, 24}));
        // A page that was left (state 4) is not torn down here: the view stays attached, onDestroy
        // is not triggered and the monitor is not released.
        if (pageState == 4) {
            return;
        }

        if (!released) {
            // The view removal is posted rather than run inline, so it happens after the current
            // call returns.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    container.removeView(pageView);
                }
            });
        }

        getPageCallback().onDestroy().trigger();

        if (playerMonitor != null) {
            playerMonitor.release();
        }

        // State 3 stops onPageVisible from running and stops showActionDialog from opening.
        pageState = 3;
    }

    @Override
    protected void onPrepare() {
        // When a landing page or end card is available, both the strategy's preparation and the
        // base prepare are skipped entirely.
        if (hasLandingPage() || hasEndCard()) {
            return;
        }

        strategy.prepare(activity);

        super.onPrepare();
    }

    @Override
    public void onStartPlay() {
        Logger.log(decrypt_string.decrypt(new int[]{48798, 208, 255, 234, 247, 232, 251, 216, 205, 206, 236, 251, 237,
                        251, 240, 234, 251, 236}),
                decrypt_string.decrypt(new int[]{20413, 210, 211, 252, 249, 248, 197, 205, 210, 206, 200, 207, 216}));
        // Posted to the container's queue so attaching the touch tracker, the expose event and the
        // view reports run after the current work on that view finishes.
        container.post(new Runnable() {
            @Override
            public void run() {
                TouchTracker.getInstance().attach(container, adInfo);
                getPageCallback().onExpose().trigger();
                AdLauncher.sendViewResult(adInfo, container, 3);
                ViewReporter.reportViewTree(container, adInfo);
            }
        });

        strategy.onVideoStart();
    }

    @Override
    public void onPlayContinue() {
        // For an ad that AdLauncher does not report as cached, continue only logs and changes
        // nothing.
        if (!AdLauncher.isCached(adInfo)) {
            Logger.log(decrypt_string.decrypt(new int[]{50316, 194, 237, 248, 229, 250, 233, 202, 223, 220, 254, 233,
                            255, 233, 226, 248, 233, 254}),
                    decrypt_string.decrypt(new int[]{23457, 206, 207, 227, 192, 194, 202, 241, 211, 196, 210, 210,
                            196, 197, 129, 196, 207, 192, 195, 205, 196, 129, 156, 129, 199, 192, 205, 210, 196}));
            return;
        }
        // In state 3 this calls onShow, which, since the state is not 4, reports the flag and
        // triggers close.
        if (pageState == 3) {
            onShow();
            return;
        }
        if (pageState == 4) {
            onResumePage();
            return;
        }
        // A null player counts as a valid play time. For example, with a minimum position of 5000
        // and a current position of 3000, nothing happens and the page stays visible.
        boolean validPlayTime = (player == null || player.getCurrentPosition() >= strategy.getMinPlayPosition());
        if (validPlayTime) {
            onPageInvisible();
            // The page is hidden first. Exit only follows when the strategy asks for it.
            if (strategy.shouldExitOnContinue()) {
                handleExit();
            }
        }
    }

    @Override
    protected void onPageVisible() {
        // Once the state is 3, visibility is never restored, even on lifecycle resume or dialog
        // dismiss.
        if (pageState == 3) {
            return;
        }
        super.onPageVisible();
    }

    private void onResumePage() {
        onPageVisible();

        if (adPageView != null) {
            adPageView.refresh();
        }
        // 刷新状态
        if (adInfo != null) {
            // If adInfo is null the state stays 4, so later onShow calls keep resuming.
            pageState = adInfo.isAutoPlay() ? 1 : 2;
        }
    }

    private boolean isEndCardReady() {
        return pageView != null && pageView.getEndCard() != null && pageView.getEndCard().isReady();
    }

    @Override
    protected void onRecordPlayEnd() {
        super.onRecordPlayEnd();
        if (adInfo != null) {
            // The end time is stamped after the base recording and before the play-times report.
            adInfo.setEndTime(System.currentTimeMillis());
            PlayReporter.reportPlayTimes(adInfo);
        }
    }

    private boolean hasEndCard() {
        // Differs from isEndCardReady by checking isAvailable instead of isReady. handleFallback
        // uses both to pick between the two end-card events.
        return pageView != null && pageView.getEndCard() != null && pageView.getEndCard().isAvailable();
    }

    private void handleExit() {
        // The strategy's confirm-close setting picks the dialog-capable path; otherwise the page
        // finishes directly.
        if (strategy.shouldConfirmClose()) {
            handleVideoComplete();
        }
        else {
            handleDirectFinish();
        }

        // The monitor is notified after either branch has run.
        if (playerMonitor != null) {
            playerMonitor.onExit();
        }
    }

    /**
     * 返回关闭时的处理，视频未播完时弹窗提示，否则按落地页、尾帧的顺序处理
     */
    private void handleVideoComplete() {
        // The close time is stamped on every exit, whichever branch follows.
        adInfo.setCloseTime(System.currentTimeMillis());
        // Not playing, or the playback was interrupted (adPlayed), means no confirmation is
        // needed. Any open action dialog is cancelled, then the landing page, a close or the
        // fallback follows.
        if (!playing || adPlayed) { // 没有在播放状态，或者播放已中断
            if(actionDialog != null && actionDialog.isShowing()){ // 关掉提示弹窗
                actionDialog.cancel();
            }
            if (!hasLandingPage()) {
                // Without a landing page, the strategy chooses between closing at once and the
                // end-card or ad-page fallback.
                if (strategy.isRewardAfterReturn()) {
                    onPageInvisible();
                    getPageCallback().closeEvent().trigger();
                }
                else {
                    handleFallback();
                }
            }
            else { // 优先显示落地页
                onPageInvisible();
                getPageCallback().onShowLandingPage().trigger();
            }
            return;
        }
        // Reaching here means playback is active and was not interrupted.
        onPageInvisible();
        if (strategy.canCloseDirectly()) {
            getPageCallback().closeEvent().trigger();
        }
        else {
            // The video duration in seconds is converted to milliseconds, then adjusted by the
            // strategy. For example, with a reward time of 15000 and a played time of 13500, 14500
            // < 15000, so the formatted message shows 13.
            int videoDuration = (int) ShowTimeCalculator.calcRewardTime(RewardVideoUtil2.getVideoDuration(adInfo) * 1000, strategy);
            int playDuration = PlayTimeCalc.getPlayedTime();
            String desc;
            // A one-second tolerance applies. With the same reward time of 15000 and a played time
            // of 14200, 15200 ≥ 15000, so an auto-play ad gets the fixed text. A non-auto-play ad
            // always gets the formatted text.
            if (!adInfo.isAutoPlay() || playDuration + 1000L < videoDuration) {
                // Integer division truncates the played time to whole seconds.
                desc = String.format(Locale.getDefault(),
                        decrypt_string.decrypt(new int[]{49533, 84159, 112246, 110492, 93, 88, 25, 93, 112815,
                                102926, 103058, 82634, 106218, 104491, 103372, 119, 112915, 84697, 84220, 112838,
                                106109, 103786, 81506}),
                        playDuration / 1000);
            }
            else {
                desc = decrypt_string.decrypt(new int[]{20188, 70992, 76712, 116510, 80343, 73135, 73011, 118123,
                        69963, 71562, 72813, 214, 79538, 116088, 116573, 79719, 70108, 72395, 111043});
            }
            showActionDialog(desc,
                    decrypt_string.decrypt(new int[]{63119, 103452, 113088, 110553, 107582, 102837, 113045}),
                    decrypt_string.decrypt(new int[]{14095, 86577, 92172, 93785, 91582, 85684, 92175}));
        }
    }

    /**
     * 直接关闭时的处理
     */
    private void handleDirectFinish() {
        // If the strategy rewards on click, the page closes. Otherwise the end card or ad page may
        // still be shown.
        if (strategy.isClickReward()) {
            getPageCallback().closeEvent().trigger();
        }
        else {
            handleFallback();
        }
    }

    /**
     * 显示投诉页面
     */
    private void showComplainDialog() {
        // A new dialog is built on each call. The complain-success callback is forwarded as a page
        // event.
        ComplainDialog dialog = new ComplainDialog(activity, adInfo);
        dialog.setComplainListener(new ComplainDialog.ComplainListener() {
            @Override
            public void onComplainSuccess() {
                getPageCallback().onComplainSuccess().trigger();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Type 1 marks the complain dialog; the action dialog uses 2. Dismiss triggers
                // onPageVisible through the subscription in bindCallbacks.
                getDialogState().onDismiss().post(1);
            }
        });
        // Posted before show, so the page is already invisible and dialogShowing is true while the
        // dialog is up.
        getDialogState().onShow().post(1);
        dialog.show();
    }

    /**
     * 奖励条件未满足，仍然需要关闭的话，关闭页面
     */
    private void handleFallback() {
        // A ready end card is shown without hiding the page first. One that is available but not
        // ready hides the page, then requests the end card, whose subscriber sets state 3.
        if (hasEndCard()) {
            if (isEndCardReady()) {
                getPageCallback().onShowReadyEndCard().trigger();
            }
            else {
                onPageInvisible();
                getPageCallback().onShowEndCard().trigger();
            }
            return;
        }
        // Without an end card, the ad page view is shown if it exists; otherwise the page closes.
        if (adPageView != null) {
            onPageInvisible();
            adPageView.show();
        } else {
            onPageInvisible();
            getPageCallback().closeEvent().trigger();
        }
    }

    /**
     * 显示视频未完成时关闭的提示弹窗
     *
     * @param actionText 提示视频实际播放时长文本
     */
    private void showActionDialog(String actionText, String queryKKResult, String queryApkStatus) {
        // State 3 means the page is closed or an end card was requested, so no dialog is shown.
        if (pageState == 3) { // 页面已关闭不展示弹窗
            return;
        }
        // The dialog is created lazily once and reused on later calls. handleVideoComplete cancels
        // it if it is still showing.
        if (actionDialog == null) {
            actionDialog = new ComplaintDialog(activity);
        }
        actionDialog.showDialog(activity, adInfo, strategy, actionText, queryKKResult, queryApkStatus,
                new ComplaintDialog.ActionListener() {
                    @Override
                    public void onDismiss() {
                        getDialogState().onDismiss().post(2);
                    }

                    @Override
                    public void onClose() {
                        // The dialog's close action closes the whole page.
                        getPageCallback().closeEvent().trigger();
                    }
                });
        // Marks the dialog as open, which hides the page until its dismiss posts type 2.
        getDialogState().onShow().post(2);
    }

    VideoRewardListener getVideoListener() {
        // Returns the web view only if it implements the listener, otherwise logs and returns
        // null. The reward handlers check for null; the display-result calls pass the value on as
        // is.
        if (webView instanceof VideoRewardListener) {
            return (VideoRewardListener) webView;
        }
        else {
            Logger.w(decrypt_string.decrypt(new int[]{57828, 170, 133, 144, 141, 146, 129, 162, 183, 180, 150, 129,
                            151, 129, 138, 144, 129, 150}),
                    decrypt_string.decrypt(new int[]{9664, 173, 150, 169, 164, 165, 175, 129, 164, 150, 169, 165, 183,
                            224, 173, 181, 179, 180, 224, 162, 165, 224, 137, 134, 147, 142, 161, 180, 169, 182, 165,
                            150, 169, 164, 165, 175, 129, 164, 150, 169, 165, 183}));
            return null;
        }
    }

    /**
     * 绑定可响应的操作
     */
    @Override
    protected void bindCallbacks() {
        // Base bindings run first, then the session binds dialog state for this ad.
        super.bindCallbacks();
        adSession.bindDialogState(adInfo);
        ComponentRegistry.getInstance(strategy.getCallbackKey(), LifecycleCallback.class).lifecycleEvent()
                .subscribe(new ComponentCallback<LifecycleCallback.State>(this) {
            @Override
            public void onResult(LifecycleCallback.State adCloseEvent) {
                if (adCloseEvent == null) {
                    return;
                }
                // Only RESUMED and PAUSED are handled; other states are ignored.
                switch (adCloseEvent) {
                    case RESUMED:
                        if (!isDialogShowing()
                            && pageState != 4) { // 弹窗期间不更新状态，以免弹窗结束时误处理
                            onPageVisible();
                        }
                        break;
                    case PAUSED:
                        // PAUSED hides the page only in state 1.
                        if (pageState == 1) {
                            onPageInvisible();
                        }
                        break;
                }
            }
        });

        // 关闭/完成事件
        getPageCallback().onExitRequest().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void v) {
                handleExit();
            }
        });

        getPageCallback().onAdClick().subscribe(new ComponentCallback<AdLoadInfo>(this) {
            @Override
            public void onResult(AdLoadInfo adLoadInfo) {
                // The position is computed once and written to both the touch info and the load
                // info.
                int adPosition = getAdPosition();
                TouchInfo dmp = TouchTracker.getInstance().getTouchInfo(container);
                if (dmp != null) {
                    dmp.setClickArea(adLoadInfo.clickArea);
                    dmp.setClickSource(adLoadInfo.clickSource);
                    dmp.setActionType(adLoadInfo.actionType);
                    // Action type 2 carries an extra value and type 5 a start and end range; other
                    // types set neither.
                    if (2 == adLoadInfo.actionType) {
                        dmp.setActionExtra(adLoadInfo.actionExtra);
                    }
                    else if (5 == adLoadInfo.actionType) {
                        dmp.setActionRange(adLoadInfo.startValue, adLoadInfo.endValue);
                    }
                    dmp.setClickExtras(adLoadInfo.params);
                    dmp.setInteractType(adLoadInfo.interactType);
                    dmp.setInteractData(adLoadInfo.interactData);
                    dmp.setInteractResult(adLoadInfo.interactResult);
                    dmp.setAdPosition(adPosition);
                }
                adLoadInfo.touchData = TouchTracker.getInstance().getTouchData(container);
                adLoadInfo.adPosition = adPosition;
                reportAdLoaded(adLoadInfo);
                // Only a full ad click sets loaded; inner clicks report without it.
                loaded = true;
            }
        });

        getPageCallback().onInnerClick().subscribe(new ComponentCallback<AdLoadInfo>(this) {
            @Override
            public void onResult(AdLoadInfo adLoadInfo) {
                // Unlike onAdClick, this path sets no action extra, range or ad position, and
                // leaves loaded untouched.
                TouchInfo dmp = TouchTracker.getInstance().getTouchInfo(container);
                if (dmp != null) {
                    dmp.setClickArea(adLoadInfo.clickArea);
                    dmp.setClickSource(adLoadInfo.clickSource);
                    dmp.setActionType(adLoadInfo.actionType);
                    dmp.setClickExtras(adLoadInfo.params);
                    dmp.setInteractType(adLoadInfo.interactType);
                    dmp.setInteractData(adLoadInfo.interactData);
                    dmp.setInteractResult(adLoadInfo.interactResult);
                }

                adLoadInfo.touchData = TouchTracker.getInstance().getTouchData(container);
                reportAdLoaded(adLoadInfo);
            }
        });

        getPageCallback().onEndCardRequest().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void v) {
                // After onCloseRequested, end-card requests are only logged.
                if (finishRequested) {
                    Logger.log(decrypt_string.decrypt(new int[]{38726, 8, 39, 50, 47, 48, 35, 0, 21, 22, 52, 35, 53,
                                    35, 40, 50, 35, 52}),
                            decrypt_string.decrypt(new int[]{29592, 220, 253, 245, 247, 223, 249, 245, 253, 184, 253,
                                    234, 234, 247, 234}));
                    return;
                }
                if (adPageView != null) {
                    adPageView.show();
                }
            }
        });

        getPageCallback().onRewardProgress().subscribe(new ComponentCallback<Long>(this) {
            @Override
            public void onResult(Long progress) {
                // The reward is given once per playback. Setting playing to false below makes
                // later progress events return here.
                if (!playing || progress == null) {
                    return;
                }

                // The play start time is reset when the reward is given.
                playStartTime = System.currentTimeMillis();

                int rewardType = 0;

                RewardVideoReporter.reportBeforeReward(RewardTrigger.PLAY_PROGRESS, adInfo,
                        player == null ? -1 : player.getDuration(),
                        progress, PlayTimeCalc.getPlayedTime(), player == null ? null : player.getVideoState(),
                        false, false);

                // Reward type is 1 for reward ads, otherwise 0; the task path uses 2.
                if (adInfo.isRewardAd()) {
                    rewardType = 1;
                }
                // The reward is posted between the before-reward and after-reward reports. The
                // reward amount comes from the strategy, and the fourth argument is fixed at -1.
                getPageCallback().onReward().post(
                        new RewardInfo(progress, //
                                PlayTimeCalc.getPlayedTime(), //
                                strategy.getRewardAmount(), //
                                -1, traceId, rewardType) //
                );

                VideoRewardListener listener = getVideoListener();
                if (listener != null) {
                    listener.onReward(rewardType);
                }
                playing = false;
                RewardVideoReporter.reportAfterReward(RewardTrigger.PLAY_PROGRESS, adInfo,
                        player == null ? -1 : player.getDuration(),
                        progress, PlayTimeCalc.getPlayedTime(), player == null ? null : player.getVideoState(),
                        false, false);
                // The file download manager's finishLoading is called for this ad once the reward
                // has been posted.
                FileDownloadManager.getInstance().finishLoading(adInfo, null);
            }
        });

        getPageCallback().onTaskComplete().subscribe(new ComponentCallback<Pair<Integer, Long>>(this) {
            @Override
            public void onResult(final Pair<Integer, Long> pair) {
                if (pair == null) {
                    return;
                }
                Integer taskId = pair.first;
                // The reward is given only when the task id equals the reward config's id. A null
                // id or a null config falls to the report branch.
                if (taskId != null && adInfo.getRewardConfig() != null
                        && taskId == adInfo.getRewardConfig().getRewardId()) {
                    int rewardType = 0;
                    if (adInfo.isRewardAd()) {
                        rewardType = 2;
                    }
                    // Sets rewarded but, unlike the progress path, leaves playing unchanged.
                    rewarded = true;
                    getPageCallback().onReward().post(
                            new RewardInfo(pair.second == null ? -1 : pair.second, //
                                    PlayTimeCalc.getPlayedTime(), //
                                    strategy.getRewardAmount(), //
                                    -1, traceId, rewardType) //
                    );
                    VideoRewardListener listener = getVideoListener();
                    if (listener != null) {
                        listener.onReward(rewardType);
                    }
                } else {
                    // Mismatched or null task ids are reported with the placement id instead of
                    // granting a reward.
                    StatReporter.report(1403021,
                            placementId,
                            2,
                            taskId,
                            null);

                }
            }
        });

        getVideoCallback().onPause().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void v) {
                // Pause and complete send display result 0, interrupt sends 2, and a click in
                // state 1 sends 3.
                AdLauncher.sendDisplayResult(adInfo, getVideoListener(), strategy.getScene(), 0);
            }
        });

        getVideoCallback().onInterrupt().subscribe(new ComponentCallback<VideoInterruptInfo>(this) {
            @Override
            public void onResult(VideoInterruptInfo abnormalEvent) {
                // Marks the playback as interrupted, so handleVideoComplete later skips the
                // confirmation dialog.
                adPlayed = true;
                AdLauncher.sendDisplayResult(adInfo, getVideoListener(), strategy.getScene(), 2);
                // Passing false means an interrupt never closes directly; it can only lead to the
                // end card.
                onPlayStopped(false);
            }
        });

        getVideoCallback().onStop().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void v) {
                // Stop and complete pass true, so a strategy that rewards on complete closes the
                // page.
                onPlayStopped(true);
            }
        });

        getVideoCallback().onComplete().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void c) {
                AdLauncher.sendDisplayResult(adInfo, getVideoListener(), strategy.getScene(), 0);
                onPlayStopped(true);
            }
        });

        getPageCallback().onShowEndCard().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void v) {
                // Requesting the end card sets state 3, which blocks later visibility changes and
                // the action dialog.
                pageState = 3;
            }
        });

        getPageCallback().onComplain().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void v) {
                showComplainDialog();
            }
        });

        getDialogState().onShow().subscribe(new ComponentCallback<Integer>(this) {
            @Override
            public void onResult(Integer type) {
                // While set, RESUMED events do not make the page visible, so the dialog's own
                // dismiss decides when it reappears.
                dialogShowing = true;
                onPageInvisible();
            }
        });

        getDialogState().onDismiss().subscribe(new ComponentCallback<Integer>(this) {
            @Override
            public void onResult(Integer type) {
                dialogShowing = false;
                onPageVisible();
            }
        });

    }

    private void onPlayStopped(boolean isExit) {
        // Closing on completion takes priority. Otherwise an available end card is requested, and
        // with none nothing happens.
        if (isExit && strategy.isRewardOnComplete()) {
            getPageCallback().closeEvent().trigger();
            return;
        }
        if (hasEndCard()) {
            getPageCallback().onShowEndCard().trigger();
        }
    }

    private void reportAdLoaded(AdLoadInfo adLoadInfo) {
        // The strategy is notified before the click is logged and handled.
        strategy.onClick();
        String reportMessage = decrypt_string.decrypt(new int[]{22362, 53, 52, 27, 30, 25, 54, 51, 57, 49, 118, 122,
                57, 54, 51, 57, 49, 27, 40, 63, 59, 122, 96, 122}) + adLoadInfo.clickSource;
        Logger.log(decrypt_string.decrypt(new int[]{48190, 112, 95, 74, 87, 72, 91, 120, 109, 110, 76, 91, 77, 91, 80,
                74, 91, 76}), reportMessage);

        // The launcher is told whether a landing page exists, which affects how the click is
        // handled.
        AdLauncher.showAd(adSession, adLoadInfo, hasLandingPage(), container);
        // The display result is sent only in state 1 and only when the load info carries an ad.
        if (pageState == 1 && adLoadInfo.getAdInfo() != null) {
            AdLauncher.sendDisplayResult(adLoadInfo.getAdInfo(), getVideoListener(), strategy.getScene(), 3);
        }
        // The click-handled event fires last, after launch and display reporting.
        getPageCallback().onClickHandled().trigger();
    }
}
