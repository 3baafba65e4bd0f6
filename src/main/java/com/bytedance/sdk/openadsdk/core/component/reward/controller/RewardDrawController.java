/*
 * Drives a swipeable list of video ad pages that must be watched before a reward is granted.
 * buildPages turns the main ad model and each entry of its draw-ads JSON array into DrawPageItem
 * objects. setupListeners then hands those items to the layout's adapter, registers a page-change
 * listener and starts the pager through onListenersReady. Each selected page is bound so that its
 * playback callbacks feed shared progress counters and toggle scrolling. Periodic updateProgress
 * calls refresh the bar, move watchedProgress toward unlockedProgress and verify the reward once
 * the configured maximum interval is reached. buildPages must run before setupListeners, because
 * the adapter and totalCount take the list as it stands at that point.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.text.TextUtils;
import android.view.View;

import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.BaseRewardDialog;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.ExitDialogTask;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPageHolder;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPageItem;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPagerHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.LoadConfig;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.ResourceUtils2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardDrawController extends BaseRewardController {

    /**
     * Page models in display order: index 0 is the main ad and later entries come from the
     * draw-ads JSON; pager positions map onto this list by modulo.
     */
    private final List<DrawPageItem> pages = new ArrayList<>();

    /**
     * Holder last bound by bindPage. It is null until onInit finds position 0, and a failed lookup
     * leaves the previous holder in place.
     */
    private DrawPageHolder currentPage;

    /**
     * Progress made available so far; both onProgress and the pending progress of each page add to
     * it, and watchedProgress may catch up to it.
     */
    private int unlockedProgress = 0;
    /**
     * Progress counted toward the reward; it is compared against LoadConfig.getMaxInterval to
     * finish and subtracted from it for the countdown.
     */
    private int watchedProgress = 0;

    /**
     * Position in pages for the selected pager position, that is, the raw position modulo
     * pages.size().
     */
    private int listIndex = 0;
    /**
     * Raw pager position, which can grow past the list size.
     */
    private int pageIndex = 0;
    /**
     * One more than the highest position reached, so it never decreases.
     */
    private int maxReachedIndex = 0;
    /** The pages of the list, counted once the pager is set up. */
    private int totalCount = 0;
    /**
     * Makes onRewardVerified fire once, although the completion condition stays true on every
     * later tick.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Set on the first page selection; once set, showEndIfNeeded stops showing the swipe guide.
     */
    private final AtomicBoolean pageSelected = new AtomicBoolean(false);

    public RewardDrawController(TTBaseVideoActivity activity, AdModel meta) {
        super(activity, meta);
    }

    /**
     * Requires a non-null model, an enabled URL and a non-empty draw-ads JSON string.
     */
    public static boolean isSupported(AdModel meta) {
        if (meta == null) return false;
        if (!LoadConfig.isUrlEnabled(meta)) return false;
        return !TextUtils.isEmpty(meta.getDrawAdsJson());
    }

    @Override
    public RewardLayout createLayout(boolean forceVideo) {
        RewardLayout drawLayout = new RewardLayout(activity, adModel, forceVideo);
        float[] size = {width, height};
        // Falls back to the full screen size when either stored dimension is under 10, for example
        // an unmeasured 0 by 0 size.
        drawLayout.setSize(size[0] < 10 || size[1] < 10 ? getDefaultSize() : size);
        rewardLayout = drawLayout;
        return rewardLayout;
    }

    @Override
    public View createView() {
        return ResourceUtils2.createDrawRewardView(activity);
    }

    /**
     * instanceof is false for null, so a missing layout also yields null; callers that chain calls
     * without a check rely on a surrounding try.
     */
    private RewardLayout getDrawLayout() {
        if (rewardLayout instanceof RewardLayout) {
            return rewardLayout;
        }
        return null;
    }

    @Override
    public void pauseCurrentPage() {
        // While suspended, neither the page pause nor the base pause runs.
        if (bridge.isSuspended()) return;
        // A failed lookup or cast is only logged, so the base pause still runs.
        try {
            DrawPageHolder page = (DrawPageHolder) getDrawLayout().getPager().findPage(pageIndex);
            if (page != null) page.pause();
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{37978, 57, 47, 56, 51, 57, 122, 122, 40, 63, 41, 47, 55, 63, 122, 63, 34, 57, 63, 42, 46, 51, 53, 52, 96}) + e.getMessage());
        }
        super.pauseCurrentPage();
    }

    @Override
    public boolean isDrawStyle() {
        return adModel.getPlayStyle() == 2;
    }

    @Override
    public void applyBarSettings() {
        bar.setVisible(true);
        bar.setConfig(adModel.getBarConfig());
        bar.setSoundVisible(true);
        bar.setCloseVisible(true);
    }

    @Override
    public void buildPages() {
        super.buildPages();

        // The main ad always comes first and is flagged true in the last argument, while JSON
        // entries are flagged false.
        DrawPageItem page1 = new DrawPageItem(activity, adModel, getPlaybackSnapshot(), isDrawStyle(), true);
        pages.add(page1);

        // A JSONException ends parsing but keeps the pages already added, so a malformed array can
        // leave just the main ad.
        try {
            JSONArray page = new JSONArray(adModel.getDrawAdsJson());
            for (int i = 0; i < page.length(); i++) {
                AdModel clickReward = AdModelParser.parse(page.getJSONObject(i));
                DrawPageItem page2 = new DrawPageItem(activity, clickReward, getPlaybackSnapshot(), isDrawStyle(), false);
                pages.add(page2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every item, including the main ad, reports to the same rewardListener.
        for (DrawPageItem page : pages) {
            page.setListener(rewardListener);
        }
    }

    @Override
    protected void setupListeners() {
        rewardLayout.setInitialized(true);

        if (getDrawLayout() != null) {
            getDrawLayout().getAdapter().setItems(pages);
            getDrawLayout().getPagerHelper().setOnPageChangeListener(new DrawPagerHelper.OnPageChangeListener() {
                @Override
                public void onInit() {
                    // The first layout pass binds position 0 and preloads the second item when one
                    // exists.
                    listIndex = 0;
                    bindPage((DrawPageHolder) getDrawLayout().getPager().findPage(0));
                    reportCurrentPage();
                    if (pages.size() > 1) {
                        pages.get(1).preload();
                    }
                    activity.setVideoControlsVisible(false, true);
                }

                @Override
                public void onPageSelected(boolean load, int direction, boolean after) {
                    // The switch report needs the outgoing position (1-based) and the outgoing
                    // play time, so it must run before pageIndex and currentPage change.
                    int oldIndex = pageIndex;
                    if (currentPage != null) {
                        activity.getEventReporter().reportPageSwitch(load, oldIndex + 1, currentPage.getPlayTime());
                    }

                    // For example, with 3 pages, position 4 gives listIndex 1 and raises
                    // maxReachedIndex to at least 5.
                    pageIndex = direction;
                    maxReachedIndex = Math.max(maxReachedIndex, direction + 1);

                    // positions wrap around the page list
                    listIndex = direction % pages.size();
                    bindPage((DrawPageHolder) getDrawLayout().getPager().findPage(direction));
                    getDrawLayout().hideSwipeGuide();
                    // Records that the user has swiped once, which permanently hides the guide in
                    // showEndIfNeeded.
                    pageSelected.set(true);
                }

                @Override
                public void onPageReleased(boolean load, int direction) {
                    // A page scrolled away is only deactivated here; currentPage moves when the
                    // next selection binds a new holder.
                    DrawPageHolder page = (DrawPageHolder) getDrawLayout().getPager().findPage(direction);
                    if (page != null) page.setActive(false);
                }

                // A null holder leaves currentPage unchanged and clears playing. The tracker is
                // rebound in either case.
                private void bindPage(DrawPageHolder page) {
                    if (page != null) {
                        currentPage = page;
                        currentPage.setActive(true);
                        currentPage.setPageListener(new PageListener() {
                            @Override
                            public void onStart() {
                                playing = true;
                                // Scrolling is locked while a page plays and unlocked on pause, so
                                // the user cannot swipe away mid-playback.
                                getDrawLayout().setScrollEnabled(false);
                            }

                            @Override
                            public void onPause() {
                                playing = false;
                                getDrawLayout().setScrollEnabled(true);
                            }

                            @Override
                            public void onProgress(int playTime) {
                                // Play time counts toward both totals at once, so the catch-up
                                // step in advanceProgress only has work when pending page progress
                                // raised unlockedProgress.
                                unlockedProgress = unlockedProgress + playTime;
                                watchedProgress = watchedProgress + playTime;
                            }

                            @Override
                            public Map<String, Object> getExtras() {
                                return activity.getEventExtras();
                            }

                            @Override
                            public void onComplete() {
                                // With preload configured, a finished page auto-advances to the
                                // next pager position.
                                if (LoadConfig.isPreload(adModel) && getDrawLayout() != null) {
                                    getDrawLayout().getPager().scrollToPosition(pageIndex + 1);
                                }
                            }
                        });

                        // Syncs from the holder's current state, because its start or pause may
                        // have happened before this listener was installed.
                        playing = currentPage.isInteracting();
                        getDrawLayout().setScrollEnabled(!currentPage.isScrollLocked());
                    } else playing = false;

                    reportCurrentPage();
                }
            });
        }

        // Runs even without a RewardLayout, so totalCount is always set.
        onListenersReady();
    }

    @Override
    public void putFinishState() {
        super.putFinishState();
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends a one-key state with the value false to the bridge, then resumes the current
            // page.
            jsonObject.put(decrypt_string.decrypt(new int[]{262, 112, 111, 117, 111, 100, 106, 99}), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bridge.sendState(jsonObject);
        resumeCurrentPage();
    }

    @Override
    protected int getRemainingProgress() {
        // Goes negative once watchedProgress passes the maximum; for example, a maximum of 30 and
        // 12 watched gives 18, and getPreloadCount clamps negatives to 0.
        return LoadConfig.getMaxInterval(adModel) - watchedProgress;
    }

    @Override
    protected int getRemainingAdjusted(boolean flag) {
        // true measures against the maximum interval, false against the strategy value.
        if (flag) return getRemainingProgress();
        return LoadConfig.getStrategy(adModel) - watchedProgress;
    }

    @Override
    protected int getWatchedProgress() {
        return watchedProgress;
    }

    @Override
    protected void updateProgress() {
        refreshBarText();
        advanceProgress();
        showEndIfNeeded();
    }

    private void advanceProgress() {
        // Progress freezes entirely while the current page is interacting.
        if (currentPage != null && currentPage.isInteracting()) return;
        DrawPageItem page = pages.get(listIndex);

        // The pending progress of the list item counts only when it is positive.
        int stageS = page.getPendingProgress();
        if (stageS > 0) unlockedProgress = unlockedProgress + stageS;

        // For example, a maximum of 30 with 30 watched updates the countdown to 0 and verifies the
        // reward, once.
        boolean completeNow = LoadConfig.getMaxInterval(adModel) <= watchedProgress;
        if (completeNow && !finished.get()) {
            activity.updateCountdown(0);
            activity.onRewardVerified();
            finished.set(true);
        }

        // Catches up by at most one per call: with 10 unlocked and 7 watched, three calls reach
        // 10.
        if (watchedProgress < unlockedProgress) {
            watchedProgress = watchedProgress + 1;
        }
    }

    private void refreshBarText() {
        int current = getActiveCount();
        // True once the pages reached are at least totalCount; for example, 4 pages with
        // maxReachedIndex 4 leaves 0.
        boolean isLast = Math.max(0, totalCount - current) == 0;

        int delay = LoadConfig.getDelay(adModel);
        int retries = LoadConfig.getRetryCount(adModel);
        int preloadCount = getPreloadCount(false);

        // With no delay configured, a count suffix is used, otherwise a shorter one; in both cases
        // a positive count replaces the default text and 0 keeps it.
        boolean showCount = delay == 0;
        String text = decrypt_string.decrypt(new int[]{30945, 122983, 76599, 72433, 76414});
        if (showCount) {
            if (preloadCount > 0) {
                text = preloadCount + decrypt_string.decrypt(new int[]{34178, 241, 119180, 120429, 72964, 120404, 122068, 120627});
            }
        } else {
            if (preloadCount > 0) {
                text = preloadCount + decrypt_string.decrypt(new int[]{32341, 38});
            }
        }
        // The countdown uses the remainder against the maximum interval, while the text uses the
        // strategy-based remainder.
        updateCountdown(getPreloadCount(true));

        String tips = null;
        // The icon flag is set only on the last page with no retries, and the tip only on the last
        // page with exactly one retry.
        boolean enableIcon1 = isLast && retries == 0;
        if (isLast) {
            if (retries == 1) tips = decrypt_string.decrypt(new int[]{3171, 98704, 99236});
        }
        bar.updateStatus(showCount, text, tips, enableIcon1, isLast);
    }

    private void showEndIfNeeded() {
        // The guide appears only while scale exceeds the low bound and no swipe has happened yet.
        if (scale > LoadConfig.getLowBound(adModel) && !pageSelected.get()) {
            if (getDrawLayout() != null) getDrawLayout().showSwipeGuide();
        }
    }

    @Override
    public void setPlaybackPaused(boolean paused) {
        super.setPlaybackPaused(paused);

        // Both the bound holder and every list item receive the pause state.
        if (currentPage != null) currentPage.setPaused(paused);
        for (DrawPageItem page : pages) {
            page.setPaused(paused);
        }
    }

    @Override
    public BaseRewardDialog.Result2 createResult(RewardCallback callback) {
        // Wraps the caller's callback; continue and exit also signal dismissal to the activity,
        // and exit moves the pager to the next position and reports a play event.
        activity.onExitDialogShow();
        BaseRewardDialog exitTask = new ExitDialogTask(activity, adModel);
        exitTask.setDrawStyle(isDrawStyle());
        return exitTask.createResult(new RewardCallback() {
            @Override
            public void onContinue() {
                super.onContinue();
                if (callback != null) callback.onContinue();
                activity.onExitDialogDismiss();
            }

            @Override
            public void onClose() {
                if (callback != null) callback.onClose();
            }

            @Override
            public void onExit() {
                super.onExit();
                if (callback != null) callback.onExit();
                activity.onExitDialogDismiss();
                if (getDrawLayout() != null) {
                    getDrawLayout().getPager().scrollToPosition(pageIndex + 1);
                }
                activity.getEventReporter().reportPlayEvent(decrypt_string.decrypt(new int[]{34220, 222, 201, 219, 205, 222, 200, 243, 222, 201, 216, 205, 197, 194, 243, 200, 197, 205, 192, 195, 203, 243, 194, 201, 212, 216}), 0, decrypt_string.decrypt(new int[]{11860}));
            }
        });
    }

    @Override
    public void releasePages() {
        super.releasePages();
        if (pages != null) {
            for (DrawPageItem page : pages) {
                page.release();
            }
        }
        // The adapter is cleared after the items are released.
        if (getDrawLayout() != null) getDrawLayout().getAdapter().clear();
    }

    private void reportCurrentPage() {
        VideoPlayerView pv = null;
        if (currentPage != null) {
            pv = currentPage.getVideoController();
        }
        // The tracker follows the list item at listIndex, with the holder's player view when a
        // page is bound.
        DrawPageItem currentItem = pages.get(listIndex);
        AdModel meta = null;
        VideoConfig videoParam = null;
        if (currentItem != null) {
            meta = currentItem.getAdModel();
            videoParam = currentItem.getVideoConfig();
        }
        videoTracker.bind(meta, pv, videoParam);
        videoTracker.setExtraParams(activity.getEventExtras());
    }

    @Override
    public int getMaxCount() {
        return getMaxPages(adModel);
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        super.fillParams(params);
        // Uses the raw 1-based pager position, unlike fillPageInfo, which uses the wrapped list
        // position.
        int currentCount = pageIndex + 1;
        params.put(decrypt_string.decrypt(new int[]{32525, 106, 127, 98, 120, 125, 82, 125, 98, 126}), currentCount);
        if (currentPage != null) {
            Long currentPlayTime = currentPage.getPlayTime();
            params.put(decrypt_string.decrypt(new int[]{50991, 75, 90, 93, 78, 91, 70, 64, 65}), currentPlayTime);
        }
    }

    @Override
    public void fillPageInfo(JSONObject params) {
        super.fillPageInfo(params);
        try {
            // A failure here returns before the play time is added.
            params.put(decrypt_string.decrypt(new int[]{56135, 32, 53, 40, 50, 55, 24, 55, 40, 52}), listIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            params.put(decrypt_string.decrypt(new int[]{22094, 42, 59, 60, 47, 58, 39, 33, 32}), currentPage.getPlayTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // Requires a page already bound by the pager.
        currentPage.attachView(view);
    }

    @Override
    public void resumeCurrentPage() {
        super.resumeCurrentPage();
        // Unlike the pause path, the base resume runs first and also runs while suspended.
        try {
            DrawPageHolder page = (DrawPageHolder) getDrawLayout().getPager().findPage(pageIndex);
            if (page != null) page.resume();
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{55868, 95, 73, 94, 85, 95, 28, 76, 93, 73, 79, 89, 28, 89, 68, 95, 89, 76, 72, 85, 83, 82, 6}) + e.getMessage());
        }
    }

    public static int getMaxPages(AdModel meta) {
        // Always 8, regardless of the model.
        return 8;
    }

    @Override
    public boolean isBackKeyDisabled() {
        return false;
    }

    @Override
    public boolean isAutoPlay() {
        return true;
    }

    @Override
    public boolean isCloseEnabled() {
        return false;
    }

    /** The pages reached so far. */
    private int getActiveCount() {
        return maxReachedIndex;
    }

    /** Seconds left before the reward (adjusted: against the maximum interval), never below 0. */
    private int getPreloadCount(boolean adjusted) {
        // For example, a maximum of 30 with 35 watched gives -5, clamped to 0.
        return Math.max(0, getRemainingAdjusted(adjusted));
    }

    /** The pages are in the pager and the listener is set: the pager may start. */
    private void onListenersReady() {
        // Fixed at this point, so pages added later are not counted for isLast.
        totalCount = pages.size();
        if (getDrawLayout() != null) {
            getDrawLayout().getPagerHelper().start();
        }
    }

    /** The whole screen, in dp. */
    private float[] getDefaultSize() {
        float density = activity.getResources().getDisplayMetrics().density;
        // Dividing pixels by density gives dp; for example, 1080 px at density 3 gives 360.
        return new float[]{DisplayUtils.getScreenWidth(activity) / density, DisplayUtils.getScreenHeight(activity) / density};
    }

    /**
     * Playback callbacks that a holder reports to the controller; bindPage installs a fresh
     * instance on each bound holder.
     */
    public interface PageListener {
        void onStart();

        void onPause();

        /**
         * The delta is added to both progress counters.
         */
        void onProgress(int delta);

        Map<String, Object> getExtras();

        void onComplete();
    }
}
