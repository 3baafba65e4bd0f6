package com.bytedance.sdk.openadsdk.core.component.splash.load;

import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCacheManager;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashStats;
import com.bytedance.sdk.openadsdk.core.component.splash.common.loader.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

/**
 * Loads a splash ad from the local cache. One SplashAdInfo is reused for every failure this
 * instance reports, so fields set by an earlier call stay in place unless a later path overwrites
 * them.
 */
public class SplashCacheLoader {
    // 加载结果
    private SplashAdInfo loadResult = new SplashAdInfo();
    // 命中缓存后是否检查视频缓存
    private boolean useNewFlow;
    // 缓存管理
    private SplashCacheManager cacheManager;
    // 输入的数据
    private AdSlot adModel;
    // 缓存的key
    private String adUrl;

    public SplashCacheLoader(SplashCacheManager splashCache) {
        cacheManager = splashCache;
        // The setting is read once here, so a change only affects controllers created afterwards.
        useNewFlow = AppContext.getSettings().isVideoCacheCheckEnabled();
    }

    /**
     * Returns without any callback when request or callback is null. fromCache is set before any
     * check, so every failure reported from here is marked as coming from the cache.
     */
    public void loadAd(SplashAdRequest request, final SplashCallback<SplashAdResult, SplashAdInfo> callback) {
        if (request == null || callback == null) return;
        loadResult.setFromCache(true);
        adModel = request.getAdSlot();
        adUrl = request.getCacheKey();

        if (checkPreconditions()) {
            fetchAd(adUrl, callback);
        } else {
            // 校验未通过
            callback.onError(loadResult);
        }
    }

    /**
     * The missing-entry check runs before the expiry check. Cache state 0 means no entry, and 2
     * means an entry exists but has expired. Both return error code 1.
     */
    private boolean checkPreconditions() {
        if (!cacheManager.hasCache(adUrl)) {
            loadResult.setCacheState(0);
            loadResult.setErrorCode(1);
            loadResult.setErrorMessage(decrypt_string.decrypt(new int[]{38413, 99, 98, 45, 110, 108, 110, 101, 104}));
            return false;
        }
        if (cacheManager.isExpired(adModel, true)) {
            loadResult.setCacheState(2);
            loadResult.setErrorCode(1);
            loadResult.setErrorMessage(decrypt_string.decrypt(new int[]{49047, 244, 246, 244, 255, 242, 183, 242, 239, 231, 254, 229, 242, 243}));
            return false;
        }
        return true;
    }

    private void fetchAd(String key, SplashCallback<SplashAdResult, SplashAdInfo> callback) {
        cacheManager.loadCache(key, new SplashCacheManager.CacheCallback() {
            @Override
            public void onCacheLoaded(SplashAdResult result) {
                // With the flag on, a hit counts only once its video is also cached, and the null
                // checks move into checkVideoCache.
                if (useNewFlow) {
                    checkVideoCache(result, callback);
                } else {
                    // 查看是否命中缓存
                    if (result == null || result.getAdModel() == null) {
                        // 未命中缓存
                        if (result == null) {
                            loadResult.setErrorCode(1);
                            loadResult.setErrorMessage(decrypt_string.decrypt(new int[]{25744, 254, 255, 176, 241, 244, 176, 253, 255, 244, 245, 252, 176, 243, 241, 243, 248, 245}));
                            callback.onError(loadResult);
                        } else if (result.getAdModel() == null) {
                            loadResult.setErrorCode(1);
                            loadResult.setErrorMessage(decrypt_string.decrypt(new int[]{38821, 203, 202, 133, 214, 213, 201, 196, 214, 205, 133, 200, 196, 209, 192, 215, 204, 196, 201}));
                            callback.onError(loadResult);
                        }
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onCacheFailed() {
                loadResult.setErrorCode(1);
                loadResult.setErrorMessage(decrypt_string.decrypt(new int[]{18850, 210, 195, 208, 209, 199, 130, 207, 195, 214, 199, 208, 203, 195, 206, 130, 196, 195, 203, 206}));
                callback.onError(loadResult);
            }
        });
    }

    /**
     * Reports success only when the video check returns true. A partly cached video fails with
     * code 22, and the check's start time is stored as the cache time.
     */
    private void checkVideoCache(final SplashAdResult result, final SplashCallback<SplashAdResult, SplashAdInfo> callback) {
        if (callback == null) return;
        if (result != null && result.getAdModel() != null) {
            AdModel model = result.getAdModel();
            // 检查视频是否已缓存
            AppContext.getAdManager().checkVideoCache(model.getVideoInfo(), model.getMaterialKey(), new AdRequestCallbacks.VideoCacheListener() {

                @Override
                public void onResult(boolean success, long start, long end) {
                    SplashStats.reportVideoCache(adModel, success, start, end);
                    if (success) {
                        // 成功
                        callback.onSuccess(result);
                    } else {
                        // 视频未全部缓存下来
                        loadResult.setErrorCode(22);
                        loadResult.setErrorMessage(decrypt_string.decrypt(new int[]{18933, 150, 157, 144, 150, 158, 213, 134, 144, 135, 131, 144, 135, 213, 150, 148, 150, 157, 144, 213, 128, 155, 148, 131, 148, 156, 153, 148, 151, 153, 144}));
                        loadResult.setCacheTime(start);

                        callback.onError(loadResult);
                    }
                }
            });
        } else {
            // 未命中
            loadResult.setErrorCode(1);
            loadResult.setErrorMessage(decrypt_string.decrypt(new int[]{13209, 250, 241, 252, 250, 242, 185, 234, 252, 235, 239, 252, 235, 185, 250, 248, 250, 241, 252, 185, 252, 235, 235, 246, 235}));
            callback.onError(loadResult);
        }
    }
}
