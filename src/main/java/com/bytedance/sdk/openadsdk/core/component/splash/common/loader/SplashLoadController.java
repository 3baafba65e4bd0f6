/*
 * Chooses how a splash ad is loaded for one request: loadStep runs network only, cache then
 * network, network and cache side by side, a race between them, or cache only, and wires the
 * SplashRequestSender and SplashCacheLoader callbacks to the single caller callback. The fields
 * latestInfo and cachedInfo carry data between the two loaders' callbacks, so the adType and
 * expire time from whichever source failed can patch the result of the other. For the race, the
 * volatile flags and the synchronized claimResult decide which outcome reaches the caller. The
 * flags are never cleared, so they hold across every loadStep call on one controller.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.common.loader;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCacheManager;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.load.SplashCacheLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.load.SplashRequestSender;
import com.bytedance.sdk.openadsdk.core.config.ReportState;
import com.bytedance.sdk.openadsdk.core.logcache.CacheInitializer;
import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

public class SplashLoadController {
    /**
     * Set once by claimResult when a step-3 success is forwarded; any later success from the other
     * loader is dropped.
     */
    volatile boolean resultSent;
    /**
     * Set by the step-3 network failure path; the cache failure path forwards its error only if
     * this is already true.
     */
    volatile boolean requestDone;
    /**
     * Set only by the step-3 cache failure path, so after a cache success a network failure still
     * sees it false and reports nothing.
     */
    volatile boolean cacheReady;
    private SplashAdRequest request;
    /**
     * Last network success in steps 2 and 3; a later cache failure writes its adType and expire
     * time into this same object.
     */
    private SplashAdResult latestInfo;
    private SplashCallback<SplashAdResult, SplashAdInfo> callback;
    private SplashCacheManager config;
    /**
     * Failure payload from the cache loader in steps 2 and 3; a network success arriving
     * afterwards takes its adType and expire time.
     */
    private SplashAdInfo cachedInfo;

    /**
     * With a null request or callback nothing is stored, so every later loadStep call returns at
     * once and the controller does nothing.
     */
    public SplashLoadController(SplashAdRequest request, SplashCallback<SplashAdResult, SplashAdInfo> callback, SplashCacheManager config) {
        if (request == null || callback == null) {
            return;
        }
        this.request = request;
        this.callback = callback;
        this.config = config;
    }

    /**
     * Logs the step, then starts the matching strategy; values outside 0 to 4 match no case, so
     * they are only logged and the caller callback is never invoked.
     */
    public void loadStep(int step) {
        if (request == null || callback == null) {
            return;
        }
        String prefix = decrypt_string.decrypt(new int[]{53420, 192, 195, 205, 200, 237, 200, 140, 248, 213, 220, 201, 140});
        Logger2.log(decrypt_string.decrypt(new int[]{22618, 9, 42, 54, 59, 41, 50, 5, 28, 47, 54, 54, 22, 51, 52, 49}), prefix + step);
        CacheInitializer.logWarning(decrypt_string.decrypt(new int[]{22618, 9, 42, 54, 59, 41, 50, 5, 28, 47, 54, 54, 22, 51, 52, 49}), prefix + step);
        switch (step) {
            case 0:
                // Step 0 sends only the network request and hands it the caller callback directly.
                new SplashRequestSender()
                        .requestAd(request, callback);
                return;
            case 1:
                // Cache first; on failure fall back to a network request.
                new SplashCacheLoader(config)
                        .loadAd(request, new SplashCallback<SplashAdResult, SplashAdInfo>() {
                            @Override
                            public void onSuccess(SplashAdResult info) {
                                callback.onSuccess(info);
                            }

                            @Override
                            public void onError(SplashAdInfo error) {
                                // Before falling back, the cache failure's adType and expire time
                                // are written into the request that the network sender then
                                // receives; a null error leaves the request unchanged.
                                if (error != null && request != null) {
                                    request.setAdType(error.getAdType());
                                    request.setExpireTime(error.getExpireTime());
                                }
                                new SplashRequestSender().requestAd(request, callback);
                            }
                        });
                return;
            case 2:
                // Step 2 starts the network request and, unless isMaterialSkippable holds, a cache
                // load as well; each loader reports to the caller callback on its own, with no
                // claim taken as in step 3.
                new SplashRequestSender()
                        .requestAd(request, new SplashCallback<SplashAdResult, SplashAdInfo>() {
                            @Override
                            public void onSuccess(SplashAdResult info) {
                                latestInfo = info;
                                // Handles the order where the cache failed first: its stored
                                // adType and expire time overwrite those of the network result
                                // before delivery.
                                if (cachedInfo != null && info != null) {
                                    info.setAdType(cachedInfo.getAdType());
                                    info.setExpireTime(cachedInfo.getExpireTime());
                                }
                                String logMe = decrypt_string.decrypt(new int[]{5192, 85974, 94654, 91681, 94673, 83688, 105269, 95832, 83671, 104, 33, 59, 11, 41, 43, 32, 45, 104}) + info.getErrorCode();
                                CacheInitializer.logWarning(decrypt_string.decrypt(new int[]{34172, 47, 12, 16, 29, 15, 20, 35, 58, 9, 16, 16, 48, 21, 18, 23}), logMe);
                                callback.onSuccess(info);
                            }

                            @Override
                            public void onError(SplashAdInfo error) {
                                CacheInitializer.logWarning(decrypt_string.decrypt(new int[]{44715, 248, 219, 199, 202, 216, 195, 244, 237, 222, 199, 199, 231, 194, 197, 192}), decrypt_string.decrypt(new int[]{32026, 75396, 71916, 69491, 71811, 77754, 127591, 74795, 127039, 58}));
                                callback.onError(error);
                            }
                        });
                AdSlot adSlot = request != null ? request.getAdSlot() : null;
                ReportState reportState = request != null ? request.getReportState() : null;
                // When the slot has a code id, the report status is 0 or less and bit value 8 of
                // the load limit is set, no cache load is started and only the network outcome
                // reaches the caller.
                if (isMaterialSkippable(adSlot, reportState)) {
                    return;
                }
                new SplashCacheLoader(config)
                        .loadAd(request, new SplashCallback<SplashAdResult, SplashAdInfo>() {
                            @Override
                            public void onSuccess(SplashAdResult info) {
                                String logMe = decrypt_string.decrypt(new int[]{36871, 126740, 117599, 123502, 128414, 115367, 73594, 127511, 115352, 39, 110, 116, 68, 102, 100, 111, 98, 39}) + info.getErrorCode();
                                CacheInitializer.logWarning(decrypt_string.decrypt(new int[]{56405, 6, 37, 57, 52, 38, 61, 10, 19, 32, 57, 57, 25, 60, 59, 62}), logMe);
                                callback.onSuccess(info);
                            }

                            @Override
                            public void onError(SplashAdInfo error) {
                                cachedInfo = error;
                                CacheInitializer.logWarning(decrypt_string.decrypt(new int[]{61948, 175, 140, 144, 157, 143, 148, 163, 186, 137, 144, 144, 176, 149, 146, 151}), decrypt_string.decrypt(new int[]{18860, 79551, 70388, 80837, 76853, 72460, 116433, 69789, 115849, 140, 140}));
                                // Handles the order where the network succeeded first: the result
                                // already handed to the caller is patched in place with the cache
                                // failure's adType and expire time.
                                if (latestInfo != null && error != null) {
                                    latestInfo.setAdType(error.getAdType());
                                    latestInfo.setExpireTime(error.getExpireTime());
                                }
                                callback.onError(error);
                            }
                        });
                return;
            case 3:
                // Network request and cache load race: the first success wins,
                // the error is reported only after both have failed.
                new SplashRequestSender()
                        .requestAd(request, new SplashCallback<SplashAdResult, SplashAdInfo>() {
                            @Override
                            public void onSuccess(SplashAdResult info) {
                                latestInfo = info;
                                // latestInfo is stored before the claim, so a cache failure
                                // arriving later can still patch this object when it is the one
                                // delivered.
                                if (!claimResult()) {
                                    return;
                                }
                                if (cachedInfo != null && info != null) {
                                    info.setAdType(cachedInfo.getAdType());
                                    info.setExpireTime(cachedInfo.getExpireTime());
                                }
                                // Claimed before the callback, so the other loader's success is
                                // ignored from this point.
                                callback.onSuccess(info);
                            }

                            @Override
                            public void onError(SplashAdInfo error) {
                                // Each failure path writes its own volatile flag and then reads
                                // the other's, so when both sources fail at least one of the two
                                // paths sees both flags set and forwards an error.
                                requestDone = true;
                                if (cacheReady) {
                                    callback.onError(error);
                                }
                            }
                        });
                new SplashCacheLoader(config)
                        .loadAd(request, new SplashCallback<SplashAdResult, SplashAdInfo>() {
                            @Override
                            public void onSuccess(SplashAdResult info) {
                                if (!claimResult()) {
                                    return;
                                }
                                callback.onSuccess(info);
                            }

                            @Override
                            public void onError(SplashAdInfo error) {
                                // The failure is kept for a later network success and merged into
                                // an earlier one before cacheReady is raised.
                                cachedInfo = error;
                                if (latestInfo != null && error != null) {
                                    latestInfo.setAdType(error.getAdType());
                                    latestInfo.setExpireTime(error.getExpireTime());
                                }
                                cacheReady = true;
                                if (requestDone) {
                                    callback.onError(error);
                                }
                            }
                        });
                return;
            case 4:
                // Step 4 loads from the cache only and passes success and failure straight
                // through.
                new SplashCacheLoader(config)
                        .loadAd(request, new SplashCallback<SplashAdResult, SplashAdInfo>() {
                            @Override
                            public void onSuccess(SplashAdResult info) {
                                callback.onSuccess(info);
                            }

                            @Override
                            public void onError(SplashAdInfo error) {
                                callback.onError(error);
                            }
                        });
                return;
        }
    }

    /**
     * Synchronized test-and-set: the first caller gets true and every later caller false, so only
     * one step-3 success is forwarded per controller.
     */
    private synchronized boolean claimResult() {
        if (resultSent) {
            return false;
        }
        resultSent = true;
        return true;
    }

    /**
     * True only when both arguments are non-null, the slot's code id is non-empty and reportStatus
     * is 0 or less; for example reportStatus -1 passes and 1 fails.
     */
    public static boolean isMaterialUsable(AdSlot adSlot, ReportState reportState) {
        if (adSlot == null || reportState == null) {
            return false;
        }
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            return false;
        }
        return reportState.reportStatus <= 0;
    }

    /**
     * Adds a test of bit value 8 in the settings load limit: a limit of 12 gives 12 & 8 = 8 and
     * returns true, while a limit of 7 gives 0 and returns false.
     */
    public static boolean isMaterialSkippable(AdSlot adSlot, ReportState reportState) {
        if (!isMaterialUsable(adSlot, reportState)) {
            return false;
        }
        return (SettingsStore.getInstance().getLoadLimit() & 8) == 8;
    }
}
