/*
 * Loads the half-screen reward ad as a lazily created singleton built on AbstractRewardLoader. It
 * decides whether a fetched ad list can be used, and for each ad it builds an EndCardView and a
 * LoadCallback that captures it. onStart caches the view, tells the listener, reports an event and
 * hands off to playRewardAd. onFailure drops the cache slot for the ad slot's code id, and
 * onSuccess reports load time and marks the view cached. isFullScreen returns false, and that
 * value is passed to every cache and reward-mode lookup here.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.cache.RewardCache;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdFetchResult;
import com.bytedance.sdk.openadsdk.core.config.AdGlobalConfig;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.video.helper.VideoAdUtils;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardPageLoader extends AbstractRewardLoader {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile RewardPageLoader instance;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * instance is built from the context held by AppContext.
     */
    public static RewardPageLoader getInstance() {
        if (instance == null) {
            synchronized (RewardPageLoader.class) {
                if (instance == null) {
                    instance = new RewardPageLoader(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private RewardPageLoader(Context context) {
        super(context);
    }

    @Override
    protected boolean isValidAdList(AdFetchResult adList, AdSlot adSlot) {
        if (adList != null) {
            List<AdModel> ads = adList.getAdList();
            if (ads != null && !ads.isEmpty()) {
                AdModel ad = ads.get(0);
                if (AdGlobalConfig.isActive(ad)) {
                    return ad.getPageConfig().getDisplayMode() != 1;
                }
            }
        }
        return super.isValidAdList(adList, adSlot);
    }

    @Override
    public LoadCallback createLoadTask(AdModel adTemplate, AdSlot adSlot, RewardResultListener listener, long startTime, boolean isCacheSource, boolean isServerBidding) {
        // A new view is made for each load task, and it is fully set up before the returned
        // callback captures it.
        EndCardView rewardPageView = new EndCardView(context,adTemplate,adSlot);
        // The debug message is a fixed prefix followed by the ad id.
        String tsg = decrypt_string.decrypt(new int[]{32870, 7, 2, 70, 9, 4, 12, 70, 19, 19, 15, 2, 92})+adTemplate.getAdId();
        Logger.debug(decrypt_string.decrypt(new int[]{15465, 47, 28, 5, 5, 58, 10, 27, 12, 12, 7, 63, 0, 13, 12, 6, 37, 6, 8, 13, 36, 8, 7, 8, 14, 12, 27}), tsg);
        rewardPageView.setFromCache(isCacheSource);
        // Load source is 101 when the ad came from the cache and 102 for a fresh network load.
        rewardPageView.setLoadSource(isCacheSource ? 101 : 102);

        // Expire time is in milliseconds. A non-positive ad timestamp means now plus the cache
        // manager's max age. Otherwise the timestamp is read as seconds and scaled, so 1500
        // becomes 1500000.
        if(adTemplate.getExpireTimestamp()<=0){
            rewardPageView.setExpireTime(System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxAge());
        }else{
            rewardPageView.setExpireTime(adTemplate.getExpireTimestamp() * 1000L);
        }

        // Preload runs only when the ad is none of video, playable or live-enabled.
        if(!(VideoAdUtils.isVideoAd(adTemplate) || AdTypeHelper.isPlayable(adTemplate) || AdMetrics.isLiveAdEnabled(adTemplate))){
            rewardPageView.preload();
        }

        return new LoadCallback() {
            @Override
            public void onStart() {
                String tag = decrypt_string.decrypt(new int[]{58064, 177, 180, 240, 191, 178, 186, 240, 188, 191, 177, 180, 240, 165, 165, 185, 180, 234}) + adTemplate.getAdId();
                Logger.debug(decrypt_string.decrypt(new int[]{57150, 120, 75, 82, 82, 109, 93, 76, 91, 91, 80, 104, 87, 90, 91, 81, 114, 81, 95, 90, 115, 95, 80, 95, 89, 91, 76}), tag);
                // The view is stored in the cache under the slot's code id before the listener
                // sees it, with both manager flags false.
                RewardCache.getCacheManager(false, false).store(adSlot.getCodeId(), adTemplate, rewardPageView);
                RewardResultListener addListener = listener;
                if (addListener != null) {
                    addListener.onAdLoaded(rewardPageView);
                }
                // Event parameters: the cache source, whether the slot has a payload, the reward
                // mode, and the ad's event tag and extra. A JSONException is swallowed, so the
                // event is still sent with whatever keys were added.
                JSONObject params = new JSONObject();
                try {
                    params.put(decrypt_string.decrypt(new int[]{49442, 75, 81, 125, 68, 80, 77, 79, 125, 65, 67, 65, 74, 71}), isCacheSource);
                    params.put(decrypt_string.decrypt(new int[]{9544, 33, 59, 23, 41, 44, 37}), !TextUtils.isEmpty(adSlot.getAdPayload()));
                    params.put(decrypt_string.decrypt(new int[]{33482, 169, 171, 169, 162, 175, 149, 185, 190, 184, 171, 190, 175, 173, 179}),
                            RewardCache
                                    .getRewardMode(isFullScreen()));
                    params.put(decrypt_string.decrypt(new int[]{43352, 43, 42, 59, 7, 42, 61, 41, 7, 49, 60}), adTemplate.getEventTag());
                    params.put(decrypt_string.decrypt(new int[]{51688, 129, 155, 183, 133, 137, 152}), adTemplate.getEventExtra());
                } catch (JSONException e) {
                    // ignore
                }
                AdEventReporter.onEvent(
                        adTemplate, decrypt_string.decrypt(new int[]{65351, 52, 51, 38, 51, 52, 24, 53, 34, 48, 38, 53, 35, 24, 33, 50, 43, 43, 24, 38, 35, 24, 43, 40, 38, 35, 34, 35}), params);
                // This callback is handed on to playRewardAd together with the ad and slot.
                playRewardAd(this, adTemplate, adSlot);
            }

            @Override
            public void onFailure() {
                // Cache-sourced ads have their entry removed from RewardCacheManager. Fresh loads
                // release the code id's slot in the RewardCache manager instead. Nothing here
                // stops a second call from repeating the work.
                if (isCacheSource) {
                    RewardCacheManager.getInstance().removeEntry(isFullScreen(), adSlot.getCodeId());
                } else {
                    RewardCache.getCacheManager(isFullScreen(), false)
                            .release(adSlot.getCodeId());
                }
            }

            @Override
            public void onSuccess() {
                // Load duration is now minus startTime, reported under the category name for the
                // slot type.
                AdEventReporter.reportDuration(
                        adTemplate,
                        AdUtils2.getCategoryName(adSlot.getSlotType()),
                        System.currentTimeMillis() - startTime, null);
                // The view is marked with cache state 1 before the listener's onAdCached sees it.
                rewardPageView.setCacheState(1);
                RewardResultListener addListener = listener;
                if (addListener != null) {
                    addListener.onAdCached(rewardPageView);
                }
            }
        };
    }

    @Override
    protected boolean isFullScreen() {
        // Half-screen variant, so the cache and reward-mode lookups get false.
        return false;
    }
}
