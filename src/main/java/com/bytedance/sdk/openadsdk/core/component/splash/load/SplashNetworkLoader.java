/*
 * Loads the image material of a splash ad into the preload directory and reports it through a
 * SplashLoadCallback. loadSplash first answers at once when the app strategy for the source id is
 * 4, fails when the params carry no image info, and otherwise hands the image to MaterialLoader.
 * On image success the caller gets a SplashOutput filled from the response, after which a cover
 * video is fetched and attached to that same output. A state-3 notification for video-style ads is
 * sent as a separate preload result, and failures reuse the loader's single splashInfo instance.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.load;

import android.text.TextUtils;

import com.bytedance.sdk.component.image.ImageLoadListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.common.api.SplashLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashOutput;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.MaterialLoader;
import com.bytedance.sdk.openadsdk.core.device.ValueResolver;
import com.bytedance.sdk.openadsdk.core.logcache.CacheInitializer;
import com.bytedance.sdk.openadsdk.core.uy.image.AdResult;
import com.bytedance.sdk.openadsdk.net.ImageInfo;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashNetworkLoader implements SplashLoader {
    /**
     * One error payload per loader, mutated and passed to onError on each failure, so a caller
     * that keeps it sees later calls overwrite its fields.
     */
    private SplashAdInfo splashInfo = new SplashAdInfo();
    private AtomicBoolean loading = new AtomicBoolean(false);

    @Override
    public void load(SplashLoadParams params, SplashLoadCallback<SplashOutput, SplashAdInfo> callback) {
        loadSplash(params, callback);
    }

    private void loadSplash(final SplashLoadParams params, final SplashLoadCallback<SplashOutput, SplashAdInfo> callback) {
        // A null params or callback returns without any callback, so the caller is never notified.
        if (params == null || callback == null) {
            return;
        }
        splashInfo.setAdType(params.getAdType());
        splashInfo.setAdModel(params.getAdModel());
        // With strategy 4 the caller gets a success without image data at once and no download
        // starts; as in every output built in this loader, the success flag is set to false.
        if (AppContext.getInstance().getAdStrategy(String.valueOf(params.getSourceId())) == 4) {
            SplashOutput output = new SplashOutput(params.getAdModel(), params.getAdType());
            output.setSuccess(false);
            output.setRequestTime(params.getRequestTime());
            output.setSplashTag(params.getSplashTag());
            callback.onSuccess(output);
            return;
        }
        ImageInfo imageInfo = params.getImageInfo();
        if (imageInfo == null) {
            splashInfo.setAdType(2);
            // The failure payload gets adType 2, ready false and a decoded message in the slot id
            // field, just as the image load's onError path does.
            splashInfo.setSlotId(decrypt_string.decrypt(new int[]{22907, 18, 22, 26, 28, 30, 91, 9, 30, 10, 14, 30, 8, 15, 91, 29, 26, 18, 23}));
            splashInfo.setReady(false);
            callback.onError(splashInfo);
            return;
        }
        final int width = params.getWidth();
        final int height = params.getHeight();
        final String videoUrl = params.getCoverUrl();
        String logMe = decrypt_string.decrypt(new int[]{56138, 100842, 87095, 101812, 108813, 108138, 113690, 106}) + params.getAdModel().getCreativeId();
        CacheInitializer.logWarning(decrypt_string.decrypt(new int[]{62458, 169, 138, 150, 155, 137, 146, 165, 188, 143, 150, 150, 182, 147, 148, 145}), logMe);
        MaterialLoader.loadAdWithParams(imageInfo, width, height, new MaterialLoader.LoadCallback() {
            @Override
            public void onSuccess(AdResult adResult, ImageResponse response) {
                SplashOutput output = new SplashOutput(adResult, params.getAdModel(), params.getAdType());
                output.setSuccess(false);
                output.setRequestTime(params.getRequestTime());
                output.setSplashTag(params.getSplashTag());
                // Headers, raw data, resolved headers and image size are copied only when a
                // response exists; with a null response the output holds only the result and
                // request data.
                if (response != null) {
                    output.setHeaders(response.getHeaders());
                    output.setRawData(response.getRawData());
                    output.setResolvedHeaders(ValueResolver.resolve(response.getHeaders()));
                    if (response.getImageInfo() != null) {
                        output.setWidth(response.getImageInfo().getWidth());
                        output.setHeight(response.getImageInfo().getHeight());
                        output.setFileSize(response.getImageInfo().getFileSize());
                    }
                }
                callback.onSuccess(output);
                // The video preload starts after the caller already holds the output, so its
                // adResult may be replaced later, and only when the fetched result is a video.
                preloadVideo(videoUrl, width, output);
            }

            @Override
            public void onError() {
                splashInfo.setAdType(2);
                splashInfo.setSlotId(decrypt_string.decrypt(new int[]{44024, 148, 151, 153, 156, 216, 145, 149, 153, 159, 157, 216, 158, 153, 145, 148}));
                splashInfo.setReady(false);
                callback.onError(splashInfo);
            }

            @Override
            public void onFinish() {
            }
        }, MediaCacheDirs.getPreloadDir(), 4, new ImageLoadListener() {
            @ATSMethod(1)
            @Override
            public void onStateChanged(int state, Object file) {
                // State 3 yields an extra preload result marked preloaded and not skipped, but
                // only for the ad styles that isVideoType accepts.
                if (state == 3 && isVideoType(params)) {
                    SplashOutput output = new SplashOutput(params.getAdModel(), params.getAdType());
                    output.setSuccess(false);
                    output.setRequestTime(params.getRequestTime());
                    output.setSplashTag(params.getSplashTag());
                    output.setPreloaded(true);
                    output.setSkipped(false);
                    callback.onPreloadResult(output);
                }
            }
        }, true);
    }

    /**
     * False for null params or a null ad model; true only for ad style 3 or 4.
     */
    private boolean isVideoType(SplashLoadParams params) {
        if (params == null) {
            return false;
        }
        AdModel adModel = params.getAdModel();
        if (adModel == null) {
            return false;
        }
        int adStyle = adModel.getAdStyle();
        return adStyle == 3 || adStyle == 4;
    }

    /**
     * An empty URL is skipped; otherwise requestWidth is used for both dimensions and errors are
     * ignored, so a failed preload leaves the delivered output unchanged.
     */
    private void preloadVideo(final String url, int requestWidth, final SplashOutput output) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageInfo videoInfo = new ImageInfo(url, decrypt_string.decrypt(new int[]{4463}));
        MaterialLoader.loadAd(videoInfo, requestWidth, requestWidth, new MaterialLoader.LoadCallback() {
            @Override
            public void onSuccess(AdResult adResult, ImageResponse response) {
                if (adResult.isVideo()) {
                    output.setAdResult(adResult);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
            }
        }, MediaCacheDirs.getPreloadDir());
    }
}
