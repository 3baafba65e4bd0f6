/*
 * Fetches ads for one slot from a local cache, from the network, or from both at once, and
 * preloads their video or playable material before signalling success. A subclass supplies
 * isFullScreen, which picks the cache, the settings and the request scene (7 or 8), and
 * createLoadTask, which wraps a chosen ad in a LoadCallback whose onStart begins the load.
 * requestAd and loadAdWithCache both end in doLoadAd, which chooses a cache try, a network
 * request, or startAdLoad racing the two under one RewardTimeoutTask. Network results all pass
 * through handleAdResponse. A network listener is registered at construction and dropped at
 * finalize; it runs queued tasks once connectivity returns.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.Downloader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkMonitor;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.cache.AdStateChecker;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ErrorMessages;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.cache.RewardCache;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardVideoPreloader;
import com.bytedance.sdk.openadsdk.core.component.reward.view.dialog.RewardDialogInfo;
import com.bytedance.sdk.openadsdk.core.config.AdItem;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdFetchResult;
import com.bytedance.sdk.openadsdk.core.config.AdSettingsStore;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig3;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.config.ReportState;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.config.VideoPlayStat;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.live.guard.ConfigChecker;
import com.bytedance.sdk.openadsdk.core.net.NetRequest;
import com.bytedance.sdk.openadsdk.core.config.TemplateData;
import com.bytedance.sdk.openadsdk.core.model.AdTemplateUtils;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.cache2.ResponseLoader;
import com.bytedance.sdk.openadsdk.core.report.request.ReportRequestBuilder;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.core.ugeno.DynamicTemplateHelper;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.bytedance.sdk.openadsdk.core.video.player.VideoLoader;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;
import com.bytedance.sdk.openadsdk.network.ImageRequestBuilder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the loaders; a subclass decides the screen mode and how a chosen ad is turned into a
 * running load task.
 */
public abstract class AbstractRewardLoader {
    /**
     * Drains pendingCallbacks when a matching connectivity broadcast arrives with a non-zero
     * connection type; each entry is run on the executor and then removed, so it runs at most
     * once.
     */
    protected final NetworkMonitor.NetworkChangeListener receiver = new NetworkMonitor.NetworkChangeListener() {
        @Override
        public void onNetworkChanged(Context context, Intent intent, boolean isConnected, int connectionType) {
            // A connectionType of 0 is not treated as connected, so the queue is left for a later
            // broadcast.
            if (decrypt_string.decrypt(new int[]{57438, 63, 48, 58, 44, 49, 55, 58, 112, 48, 59, 42, 112, 61, 49, 48, 48, 112, 29, 17, 16, 16, 27, 29, 10, 23, 8, 23, 10, 7, 1, 29, 22, 31, 16, 25, 27}).equals(intent.getAction()) && connectionType != 0) {
                Iterator<Object> it = AbstractRewardLoader.this.pendingCallbacks.iterator();
                while (it.hasNext()) {
                    // Each queued entry must be an AsyncTask2; anything else in the list fails
                    // this cast and stops the drain.
                    TaskExecutor.execute((AsyncTask2) it.next(), 1);
                    it.remove();
                }
            }
        }
    };
    /**
     * Always an application context (or the app-wide one when null is passed), so the loader never
     * pins an Activity for its lifetime.
     */
    protected Context context;
    /**
     * Tasks waiting for the network; the list is synchronized because callers may add to it from
     * other threads while the receiver drains it.
     */
    protected List<Object> pendingCallbacks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Guards against registering or unregistering the receiver twice with NetworkMonitor.
     */
    protected AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Lifecycle of one ad load: onStart begins it, and onSuccess or onFailure reports when its
     * material is ready or could not be prepared.
     */
    protected interface LoadCallback {
        void onFailure();

        void onStart();

        void onSuccess();
    }

    /**
     * Builds the load task for a chosen ad; fromCache is true when the ad came from the local
     * cache, and isFromDialog when the request came from an enabled dialog.
     */
    public abstract LoadCallback createLoadTask(AdModel adModel, AdSlot adSlot, RewardResultListener resultListener, long startTime, boolean fromCache, boolean isFromDialog);

    /**
     * True selects the full-screen cache, frequency config and scene 7; false selects the other
     * set and scene 8.
     */
    protected abstract boolean isFullScreen();

    /**
     * Default false, so handleAdResponse accepts any showable first ad unless a subclass overrides
     * this to reject the list.
     */
    protected boolean isValidAdList(AdFetchResult responseHolder, AdSlot adSlot) {
        return false;
    }

    /**
     * Registration happens here, so every loader listens for network changes from creation until
     * finalize or an explicit unregister.
     */
    protected AbstractRewardLoader(Context context) {
        this.context = context == null ? AppContext.getContext() : context.getApplicationContext();
        registerReceiver();
    }

    /**
     * Does nothing unless the ad has video info. On API 23 and above the video is fetched through
     * VideoLoader; below that RewardVideoPreloader is used. Both paths end in
     * loadCallback.onSuccess, with one exception on the API 23 error path.
     */
    public void preloadVideo(AdSlot slot, AdModel adModel, final LoadCallback loadCallback) {
        if (VideoMaterialHolder.getOrCreateVideoInfo(adModel) != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                VideoConfig videoTask = VideoMaterialHolder.createVideoTask(1, adModel);
                // The ad and the slot ride along in the video config's extras so the download side
                // can reach them.
                videoTask.putExtra(decrypt_string.decrypt(new int[]{31874, 239, 227, 246, 231, 240, 235, 227, 238, 221, 239, 231, 246, 227}), adModel);
                videoTask.putExtra(decrypt_string.decrypt(new int[]{56457, 232, 237, 214, 250, 229, 230, 253}), slot);
                VideoLoader.playVideo(videoTask, new Downloader.DownloadListener() {
                    @Override
                    public void onStatus(VideoConfig config, int rc) {
                        Logger.logError(decrypt_string.decrypt(new int[]{51277, 31, 40, 58, 44, 63, 41, 11, 56, 33, 33, 1, 34, 44, 41, 0, 44, 35, 44, 42, 40, 63}), decrypt_string.decrypt(new int[]{34384, 2, 53, 39, 49, 34, 52, 22, 37, 60, 60, 28, 63, 55, 106, 112, 19, 49, 51, 56, 53, 52, 112, 49, 52, 112, 63, 62, 6, 57, 52, 53, 63, 0, 34, 53, 60, 63, 49, 52, 3, 37, 51, 51, 53, 35, 35}));
                        LoadCallback callback = loadCallback;
                        // A null callback is allowed; the status is then only logged.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(VideoConfig config, int rc, String message) {
                        String tag = decrypt_string.decrypt(new int[]{38982, 20, 35, 49, 39, 52, 34, 0, 51, 42, 42, 10, 41, 39, 34, 11, 39, 40, 39, 33, 35, 52});
                        Logger.logError(tag, decrypt_string.decrypt(new int[]{26130, 64, 119, 101, 115, 96, 118, 84, 103, 126, 126, 94, 125, 117, 40, 50, 81, 115, 113, 122, 119, 118, 50, 115, 118, 50, 125, 124, 68, 123, 118, 119, 125, 66, 96, 119, 126, 125, 115, 118, 84, 115, 123, 126}));
                        // On a download error, success is still reported if the video is already
                        // cached; otherwise the callback is never invoked, neither success nor
                        // failure.
                        if (!VideoMaterialHolder.isVideoCached(adModel)) {
                            Logger.logError(tag, decrypt_string.decrypt(new int[]{8119, 229, 210, 192, 214, 197, 211, 241, 194, 219, 219, 251, 216, 208, 141, 151, 244, 214, 212, 223, 210, 211, 151, 214, 211, 151, 216, 217, 225, 222, 211, 210, 216, 231, 197, 210, 219, 216, 214, 211, 241, 214, 222, 219, 151, 214, 217, 211, 151, 213, 219, 216, 212, 220, 151, 216, 217, 244, 214, 212, 223, 210, 211}));
                            return;
                        }
                        LoadCallback callback = loadCallback;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    // VideoLoader hands progress on through onStatus, so this is never called.
                    @Override
                    public void onProgress(VideoConfig config, int progress) {
                    }
                });
                return;
            }
            // On older platforms the preloader's success flag is only logged; onSuccess is called
            // either way.
            RewardVideoPreloader.preload(isFullScreen(), adModel, new RewardVideoPreloader.ResultCallback<Object>() {
                @Override
                public void onResult(boolean success, Object result) {
                    Logger.logInfo(decrypt_string.decrypt(new int[]{21159, 245, 194, 208, 198, 213, 195, 225, 210, 203, 203, 235, 200, 198, 195, 234, 198, 201, 198, 192, 194, 213}), decrypt_string.decrypt(new int[]{9889, 197, 206, 214, 207, 205, 206, 192, 197, 129, 215, 200, 197, 196, 206, 129, 199, 200, 205, 196, 155, 129}) + success);
                    LoadCallback callback = loadCallback;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Idempotent: a second call while registered returns without touching NetworkMonitor.
     */
    protected void registerReceiver() {
        if (this.registered.get()) {
            return;
        }
        this.registered.set(true);
        NetworkMonitor.register(this.receiver, this.context);
    }

    /**
     * Mirror of registerReceiver: only unregisters when the flag shows a live registration.
     */
    protected void unregisterReceiver() {
        if (!this.registered.get()) {
            return;
        }
        this.registered.set(false);
        NetworkMonitor.unregister(this.receiver);
    }

    /**
     * Drops the network listener when the loader is collected, if it is still registered.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        unregisterReceiver();
    }

    /**
     * Compares a freshly fetched model with the cached entry for this code id. It returns true
     * when the entry is expired (and removes it) or when the ad ids differ and the response code
     * for this scene is not 200. Otherwise it copies the new model's extra params onto the cached
     * entry and returns false. In handleAdResponse, true means the fresh result is dropped.
     */
    protected boolean isCacheValid(String codeId, AdModel model) {
        if (!AppContext.getSettings().isSlotEnabled(codeId)) {
            return false;
        }
        if (model == null) {
            return false;
        }
        AdModel loadRewardInfo = RewardCacheManager.getInstance().loadRewardInfo(isFullScreen(), codeId);
        if (loadRewardInfo == null) {
            return false;
        }
        // Expiry check: with cacheTime 1000, cacheDuration 500 and now 1600, 1500 < 1600 holds, so
        // the entry is removed and true is returned.
        if (loadRewardInfo.getCacheTime() + loadRewardInfo.getCacheDuration() < System.currentTimeMillis()) {
            RewardCacheManager.getInstance().removeEntry(isFullScreen(), codeId);
            return true;
        }
        String adId = model.getAdId();
        // Scene 7 for full screen and 8 otherwise, matching the scene used when fetching.
        if (!TextUtils.equals(loadRewardInfo.getAdId(), adId) && AdModelParser.getResponseCode(model, isFullScreen() ? 7 : 8) != 200) {
            return true;
        }
        // Extra params from the new model are merged key by key into the cached entry, overwriting
        // equal keys, and then written back as JSON text.
        String extraParams = model.getExtraParams();
        try {
            JSONObject extraParamsJson = new JSONObject(extraParams);
            Iterator<String> keys = extraParamsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extraParamsJson.get(key);
                loadRewardInfo.getExtraObject().put(key, extraParamsJson.get(key));
            }
            loadRewardInfo.setExtraJson(loadRewardInfo.getExtraObject().toString());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks that a cached model still matches its slot's stored response. Each failure reports a
     * distinct code: 3 for no model or no matching ad, 1 for a missing, empty or unreadable
     * response, 2 for an ad with an empty id, 5 for an ad that is not ready, 4 for expiry and 1000
     * for any exception. When caching is off for the slot it returns true at once.
     */
    protected boolean validateCachedRequest(AdSlot adSlot, AdModel adModel) {
        if (!AppContext.getSettings().isSlotEnabled(adSlot.getCodeId())) {
            return true;
        }
        String adJson = adSlot.getAdJson();
        if (adModel == null) {
            EventReporter2.getInstance().reportCode(3);
            return false;
        } else if (adJson == null) {
            EventReporter2.getInstance().reportCode(1);
            return false;
        } else {
            long cacheDuration = adModel.getCacheDuration();
            String adId = adModel.getAdId();
            try {
                if (TextUtils.isEmpty(adJson)) {
                    EventReporter2.getInstance().reportCode(1);
                    return false;
                }
                // The stored response is decoded before parsing; a null result is treated like a
                // missing response.
                JSONObject jsonObject = ResponseLoader.decryptResponse(new JSONObject(adJson), false, true);
                if (jsonObject == null) {
                    EventReporter2.getInstance().reportCode(1);
                    return false;
                }
                List<AdModel> ads = AdFetchResult.parse(jsonObject).getAdList();
                if (ads == null) {
                    EventReporter2.getInstance().reportCode(1);
                    return false;
                }
                boolean hasAd = false;
                // Ads are scanned in order; an empty id or a not-ready ad before the match fails
                // the whole check, while ads after the match are never inspected.
                for (AdModel model : ads) {
                    if (TextUtils.isEmpty(model.getAdId())) {
                        EventReporter2.getInstance().reportCode(2);
                        return false;
                    } else if (!model.isReady()) {
                        EventReporter2.getInstance().reportCode(5);
                        return false;
                    } else if (TextUtils.equals(model.getAdId(), adId)) {
                        // The matching ad's material id is copied onto the cached model before the
                        // expiry test.
                        adModel.setMaterialId(model.getMaterialId());
                        hasAd = true;
                        break;
                    }
                }
                if (hasAd) {
                    // Expired matches are evicted so the next fetch from the cache does not return
                    // them again.
                    if (adModel.getCacheTime() + cacheDuration < System.currentTimeMillis()) {
                        RewardCacheManager.getInstance().removeEntry(isFullScreen(), adSlot.getCodeId());
                        EventReporter2.getInstance().reportCode(4);
                        return false;
                    }
                    return true;
                }
                EventReporter2.getInstance().reportCode(3);
                return false;
            } catch (Exception e) {
                EventReporter2.getInstance().reportCode(1000);
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Fetches an ad for the slot and passes it through handleAdResponse with forceNetwork set, so
     * a good result goes into the cache rather than to a listener. Nothing happens when caching is
     * off for the slot.
     */
    protected void preloadAd(final AdSlot adSlot) {
        final long startTime = System.currentTimeMillis();
        if (AppContext.getSettings().isSlotEnabled(adSlot.getCodeId())) {
            ReportState reportState = new ReportState();
            // Source type 2 marks the request as a preload; requestAdFromNetwork sets the same
            // value whenever forceNetwork is true.
            reportState.sourceType = 2;
            // Video slots and slots with a positive reward ratio are requested with sequence 2.
            if (AppContext.getSettings().isVideoSlot(adSlot.getCodeId()) || adSlot.getRewardRatio() > 0.0f) {
                reportState.sequence = 2;
            }
            AdRequestCallbacks.FetchCallback callback = new AdRequestCallbacks.FetchCallback() {
                @Override
                public void onError(int errorCode, String s, EventRecord record) {
                    record.setCode(errorCode);
                    record.setSessionId(s);
                    EventRecord.reportEvent(record);
                }

                @Override
                public void onSuccess(AdFetchResult responseHolder, EventRecord record) {
                    AbstractRewardLoader.this.handleAdResponse(responseHolder, record, adSlot, true, null, startTime, false, null);
                }
            };
            int scene = isFullScreen() ? 7 : 8;
            AppContext.getAdManager().fetchAd(adSlot, reportState, scene, callback);
        }
    }

    /**
     * On the main thread, evicts the cached model for the slot stored under codeId if it has
     * expired, and reloads only when nothing was cached at all. An entry evicted here is not
     * reloaded in the same run.
     */
    public void removeExpiredCache(final String codeId) {
        ThreadUtils2.runOnMainThread(new AsyncTask2(decrypt_string.decrypt(new int[]{60082, 192, 215, 197, 211, 192, 214, 244, 199, 222, 222, 146, 194, 192, 215, 222, 221, 211, 214, 253, 220, 246, 215, 193, 198, 192, 221, 203})) {
            @Override
            public void run() {
                RewardCacheManager instance = RewardCacheManager.getInstance();
                AdSlot slot = instance.getEntry(codeId);
                // No stored slot or an empty code id means there is nothing to check or reload.
                if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
                    return;
                }
                AdModel model = instance.loadRewardInfo(AbstractRewardLoader.this.isFullScreen(), slot.getCodeId());
                boolean isAdCacheEnable = AppContext.getSettings().isSlotEnabled(slot.getCodeId());
                if (isAdCacheEnable && model != null) {
                    if (model.getCacheTime() + model.getCacheDuration() < System.currentTimeMillis()) {
                        instance.removeEntry(AbstractRewardLoader.this.isFullScreen(), slot.getCodeId());
                    }
                }
                if (model == null) {
                    AbstractRewardLoader.this.loadAdWithCache(slot);
                }
            }
        });
    }

    /**
     * Entry point for refilling the cache. A slot with stored ad JSON is preloaded directly; a
     * slot the cache marks as uncached is only logged; any other slot goes through doLoadAd with
     * forceNetwork true and no listener.
     */
    public void loadAdWithCache(AdSlot slot) {
        // Slots whose reward id list fails ConfigChecker are skipped entirely.
        if (!ConfigChecker.isValidList(slot.getRewardId())) {
            return;
        }
        if (slot == null) {
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{56138, 24, 47, 61, 43, 56, 46, 12, 63, 38, 38, 6, 37, 43, 46, 7, 43, 36, 43, 45, 47, 56});
        if (!TextUtils.isEmpty(slot.getAdJson())) {
            preloadAd(slot);
        } else if (RewardCache.getCacheManager(isFullScreen(), false).isUncached(slot.getCodeId())) {
            Logger.logInfo(tag, decrypt_string.decrypt(new int[]{7235, 51, 49, 38, 47, 44, 34, 39, 99, 34, 39, 99, 42, 45, 55, 38, 49, 49, 54, 51, 55}));
        } else {
            Logger.logInfo(tag, decrypt_string.decrypt(new int[]{46846, 142, 140, 155, 146, 145, 159, 154, 222, 159, 154, 196, 222}) + slot.getCodeId());
            // forceNetwork true keeps doLoadAd off the cache paths and makes handleAdResponse
            // store the result in the cache.
            doLoadAd(slot, true, null, null);
        }
    }

    /**
     * Sends a report for a chosen ad, tagged by screen mode, with the slot's orientation and a
     * fixed value of 2 packed into one JSON string. A null model sends nothing.
     */
    protected void sendReportRequest(final AdSlot adSlot, final AdModel adModel) {
        if (adModel == null) {
            return;
        }
        new ReportRequestBuilder().setAdId(adModel.getAdKey()).setTag(isFullScreen() ? decrypt_string.decrypt(new int[]{38487, 37, 50, 32, 54, 37, 51, 50, 51, 8, 33, 62, 51, 50, 56}) : decrypt_string.decrypt(new int[]{22891, 13, 30, 7, 7, 24, 8, 25, 14, 14, 5, 52, 2, 5, 31, 14, 25, 24, 31, 2, 31, 2, 10, 7, 52, 10, 15})).setLogExtra(adModel.getLogExtra()).setLabel(decrypt_string.decrypt(new int[]{43219, 180, 182, 167, 140, 163, 161, 182, 191, 188, 178, 183, 140, 178, 183})).report(new JsonDecorator() {
            @Override
            public void decorate(JSONObject data) throws JSONException {
                JSONObject playDeviceInfo = new JSONObject();
                if (adSlot.getOrientation() != null) {
                    int orientation = adSlot.getOrientation().ordinal();
                    String key = decrypt_string.decrypt(new int[]{25964, 30, 9, 29, 51, 24, 21, 28, 9});
                    // Orientation ordinals map 2 to 3, 1 to 1 and any other ordinal to -1; with no
                    // orientation on the slot the key is left out.
                    switch (orientation) {
                        case 2:
                            playDeviceInfo.put(key, 3);
                            break;
                        case 1:
                            playDeviceInfo.put(key, 1);
                            break;
                        default:
                            playDeviceInfo.put(key, -1);
                            break;
                    }
                }
                playDeviceInfo.put(decrypt_string.decrypt(new int[]{38913, 113, 115, 100, 109, 110, 96, 101, 94, 96, 101, 94, 117, 120, 113, 100}), 2);
                String playInfo = playDeviceInfo.toString();
                data.put(decrypt_string.decrypt(new int[]{29600, 193, 196, 255, 197, 216, 212, 210, 193, 255, 196, 193, 212, 193}), playInfo);
            }
        });
    }

    /**
     * With two or more ads, every ad after the first is marked finished and serialized into the
     * first ad's sub-ads JSON. For three ads the first ad receives an array of two entries. A
     * single-ad list is left unchanged.
     */
    protected void mergeAdList(AdFetchResult responseHolder) {
        if (responseHolder.getAdList().size() <= 1) {
            return;
        }
        // subList is a view of the response's list, so the list must not be changed while the loop
        // runs.
        List<AdModel> subAds = responseHolder.getAdList().subList(1, responseHolder.getAdList().size());
        JSONArray subArray = new JSONArray();
        for (AdModel subAd : subAds) {
            VideoPlayStat playStat = subAd.getVideoStat();
            if (playStat != null) {
                playStat.setFinished(true);
            }
            subArray.put(subAd.toJsonObject());
        }
        if (subArray.length() > 0) {
            responseHolder.getAdList().get(0).setSubAdsJson(subArray.toString());
        }
    }

    /**
     * Listener-driven load: forceNetwork is false, so doLoadAd may use the cache or race it
     * against the network.
     */
    public void requestAd(AdSlot slot, RewardResultListener listener) {
        String codeId = slot != null ? slot.getCodeId() : decrypt_string.decrypt(new int[]{17126});
        Logger.logInfo(decrypt_string.decrypt(new int[]{34799, 189, 138, 152, 142, 157, 139, 169, 154, 131, 131, 163, 128, 142, 139, 162, 142, 129, 142, 136, 138, 157}), decrypt_string.decrypt(new int[]{13497, 213, 214, 216, 221, 153, 202, 205, 216, 203, 205, 153, 208, 202, 235, 220, 206, 216, 203, 221, 153, 131, 153}) + isFullScreen() + decrypt_string.decrypt(new int[]{43261, 221, 198, 221}) + codeId);
        doLoadAd(slot, false, listener, null);
    }

    /**
     * Chooses the load path. Example: forceNetwork false, the frequency config's current count 2,
     * no enabled dialog and a valid reward id list give isFrequent true, so startAdLoad races
     * cache and network. A count of 0 tries the cache first and falls back to the network.
     * forceNetwork true, an enabled dialog or an invalid list go straight to the network.
     */
    public void doLoadAd(AdSlot adSlot, boolean forceNetwork, RewardResultListener listener, RewardDialogInfo dialogInfo) {
        boolean useCache;
        AdSettingsStore.FrequencyConfig frequencyConfig = isFullScreen() ? AdSettingsStore.getPrimaryConfig() : AdSettingsStore.getSecondaryConfig();
        long startTime = System.currentTimeMillis();
        boolean shouldFallbackCache = !forceNetwork;
        // isFrequent holds only when the cache may be used and the current count is above zero.
        boolean isFrequent = (!shouldFallbackCache || frequencyConfig.getCurrentCount() <= 0) ? false : true;
        // An enabled dialog or an invalid reward id list disables both the cache and the race.
        if ((dialogInfo != null && dialogInfo.isEnabled()) || !ConfigChecker.isValidList(adSlot.getRewardId())) {
            useCache = false;
            isFrequent = false;
        } else {
            useCache = shouldFallbackCache;
        }
        String requestTag = decrypt_string.decrypt(new int[]{32302, 124, 75, 89, 79, 92, 74, 104, 91, 66, 66, 98, 65, 79, 74, 99, 79, 64, 79, 73, 75, 92});
        if (isFrequent) {
            startAdLoad(frequencyConfig, adSlot, listener, startTime);
        } else if (useCache) {
            Logger.logInfo(requestTag, decrypt_string.decrypt(new int[]{9173, 177, 186, 153, 186, 180, 177, 245, 239, 245, 177, 186, 245, 182, 180, 182, 189, 176}));
            // A false result (no usable cached ad) sends the request on to the network with the
            // same start time, so the reported duration spans both attempts.
            if (!tryUseCachedAd(adSlot, listener, startTime, null)) {
                Logger.logInfo(requestTag, decrypt_string.decrypt(new int[]{5504, 228, 239, 204, 239, 225, 228, 160, 186, 160, 228, 239, 160, 238, 229, 244, 247, 239, 242, 235}));
                requestAdFromNetwork(adSlot, forceNetwork, listener, startTime, dialogInfo, null);
            }
        } else {
            Logger.logInfo(requestTag, decrypt_string.decrypt(new int[]{5504, 228, 239, 204, 239, 225, 228, 160, 186, 160, 228, 239, 160, 238, 229, 244, 247, 239, 242, 235}));
            requestAdFromNetwork(adSlot, forceNetwork, listener, startTime, dialogInfo, null);
        }
    }

    // Loads from the cache and from the network at the same time, sharing one timeout task.
    private void startAdLoad(AdSettingsStore.FrequencyConfig frequencyConfig, final AdSlot adSlot, final RewardResultListener listener, final long startTime) {
        // The timeout is scheduled before either attempt is posted, so both attempts report into a
        // live task.
        final RewardTimeoutTask task = new RewardTimeoutTask(frequencyConfig);
        task.scheduleTimeout();
        ThreadUtils2.runOnMainThread(new AsyncTask2(decrypt_string.decrypt(new int[]{46198, 4, 19, 1, 23, 4, 18, 41, 21, 25, 27, 6, 23, 4, 19, 41, 21, 23, 21, 30, 19, 41, 26, 31, 5, 2, 19, 24, 19, 4})) {
            @Override
            public void run() {
                // The cache attempt is posted before the network attempt. With a task present it
                // only registers a fallback callback, and allowFallback is called afterwards
                // whether or not one was set.
                AbstractRewardLoader.this.tryUseCachedAd(adSlot, listener, startTime, task);
                task.allowFallback();
            }
        });
        ThreadUtils2.runOnMainThread(new AsyncTask2(decrypt_string.decrypt(new int[]{47609, 139, 156, 142, 152, 139, 157, 166, 154, 150, 148, 137, 152, 139, 156, 166, 151, 156, 141, 142, 150, 139, 146, 166, 149, 144, 138, 141, 156, 151, 156, 139})) {
            @Override
            public void run() {
                AbstractRewardLoader.this.requestAdFromNetwork(adSlot, false, listener, startTime, null, task);
            }
        });
    }

    /**
     * Looks up a cached ad for the slot and starts it when it passes validateCachedRequest. With a
     * timeout task it only stores the callback as the task's fallback and returns false; without
     * one it calls onStart and returns true. A device status of 3 for the model skips the cache.
     */
    private boolean tryUseCachedAd(AdSlot adSlot, RewardResultListener listener, long startTime, RewardTimeoutTask timeoutTask) {
        // The cache manager's release runs before the fetch for the same code id.
        RewardCache.getCacheManager(isFullScreen(), false).release(adSlot.getCodeId());
        AdModel model = RewardCache.getCacheManager(isFullScreen(), false).fetch(adSlot.getCodeId());
        if (DeviceStatus.getInstance().getStatus(model) != 3) {
            if (validateCachedRequest(adSlot, model) && model != null) {
                sendReportRequest(adSlot, model);
                LoadCallback callback = createLoadTask(model, adSlot, listener, startTime, true, false);
                if (timeoutTask != null) {
                    timeoutTask.setFallbackCallback(callback);
                    return false;
                }
                callback.onStart();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Builds the request state from the flags and sends the fetch. Errors are reported, then given
     * to the timeout task when there is one, otherwise to the listener; successes go to
     * handleAdResponse.
     */
    private void requestAdFromNetwork(final AdSlot adSlot, final boolean forceNetwork, final RewardResultListener listener, final long startTime, final RewardDialogInfo dialogInfo, final RewardTimeoutTask timeoutTask) {
        ReportState reportState = new ReportState();
        if (forceNetwork) {
            reportState.sourceType = 2;
        }
        if (AppContext.getSettings().isVideoSlot(adSlot.getCodeId()) || adSlot.getRewardRatio() > 0.0f) {
            reportState.sequence = 2;
        }
        // Requests from an enabled dialog carry the dialog's event name and report count, and
        // reportStatus is set to 1.
        if (dialogInfo != null && dialogInfo.isEnabled()) {
            reportState.eventName = dialogInfo.getEventName();
            reportState.reportCount = dialogInfo.getReportCount();
            reportState.reportStatus = 1;
        }
        if (listener != null) {
            // The listener's update time travels with the request whenever a listener is present.
            reportState.updateTime = listener.getUpdateTime();
        }
        AdRequestCallbacks.FetchCallback callback = new AdRequestCallbacks.FetchCallback() {
            @Override
            public void onError(int errorCode, String s, EventRecord eventRecord) {
                AbstractRewardLoader.this.reportLoadError(adSlot.getCodeId(), errorCode, s, eventRecord);
                if (timeoutTask != null) {
                    // In a race the task decides whether the listener sees this error, so the
                    // listener is not called directly here.
                    timeoutTask.onResult(listener, errorCode, s);
                    return;
                }
                RewardResultListener resultListener = listener;
                if (resultListener == null) {
                    return;
                }
                resultListener.onError(errorCode, s);
            }

            @Override
            public void onSuccess(AdFetchResult responseHolder, EventRecord eventRecord) {
                AbstractRewardLoader.this.handleAdResponse(responseHolder, eventRecord, adSlot, forceNetwork, listener, startTime, dialogInfo != null && dialogInfo.isEnabled(), timeoutTask);
            }
        };
        int scene = isFullScreen() ? 7 : 8;
        AppContext.getAdManager().fetchAd(adSlot, reportState, scene, callback);
    }

    /**
     * Routes a fetch result. An empty or null ad list fails with -3. A first ad that cannot show,
     * or a list rejected by isValidAdList, fails with -4. A true result from isCacheValid drops
     * the response. A forceNetwork result is cached and reported. Anything else becomes a load
     * task, started directly or handed to the timeout task.
     */
    private void handleAdResponse(AdFetchResult responseHolder, EventRecord eventRecord, AdSlot adSlot, boolean forceNetwork, RewardResultListener listener, long startTime, boolean isFromDialog, RewardTimeoutTask timeoutTask) {
        if (responseHolder.getAdList() != null && !responseHolder.getAdList().isEmpty()) {
            Logger.logInfo(decrypt_string.decrypt(new int[]{27787, 217, 238, 252, 234, 249, 239, 205, 254, 231, 231, 199, 228, 234, 239, 198, 234, 229, 234, 236, 238, 249}), decrypt_string.decrypt(new int[]{27456, 39, 37, 52, 96, 45, 33, 52, 37, 50, 41, 33, 44, 96, 36, 33, 52, 33, 96, 51, 53, 35, 35, 37, 51, 51, 96, 41, 51, 16, 50, 37, 44, 47, 33, 36, 125}) + forceNetwork + decrypt_string.decrypt(new int[]{19205, 62, 37, 104, 96, 113, 100, 86, 108, 127, 96, 63}) + responseHolder.getAdList().size());
            // Only the first ad is considered; the rest travel with it through mergeAdList.
            AdModel newModel = responseHolder.getAdList().get(0);
            if (isCacheValid(adSlot.getCodeId(), newModel)) {
                if (timeoutTask != null) {
                    // The task is told a result arrived even though this response is dropped, so
                    // it can stop waiting on the network side.
                    timeoutTask.markResultReady();
                }
                return;
            }
            if (newModel.canShow() && !isValidAdList(responseHolder, adSlot)) {
                // Later ads are folded into the first before it is cached or started.
                mergeAdList(responseHolder);
                if (forceNetwork) {
                    // Preload only: keep the ad in the cache instead of handing it out.
                    RewardCache.getCacheManager(isFullScreen(), isFromDialog).load(adSlot, newModel);
                    // The cache event carries the reward mode, the ad's template type and its end
                    // card type; a failing put is ignored and the event is still sent.
                    JSONObject extra = new JSONObject();
                    String endCardType = decrypt_string.decrypt(new int[]{28402, 145, 147, 145, 154, 151, 173, 129, 134, 128, 147, 134, 151, 149, 139});
                    try {
                        extra.put(endCardType, RewardCache.getRewardMode(isFullScreen()));
                        extra.put(decrypt_string.decrypt(new int[]{42780, 111, 110, 127, 67, 110, 121, 109, 67, 117, 120}), newModel.getTemplateType());
                        String etCard = decrypt_string.decrypt(new int[]{38641, 152, 130, 174, 156, 144, 129});
                        extra.put(etCard, newModel.getEndCardType());
                    } catch (Exception ignored) {
                    }
                    AdEventReporter.onEvent(newModel, decrypt_string.decrypt(new int[]{33426, 225, 230, 243, 230, 225, 205, 224, 247, 229, 243, 224, 246, 205, 244, 231, 254, 254, 205, 226, 224, 247, 254, 253, 243, 246}), extra);
                    return;
                }
                LoadCallback callback = createLoadTask(newModel, adSlot, listener, startTime, false, isFromDialog);
                if (timeoutTask != null) {
                    // In a race the network callback becomes the primary one, and the task, not
                    // this method, decides when onStart runs.
                    timeoutTask.setPrimaryCallback(callback);
                    timeoutTask.markResultReady();
                    return;
                }
                callback.onStart();
                return;
            }
            // -4 is reported to the task or the listener first, and the load error event always
            // follows.
            if (timeoutTask != null) {
                timeoutTask.onResult(listener, -4, ErrorMessages.getMessage(-4));
            } else if (listener != null) {
                listener.onError(-4, ErrorMessages.getMessage(-4));
            }
            reportLoadError(adSlot.getCodeId(), -4, ErrorMessages.getMessage(-4), eventRecord);
            return;
        }
        // -3 is taken when the ad list is null or empty.
        if (timeoutTask != null) {
            timeoutTask.onResult(listener, -3, ErrorMessages.getMessage(-3));
        } else if (listener != null) {
            listener.onError(-3, ErrorMessages.getMessage(-3));
        }
        reportLoadError(adSlot.getCodeId(), -3, ErrorMessages.getMessage(-3), eventRecord);
    }

    /**
     * Prepares material after a load starts. Live ads preload their URLs and succeed at once.
     * Interactive ads succeed when the playable check returns, whatever its result, and may also
     * preload video when the display config is valid and the source is local. Any other ad
     * preloads video. reportAdShow always runs first.
     */
    protected void playRewardAd(final LoadCallback loadCallback, final AdModel model, AdSlot adSlot) {
        reportAdShow(model, adSlot);
        if (AdMetrics.isLiveAdEnabled(model)) {
            AdMetrics.preloadLiveUrls(model);
            loadCallback.onSuccess();
        } else if (AdTypeHelper.isInteractive(model)) {
            PlayableManager.getInstance().checkPlayable(model, new PlayableManager.PlayableCallback() {
                @Override
                public void onResult(boolean result) {
                    loadCallback.onSuccess();
                }
            });
            if (DisplayConfig3.isValid(model)) {
                if (AdStateChecker.isLocalSource(model)) {
                    preloadVideo(adSlot, model, loadCallback);
                }
            }
        } else {
            preloadVideo(adSlot, model, loadCallback);
        }
    }

    /**
     * Sends the image tracking event for the ad and preloads its dynamic template when one
     * applies.
     */
    protected void reportAdShow(AdModel model, AdSlot adSlot) {
        sendTrackEvent(adSlot.getCodeId(), model);
        // Preloads the dynamic template only when it is not ready and resource info exists.
        if (DynamicTemplateHelper.hasTemplate(model) && !DynamicTemplateHelper.isTemplateReady(context, model, model.getTemplate().getName())) {
            AdModel.ResourceInfo resourceInfo = model.getResourceInfo();
            if (resourceInfo != null) {
                // The template is fetched from the ad's template data and kept under the name and
                // version that the ad gives it, so the check above finds it ready next time.
                for (TemplateData item : AdTemplateUtils.getAdItems(model)) {
                    NetRequest.sendGetRequest(item.getUrl(), model.getTemplate().getName(), model.getTemplate().getVersion(), null);
                }
            }
        }
    }

    /**
     * Fills the event record with the error code and message, adds the reward mode, SDK version
     * and code id as extra JSON, and sends it. A failing put is ignored, so the keys already added
     * are still sent.
     */
    private void reportLoadError(String codeId, int errorCode, String s, EventRecord eventRecord) {
        eventRecord.setCode(errorCode);
        eventRecord.setSessionId(s);
        JSONObject extraJson = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{25626, 121, 123, 121, 114, 127, 69, 105, 110, 104, 123, 110, 127, 125, 99});
        try {
            extraJson.put(key, RewardCache.getRewardMode(isFullScreen()));
            String key2 = decrypt_string.decrypt(new int[]{14678, 55, 38, 38, 9, 63, 50});
            extraJson.put(key2, AdSdkManager.getInstance().getSdkVersion());
            String key3 = decrypt_string.decrypt(new int[]{19606, 228, 255, 226});
            extraJson.put(key3, codeId);
        } catch (Exception ignored) {
        }
        eventRecord.setExtraJson(extraJson);
        EventRecord.reportEvent(eventRecord);
    }

    /**
     * When the ad has an image URL, loads that image and sends a status-8 event tagged with the
     * code id. On failure the error code is set as the event's flag. Any exception, including one
     * from a null model, is swallowed, so the event is simply not sent.
     */
    protected void sendTrackEvent(String codeId, AdModel model) {
        try {
            AdItem adItem = model.getAdItem();
            if (adItem == null || TextUtils.isEmpty(adItem.getUrl())) {
                return;
            }
            final BaseReportInfo<BaseReportInfo> event = BaseReportInfo.create();
            event.setTag(codeId);
            event.setStatus(8);
            event.setAdId(model.getAdKey());
            event.setExtra(model.getLogExtra());
            event.setTrackingData(AdUtils.getStringField(model));
            // The ad's image is fetched ahead of the show; the event tells whether it came.
            ImageRequestBuilder.from(adItem.getUrl()).load(new ImageCallback<Object>() {
                @Override
                public void onSuccess(ImageResponse<Object> response) {
                    EventReporter2.getInstance().reportInfo(event);
                }

                @Override
                public void onFailed(int code, String message, Throwable throwable) {
                    EventReporter2.getInstance().reportInfo(event.setFlag(code));
                }
            });
        } catch (Throwable ignored) {
        }
    }
}
