/*
 * Prepares the video material of a splash ad and reports readiness through a SplashLoadCallback.
 * loadSplash validates the cache entry from the params, then answers from the local video cache
 * when the configured task is already cached. It fails when the source needs a network that is
 * down, succeeds without downloading for show type 3, and otherwise starts a download through
 * prepareVideo. Every failure goes to onError with the loader's one splashInfo instance set to
 * adType 2, and the params' cache entry is modified in place before the cache lookup.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.load;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bykv.vk.openvk.component.video.api.cache.Downloader;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.common.api.SplashLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashOutput;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.logcache.CacheInitializer;
import com.bytedance.sdk.openadsdk.core.video.player.VideoLoader;
import com.common.decrypt_string;

public class SplashVideoLoader implements SplashLoader {
    /**
     * Shared error payload; it is set ready true before any check, so every failure from this
     * loader reports ready as true, unlike the network loader.
     */
    private SplashAdInfo splashInfo = new SplashAdInfo();

    @Override
    public void load(SplashLoadParams params, SplashLoadCallback<SplashOutput, SplashAdInfo> callback) {
        loadSplash(params, callback);
    }

    private void loadSplash(final SplashLoadParams params, final SplashLoadCallback<SplashOutput, SplashAdInfo> callback) {
        // Null params or callback ends the call with no callback.
        if (params == null || callback == null) {
            return;
        }
        splashInfo.setAdType(params.getAdType());
        splashInfo.setAdModel(params.getAdModel());
        int sourceId = params.getSourceId();
        VideoInfo2 cacheEntry = params.getVideoInfo();
        splashInfo.setReady(true);
        if (cacheEntry == null) {
            splashInfo.setAdType(2);
            splashInfo.setSlotId(decrypt_string.decrypt(new int[]{28675, 109, 108, 35, 117, 106, 103, 102, 108, 35, 106, 109, 101, 108}));
            callback.onError(splashInfo);
            return;
        }
        String videoUrl = cacheEntry.getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            splashInfo.setAdType(2);
            splashInfo.setSlotId(decrypt_string.decrypt(new int[]{17073, 223, 222, 145, 199, 216, 213, 212, 222, 145, 196, 195, 221}));
            callback.onError(splashInfo);
            return;
        }
        // The entry's local path is used when present, otherwise the hash of the URL; the load
        // fails only when both are empty.
        String hash = cacheEntry.getLocalPath();
        if (TextUtils.isEmpty(hash)) {
            hash = HashUtils.hashOf(videoUrl);
        }
        if (TextUtils.isEmpty(hash)) {
            splashInfo.setAdType(2);
            splashInfo.setSlotId(decrypt_string.decrypt(new int[]{27569, 223, 222, 145, 199, 216, 213, 212, 222, 145, 210, 208, 217, 210, 212, 145, 215, 216, 221, 212, 223, 208, 220, 212}));
            callback.onError(splashInfo);
            return;
        }
        CacheInitializer.logWarning(decrypt_string.decrypt(new int[]{9875, 192, 227, 255, 242, 224, 251, 204, 213, 230, 255, 255, 223, 250, 253, 248}), decrypt_string.decrypt(new int[]{24561, 68945, 118924, 120375, 116576, 74449, 80033}));
        final AdModel model = params.getAdModel();
        // A null model fails without writing a message, so the slot id keeps the text from an
        // earlier call on this loader or its default.
        if (model == null) {
            splashInfo.setAdType(2);
            callback.onError(splashInfo);
            return;
        }
        boolean isLandscape = params.isLandscape();
        // The entry is marked with cache status 1 and, when its buffer size is 0, given 300 * 1024
        // = 307200; a non-zero size is kept.
        cacheEntry.setCacheStatus(1);
        if (cacheEntry.getBufferSize() == 0) {
            cacheEntry.setBufferSize(300 * 1024);
        }
        // Task type 2 is used for landscape and 3 otherwise, and the model is attached to the
        // config as an extra.
        VideoConfig videoConfig = isLandscape ? VideoMaterialHolder.createVideoTask(2, model) : VideoMaterialHolder.createVideoTask(3, model);
        videoConfig.putExtra(decrypt_string.decrypt(new int[]{982, 187, 183, 162, 179, 164, 191, 183, 186, 137, 187, 179, 162, 183}), model);
        long startTime = SystemClock.elapsedRealtime();
        // A cache hit reports success with cacheUsed true, then sets the delay to 1 and reports
        // the load with the milliseconds elapsed since startTime.
        if (MediaCacheDirs.getVideoCache(model.getCacheType()).isCached(videoConfig)) {
            SplashOutput output = new SplashOutput(params.getAdModel(), params.getAdType());
            output.setSuccess(true);
            output.setCacheUsed(true);
            output.setRequestTime(params.getRequestTime());
            output.setSplashTag(params.getSplashTag());
            callback.onSuccess(output);
            videoConfig.setDelay(1);
            VideoLoader.reportLoadSuccess(videoConfig, model, SystemClock.elapsedRealtime() - startTime);
            return;
        }
        // The connectivity check applies only when the app config requires network for this source
        // id; otherwise an offline device still goes on to the download.
        if (AppContext.getInstance().isNetworkRequired(String.valueOf(sourceId)) && !DeviceUtils2.isNetworkConnected(AppContext.getContext())) {
            splashInfo.setAdType(2);
            splashInfo.setSlotId(decrypt_string.decrypt(new int[]{37093, 139, 128, 145, 146, 138, 151, 142, 197, 128, 151, 151, 138, 151}));
            callback.onError(splashInfo);
            return;
        }
        // Show type 3 succeeds without downloading; the output carries the video URL from
        // VideoMaterialHolder and cacheUsed false.
        if (params.getAdModel() != null && params.getAdModel().getShowType() == 3) {
            SplashOutput output = new SplashOutput(params.getAdModel(), params.getAdType());
            output.setSuccess(true);
            output.setCacheUsed(false);
            output.setRequestTime(params.getRequestTime());
            output.setSplashTag(params.getSplashTag());
            output.setVideoUrl(VideoMaterialHolder.getVideoUrl(params.getAdModel()));
            callback.onSuccess(output);
            return;
        }
        com.bykv.vk.openvk.component.video.config.VideoConfig.init(AppContext.getContext());
        prepareVideo(videoConfig, params, params.getAdModel(), callback);
    }

    /**
     * Returns with no callback at all when any argument is null or no video info is obtained for
     * the model; otherwise each onStatus call produces a new success output and each download
     * error a failure with adType 2.
     */
    private void prepareVideo(VideoConfig videoConfig, final SplashLoadParams params, AdModel adModel, final SplashLoadCallback<SplashOutput, SplashAdInfo> callback) {
        if (adModel == null || callback == null || params == null || videoConfig == null) {
            return;
        }
        if (VideoMaterialHolder.getOrCreateVideoInfo(adModel) == null) {
            return;
        }
        VideoLoader.playVideo(videoConfig, new Downloader.DownloadListener() {
            @Override
            public void onStatus(VideoConfig editVideo, int preloadSize) {
                if (callback != null) {
                    SplashOutput output = new SplashOutput(params.getAdModel(), params.getAdType());
                    output.setSuccess(true);
                    output.setCacheUsed(false);
                    output.setDownloadResponse((DownloadResponse) null);
                    output.setRequestTime(params.getRequestTime());
                    output.setSplashTag(params.getSplashTag());
                    callback.onSuccess(output);
                }
            }

            @Override
            public void onError(VideoConfig editVideo, int loadStatus, String description) {
                if (callback != null) {
                    splashInfo.setAdType(2);
                    splashInfo.setSlotId(decrypt_string.decrypt(new int[]{52169, 185, 187, 172, 165, 166, 168, 173, 233, 191, 160, 173, 172, 166, 233, 175, 168, 160, 165}));
                    callback.onError(splashInfo);
                }
            }

            @Override
            public void onProgress(VideoConfig editVideo, int progress) {
                // The splash waits for the end of the preload; progress is not passed on.
            }
        });
    }
}
