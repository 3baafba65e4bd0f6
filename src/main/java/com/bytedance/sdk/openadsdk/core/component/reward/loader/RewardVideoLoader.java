/*
 * Loads full-screen reward video ads as a lazily created singleton built on AbstractRewardLoader.
 * loadRewardAd wraps the rit and bidding type in a RewardDialogInfo and passes it to doLoadAd.
 * reportAdShow, after the superclass report, fires one request for each template item of the ad.
 * createLoadTask builds an EndCardView and a LoadCallback much like the half-screen loader. Here
 * the server-bidding flag selects the cache manager and is added to the event, onFailure releases
 * at most once, and a zero start time skips the duration report.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.cache.RewardCache;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.view.dialog.RewardDialogInfo;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.bytedance.sdk.openadsdk.core.config.IntervalConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdFetchResult;
import com.bytedance.sdk.openadsdk.core.model.AdTemplateUtils;
import com.bytedance.sdk.openadsdk.core.model.ExtraTemplateUtils;
import com.bytedance.sdk.openadsdk.core.config.TemplateData;
import com.bytedance.sdk.openadsdk.core.net.NetRequest;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.TemplateBinder;
import com.bytedance.sdk.openadsdk.core.video.helper.VideoAdUtils;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏激励视频加载类
 */
public class RewardVideoLoader extends AbstractRewardLoader {

    /**
     * Volatile so that the double-checked lock in getInstance publishes only a fully built
     * instance.
     */
    private static volatile RewardVideoLoader instance;

    /**
     * Double-checked locking around construction with the context held by AppContext.
     */
    public static RewardVideoLoader getInstance() {
        if (instance == null) {
            synchronized (RewardVideoLoader.class) {
                if (instance == null) {
                    instance = new RewardVideoLoader(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private RewardVideoLoader(Context context) {
        super(context);
    }

    @Override
    protected boolean isValidAdList(AdFetchResult adList, AdSlot adSlot) {
        if (adList != null) {
            List<AdModel> ads = adList.getAdList();
            if (ads != null && !ads.isEmpty() && IntervalConfig.getLevel(ads.get(0)) != 0) {
                return true;
            }
        }
        return super.isValidAdList(adList, adSlot);
    }

    public void loadRewardAd(AdSlot adSlot, String rit, int clientBidding, RewardResultListener adListener) {
        RewardDialogInfo params = new RewardDialogInfo();
        params.setRit(rit);
        // Bidding type is the client bidding value plus one, so 0 becomes 1 and 1 becomes 2.
        params.setBiddingType(clientBidding+1);
        doLoadAd(adSlot,false,adListener,params);
    }

    @Override
    protected void reportAdShow(AdModel adModel, AdSlot adSlot) {
        String tag = adSlot.getCodeId() + decrypt_string.decrypt(new int[]{32132, 98952, 241, 241, 237, 224, 98974}) + adModel.getAdId() + decrypt_string.decrypt(new int[]{772, 36, 118, 97, 119, 36, 104, 107, 101, 96, 109, 106, 99});
        Logger.debug(decrypt_string.decrypt(new int[]{20385, 243, 196, 214, 192, 211, 197, 247, 200, 197, 196, 206, 237, 206, 192, 197, 236, 192, 207, 192, 198, 196, 211}), tag);
        super.reportAdShow(adModel, adSlot);

        List<TemplateData> items = AdTemplateUtils.getAdItems(adModel);
        for (TemplateData item :
                items) {
            // Each item becomes a TemplateBinder that uses the item title as both name and key and
            // the item URL as the URL. It is sent with a null callback, so the result is not
            // handled here.
            TemplateBinder request = new TemplateBinder();
            request.setTemplateName(item.getTitle());
            request.setTemplateUrl(item.getUrl());
            request.setKey(item.getTitle());

            NetRequest.sendRequest(request, null);
        }
        // The extra template items are sent the same way as the main ones.
        List<TemplateData> items1 = ExtraTemplateUtils.getItems(adModel);
        for (TemplateData item :
                items1) {
            TemplateBinder request = new TemplateBinder();
            request.setTemplateName(item.getTitle());
            request.setTemplateUrl(item.getUrl());
            request.setKey(item.getTitle());
            NetRequest.sendRequest(request, null);
        }
    }

    @Override
    public LoadCallback createLoadTask(
            AdModel adTemplate,
            AdSlot adSlot,
            RewardResultListener listener,
            long startTime,
            boolean isCacheSource, boolean isServerBidding) {
        // A new view is made for each load task and is set up before the callback captures it.
        EndCardView rewardFullBaseView = new EndCardView(context,adTemplate,adSlot);
        String tsg = decrypt_string.decrypt(new int[]{28031, 30, 27, 95, 16, 29, 21, 95, 28, 13, 26, 30, 11, 26, 95, 10, 10, 22, 27, 69}) + adTemplate.getAdId();
        Logger.debug(decrypt_string.decrypt(new int[]{40810, 56, 15, 29, 11, 24, 14, 60, 3, 14, 15, 5, 38, 5, 11, 14, 39, 11, 4, 11, 13, 15, 24}), tsg);
        rewardFullBaseView.setFromCache(isCacheSource);
        // Load source is 101 for a cache-sourced ad and 102 for a fresh load.
        rewardFullBaseView.setLoadSource(isCacheSource ? 101 : 102);

        // A non-positive ad timestamp means now plus the cache manager's max age. Otherwise
        // seconds are scaled to milliseconds, so 1500 becomes 1500000.
        if (adTemplate.getExpireTimestamp() <= 0) {
            rewardFullBaseView.setExpireTime(System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxAge());
        } else {
            rewardFullBaseView.setExpireTime(adTemplate.getExpireTimestamp() * 1000L);
        }

        // Preload runs only when the ad is none of video, playable or live-enabled.
        if (!(VideoAdUtils.isVideoAd(adTemplate) || AdTypeHelper.isPlayable(adTemplate) || AdMetrics.isLiveAdEnabled(adTemplate))) {
            rewardFullBaseView.preload();
        }

        return new LoadCallback() {

            // 保证只释放一次
            private final AtomicBoolean called = new AtomicBoolean(false);

            @Override
            public void onFailure() {
                if (called.compareAndSet(false, true)) {
                    if (isCacheSource) {
                        // Cache-sourced ads lose their RewardCacheManager entry. Fresh loads
                        // release the code id in the full-screen RewardCache manager.
                        RewardCacheManager.getInstance().removeEntry(isFullScreen(), adSlot.getCodeId());
                    } else {
                        RewardCache.getCacheManager(isFullScreen(), false)
                                .release(adSlot.getCodeId());
                    }
                }
            }

            @Override
            public void onStart() {
                String tag = decrypt_string.decrypt(new int[]{8457, 104, 109, 41, 102, 107, 99, 41, 101, 102, 104, 109, 41, 124, 124, 96, 109, 51}) + adTemplate.getAdId();
                Logger.debug(decrypt_string.decrypt(new int[]{18874, 232, 223, 205, 219, 200, 222, 236, 211, 222, 223, 213, 246, 213, 219, 222, 247, 219, 212, 219, 221, 223, 200}), tag);

                // Full-screen storage; isServerBidding is the second flag that selects the cache
                // manager the view is stored in.
                RewardCache.getCacheManager(true, isServerBidding)
                        .store(adSlot.getCodeId(), adTemplate, rewardFullBaseView);
                RewardResultListener addListener = listener;
                if (addListener != null) {
                    addListener.onAdLoaded(rewardFullBaseView);
                }
                // Event parameters add server bidding to the half-screen set. A JSONException is
                // swallowed, so the event goes out with whatever was added.
                JSONObject params = new JSONObject();
                try {
                    params.put(decrypt_string.decrypt(new int[]{5620, 157, 135, 171, 132, 152, 149, 141, 171, 149, 147, 149, 157, 154}), isServerBidding);
                    params.put(decrypt_string.decrypt(new int[]{48770, 235, 241, 221, 228, 240, 237, 239, 221, 225, 227, 225, 234, 231}), isCacheSource);
                    params.put(decrypt_string.decrypt(new int[]{3280, 185, 163, 143, 177, 180, 189}), !TextUtils.isEmpty(adSlot.getAdPayload()));
                    params.put(decrypt_string.decrypt(new int[]{55374, 45, 47, 45, 38, 43, 17, 61, 58, 60, 47, 58, 43, 41, 55}),
                            RewardCache
                                    .getRewardMode(isFullScreen()));
                    params.put(decrypt_string.decrypt(new int[]{8886, 197, 196, 213, 233, 196, 211, 199, 233, 223, 210}), adTemplate.getEventTag());
                    params.put(decrypt_string.decrypt(new int[]{34971, 242, 232, 196, 246, 250, 235}), adTemplate.getEventExtra());
                } catch (JSONException e) {
                    // ignore
                }

                AdEventReporter.onEvent(
                        adTemplate, decrypt_string.decrypt(new int[]{903, 244, 243, 230, 243, 244, 216, 245, 226, 240, 230, 245, 227, 216, 225, 242, 235, 235, 216, 230, 227, 216, 235, 232, 230, 227, 226, 227}), params);

                // This callback is handed on to playRewardAd, which receives the ad and slot as
                // well.
                playRewardAd(this, adTemplate, adSlot);
            }

            @Override
            public void onSuccess() {
                // A zero start time means there is no start point, so the duration event is
                // skipped.
                if (startTime != 0) {
                    AdEventReporter.reportDuration(
                            adTemplate,
                            AdUtils2.getCategoryName(adSlot.getSlotType()),
                            System.currentTimeMillis() - startTime, null);
                }
                // The view is marked with cache state 1 before the listener's onAdCached runs.
                rewardFullBaseView.setCacheState(1);
                RewardResultListener addListener = listener;
                if (addListener != null) {
                    addListener.onAdCached(rewardFullBaseView);
                }
            }
        };
    }

    @Override
    protected boolean isFullScreen() {
        // Full-screen variant; true selects full-screen cache removal and reward mode.
        return true;
    }
}
