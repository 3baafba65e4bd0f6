/*
 * Drives a swiper-style reward page. It shows a transparent full-screen container and builds a
 * list of SwiperItem pages from the primary ad plus extra ads parsed from the model's draw-ads
 * JSON. It hands that list to the RewardLayout for paging. Resume, pause, visibility, release and
 * destroy are forwarded to that layout, so createLayout must have set it first. The exit dialog
 * pauses video before it is built and resumes it on continue or exit. The three reporting hooks
 * add the retry count of the page currently shown, and canShowSwiper gates use on play state and a
 * daily count limit.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.ExitDialogTask;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.BaseRewardDialog;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawItem;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.swiper.SwiperItem;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.LoadConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoPlayStat;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.frequency.DailyCountStore;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardSwiperController extends BaseRewardController {
    /**
     * Positions here line up with the layout's current index, which getCurrentSwiperReward relies
     * on. After buildPages the first entry is the primary ad.
     */
    private final List<SwiperItem> swiperItems = new ArrayList<>();
    /**
     * It is subtracted from the configured intervals in the offset getters; at its initial 0 those
     * getters return the configured values unchanged.
     */
    private int swiperOffset = 0;

    public RewardSwiperController(TTBaseVideoActivity activity, AdModel adModel) {
        super(activity, adModel);
    }

    /**
     * Returns false for a null or inactive model. For an active model the daily count store, keyed
     * by the ad sub type as a string, decides.
     */
    public static boolean canShowSwiper(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        if (VideoPlayStat.isActive(adModel)) {
            if (DailyCountStore.isOverLimit(String.valueOf(AdUtils2.getAdSubType(adModel)))) {
                JSONObject jsonObject = new JSONObject();
                String idKey = decrypt_string.decrypt(new int[]{43543, 116, 126, 115});
                // A failed put is only printed, and the event is still reported with whatever the
                // object holds.
                try {
                    jsonObject.put(idKey, adModel.getRequestId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String eventLabel = decrypt_string.decrypt(new int[]{59216, 34, 53, 54, 34, 53, 35, 56, 15, 61, 49, 40});
                // The limit hit is reported twice: once with the request-id payload and once with
                // the ad type string and no payload.
                AdEventReporter.onEvent(adModel, eventLabel, jsonObject);
                AdEventReporter.reportEvent(adModel, AdUtils2.getAdTypeString(adModel), eventLabel, null);
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected int getSwiperMaxOffset() {
        // For example, a max interval of 30 with offset 0 gives 30.
        return LoadConfig.getMaxInterval(this.adModel) - this.swiperOffset;
    }

    @Override
    protected int getSwiperOffsetFor(boolean max) {
        // max true reuses the max-interval value, while false uses the strategy value; a strategy
        // of 10 with offset 0 gives 10.
        return max ? getSwiperMaxOffset() : LoadConfig.getStrategy(this.adModel) - this.swiperOffset;
    }

    @Override
    protected int getSwiperOffset() {
        return this.swiperOffset;
    }

    @Override
    public boolean isVideoOnly() {
        return false;
    }

    @Override
    public boolean isBackKeyDisabled() {
        return false;
    }

    @Override
    public boolean isFinishable() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void playEndCard() {
    }

    @Override
    public RewardLayout createLayout(boolean fullScreen) {
        RewardLayout swiperLayout = new RewardLayout(this.activity, this.adModel, fullScreen);
        // The recorded swipe start coordinates are passed to the new layout.
        swiperLayout.setTouchPoint(new float[]{this.swipeStartX, this.swipeStartY});
        this.rewardLayout = swiperLayout;
        return this.rewardLayout;
    }

    @Override
    public View createView() {
        FrameLayout frameLayout = new FrameLayout(this.activity);
        frameLayout.setId(2114387959);
        // -1 is MATCH_PARENT in both directions, and background color 0 is fully transparent.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.setBackgroundColor(0);
        return frameLayout;
    }

    private RewardLayout getSwiperLayout() {
        RewardLayout currentLayout = this.rewardLayout;
        // The field is already typed RewardLayout, so this check only filters out null.
        if (currentLayout instanceof RewardLayout) {
            return currentLayout;
        }
        return null;
    }

    @Override
    public void pauseCurrentPage() {
        super.pauseCurrentPage();
        // The layout is dereferenced directly, so createLayout must have run before any lifecycle
        // call.
        this.rewardLayout.pause();
    }

    @Override
    public void bindDefaultViews() {
        // All three bar controls are hidden on swiper pages.
        this.barController.setCloseVisible(false);
        this.barController.setSoundVisible(false);
        this.barController.setSkipVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.rewardLayout.resume();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            this.rewardLayout.resume();
        } else {
            this.rewardLayout.pause();
        }
    }

    @Override
    public void buildPages() {
        super.buildPages();
        // Only the primary item gets the final flag true; extra items get false.
        SwiperItem firstItem = new SwiperItem(this.activity, this.adModel, getPlaybackSnapshot(), isSwipeEnabled(), true);
        firstItem.setListener(this.rewardListener);
        this.swiperItems.add(firstItem);
        // Extra pages are built only when the model needs caching.
        if (VideoPlayStat.needsCaching(this.adModel)) {
            try {
                // Parsed models collect in a local list first. A JSONException from bad JSON or a
                // non-object element aborts the whole block, so only the first item remains.
                JSONArray jsonArray = new JSONArray(this.adModel.getDrawAdsJson());
                List extraAds = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    extraAds.add(AdModelParser.parse(jsonArray.getJSONObject(i)));
                }
                // The check covers the primary ad and the extras together, and the extras become
                // pages only when it passes.
                List allAds = new ArrayList<>();
                allAds.add(this.adModel);
                allAds.addAll(extraAds);
                if (VideoPlayStat.isNotAllFinished(allAds)) {
                    for (int i = 0; i < extraAds.size(); i++) {
                        SwiperItem item = new SwiperItem(this.activity, (AdModel) extraAds.get(i), getPlaybackSnapshot(), isSwipeEnabled(), false);
                        item.setListener(this.rewardListener);
                        this.swiperItems.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void notifySwiperItems() {
        // Scrolling is enabled and the items are handed over before the activity's video controls
        // are hidden.
        this.rewardLayout.setScrollEnabled(true);
        if (getSwiperLayout() != null) {
            getSwiperLayout().setItems(this.swiperItems);
        }
        this.activity.setVideoControlsVisible(false, true);
    }

    @Override
    public void putFinishState() {
        super.putFinishState();
        RewardLayout currentLayout = this.rewardLayout;
        // The layout is released only when it exists.
        if (currentLayout instanceof RewardLayout) {
            currentLayout.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RewardLayout currentLayout = this.rewardLayout;
        if (currentLayout instanceof RewardLayout) {
            currentLayout.destroy();
        }
    }

    @Override
    public void setPlaybackPaused(boolean paused) {
        super.setPlaybackPaused(paused);
    }

    @Override
    public BaseRewardDialog.Result2 createResult(final RewardCallback rewardCallback) {
        // The video is paused before the dialog is built; the wrapper below decides when it
        // resumes.
        this.activity.pauseVideo();
        ExitDialogTask dialogTask = new ExitDialogTask(this.activity, this.adModel);
        dialogTask.setRewardName(getDialogOptions());
        return dialogTask.createResult(new RewardCallback() {
            @Override
            public void onContinue() {
                super.onContinue();
                RewardCallback callback = rewardCallback;
                if (callback != null) {
                    callback.onContinue();
                }
                // Continue forwards first and then resumes playback.
                RewardSwiperController.this.activity.resumeVideo();
            }

            @Override
            public void onClose() {
                // Close only forwards: it neither calls super nor resumes the video.
                RewardCallback callback = rewardCallback;
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onExit() {
                super.onExit();
                RewardCallback callback = rewardCallback;
                if (callback != null) {
                    callback.onExit();
                }
                // Exit resumes playback and also reports a play event with value 0.
                RewardSwiperController.this.activity.resumeVideo();
                RewardSwiperController.this.activity.getEventReporter().reportPlayEvent(decrypt_string.decrypt(new int[]{55009, 147, 132, 150, 128, 147, 133, 190, 147, 132, 149, 128, 136, 143, 190, 133, 136, 128, 141, 142, 134, 190, 143, 132, 153, 149}), 0, decrypt_string.decrypt(new int[]{52529}));
            }
        });
    }

    @Override
    public void releasePages() {
        super.releasePages();
        // The layout is released first, then each page item.
        this.rewardLayout.release();
        List<SwiperItem> list = this.swiperItems;
        if (list != null) {
            for (DrawItem item : list) {
                item.release();
            }
        }
    }

    /**
     * Walks layout, index, item, model and play stat, returning 0 at the first missing link. For
     * example, with 2 items, index 1 yields the second model's retry count, while index 2 yields
     * 0.
     */
    private int getCurrentSwiperReward() {
        RewardLayout swiperLayout = this.rewardLayout;
        if (swiperLayout == null) {
            return 0;
        }
        int index = swiperLayout.getCurrentIndex();
        if (index < 0 || index >= this.swiperItems.size()) {
            return 0;
        }
        SwiperItem item = this.swiperItems.get(index);
        if (item == null) {
            return 0;
        }
        AdModel model = item.getAdModel();
        if (model == null) {
            return 0;
        }
        VideoPlayStat playStat = model.getPlayStat();
        if (playStat == null) {
            return 0;
        }
        return playStat.getRetryCount();
    }

    @Override
    public int getRewardType() {
        return getRewardType(this.adModel);
    }

    public static int getRewardType(AdModel adModel) {
        // The model is ignored, and the result is always 11.
        return 11;
    }

    @Override
    public void fillParams(Map<String, Object> map) {
        super.fillParams(map);
        // The three fill methods each add the current page's retry count under a key produced by
        // decrypt_string.
        map.put(decrypt_string.decrypt(new int[]{24238, 220, 203, 200, 220, 203, 221, 198, 241, 192, 219, 195}), Integer.valueOf(getCurrentSwiperReward()));
    }

    @Override
    public void fillPageInfo(JSONObject jsonObject) {
        super.fillPageInfo(jsonObject);
        try {
            // A JSONException is printed and the key is left unset.
            jsonObject.put(decrypt_string.decrypt(new int[]{5868, 158, 137, 138, 158, 137, 159, 132, 179, 130, 153, 129}), Integer.valueOf(getCurrentSwiperReward()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillResultParams(Map<String, Object> map) {
        super.fillResultParams(map);
        map.put(decrypt_string.decrypt(new int[]{34558, 140, 155, 152, 140, 155, 141, 150, 161, 144, 139, 147}), Integer.valueOf(getCurrentSwiperReward()));
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
    }

    @Override
    public void resumeCurrentPage() {
        super.resumeCurrentPage();
        this.rewardLayout.resume();
    }
}
