/*
 * Downloads an ad's video into the media video cache directory ahead of playback and reports each
 * outcome in two ways: to an optional callback and as an event carrying the elapsed time. preload
 * records a start time per model in a shared synchronized map and then starts an asynchronous
 * download. Each exit path calls reportResult, which removes that start time to compute the
 * duration. Live ads return at once with no callback and no event.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.FileDownloader;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoPreloader {

    /**
     * Start times keyed by model, shared across threads because download callbacks arrive
     * asynchronously. reportResult removes each entry, so a second preload of an equal model
     * before the first one reports overwrites its start time.
     */
    private static final Map<AdModel,Long> startTimes = Collections.synchronizedMap(new HashMap<AdModel, Long>());

    /**
     * Receives the success flag and an optional payload; preload always passes null as the data.
     */
    public interface ResultCallback<T> {
        void onResult(boolean success, T data);
    }

    /**
     * The callback may be null. An empty video URL fails at once with code -1; otherwise the
     * download outcome decides the result.
     */
    public static void preload(final boolean primary, final AdModel dm, final ResultCallback<Object> callback) {
        if (AdMetrics.isLiveAdEnabled(dm)) return;
        startTimes.put(dm, SystemClock.elapsedRealtime());
        if (TextUtils.isEmpty(VideoMaterialHolder.getVideoUrl(dm))) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            reportResult(
                    primary,
                    false,
                    dm,
                    -1,
                    decrypt_string.decrypt(new int[]{36811, 235, 166, 174, 191, 170, 235, 246, 246, 235, 165, 190, 167, 167, 235, 164, 185, 235, 166, 174, 191, 170, 229, 172, 174, 191, 157, 162, 175, 174, 164, 227, 226, 235, 246, 246, 235, 165, 190, 167, 167, 235})
            );
            return;
        }
        String videoUrl = VideoMaterialHolder.getVideoUrl(dm);
        String videoId = VideoMaterialHolder.getVideoCoverUrl(dm);
        // Names the target file by the value from getVideoCoverUrl, inside the main directory for
        // the model's cache dir type.
        final File cacheFile = getCacheFile(videoId, dm.getCacheDirType());
        FileDownloader downloader = ConfigHolder.getInstance().getNetClient().newFileDownloader();
        downloader.setUrl(videoUrl);
        downloader.initFiles(cacheFile.getParent(), cacheFile.getName());
        downloader.enqueue(new Callback2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                boolean success = response.isSuccess();
                String tag = decrypt_string.decrypt(new int[]{61333, 216, 240, 225, 244, 199, 240, 230, 250, 224, 231, 246, 240, 214, 244, 246, 253, 240, 216, 244, 251, 244, 242, 240, 231});
                // Success needs both the response flag and an existing downloaded file; a success
                // response without a file is reported as a failure with the response code.
                if (success && response.getFile() != null && response.getFile().exists()) {
                    if (callback != null) {
                        callback.onResult(true, null);
                    }
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{2909, 50, 51, 15, 56, 46, 45, 50, 51, 46, 56, 103, 125, 15, 56, 42, 60, 47, 57, 27, 40, 49, 49, 11, 52, 57, 56, 50, 125, 45, 47, 56, 49, 50, 60, 57, 125, 46, 40, 62, 62, 56, 46, 46, 125}));
                    reportResult(
                            primary,
                            true,
                            dm,
                            response.getCode(),
                            response.getMessage()
                    );
                } else {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                    Logger2.log(
                            tag,
                            decrypt_string.decrypt(new int[]{50206, 113, 112, 76, 123, 109, 110, 113, 112, 109, 123, 36, 62, 76, 123, 105, 127, 108, 122, 88, 107, 114, 114, 72, 119, 122, 123, 113, 62, 110, 108, 123, 114, 113, 127, 122, 62, 120, 127, 119, 114, 62})
                    );
                    reportResult(
                            primary,
                            false,
                            dm,
                            response.getCode(),
                            response.getMessage()
                    );
                }
            }

            // Transport errors report code -2 together with the exception message.
            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
                Logger2.log(decrypt_string.decrypt(new int[]{20612, 201, 225, 240, 229, 214, 225, 247, 235, 241, 246, 231, 225, 199, 229, 231, 236, 225, 201, 229, 234, 229, 227, 225, 246}), decrypt_string.decrypt(new int[]{31454, 177, 176, 152, 191, 183, 178, 171, 172, 187, 228, 254, 140, 187, 169, 191, 172, 186, 152, 171, 178, 178, 136, 183, 186, 187, 177, 254, 174, 172, 187, 178, 177, 191, 186, 254, 184, 191, 183, 178, 254}));
                reportResult(
                        primary,
                        false,
                        dm,
                        -2,
                        e.getMessage()
                );
            }
        });
    }

    /**
     * Duration is in ms from elapsedRealtime, so a start at 5000 and a report at 7300 gives 2300.
     * With no recorded start, as when the same model is reported again, the duration is 0.
     */
    private static void reportResult(boolean primary, boolean success, AdModel dm,
                                     long code, String errorMessage) {
        Long startTime = startTimes.remove(dm);
        long duration;
        if (startTime == null) {
            duration = 0;
        } else {
            duration = SystemClock.elapsedRealtime() - startTime;
        }
        String label = success ? decrypt_string.decrypt(new int[]{62684, 176, 179, 189, 184, 131, 170, 181, 184, 185, 179, 131, 175, 169, 191, 191, 185, 175, 175}) : decrypt_string.decrypt(new int[]{20099, 239, 236, 226, 231, 220, 245, 234, 231, 230, 236, 220, 230, 241, 241, 236, 241});
        // The error message is passed only on failure; on success null is sent.
        Map<String, Object> map = AdUtils2.buildPlayableParams(success, dm, duration, code, success ? null : (errorMessage != null ? errorMessage : null));
        // The event name depends on primary and the label on success, and the params map is sent
        // as JSON.
        AdEventReporter.reportEvent(dm, primary ? decrypt_string.decrypt(new int[]{48423, 85, 66, 80, 70, 85, 67, 66, 67, 120, 81, 78, 67, 66, 72}) : decrypt_string.decrypt(new int[]{35767, 209, 194, 219, 219, 196, 212, 197, 210, 210, 217, 232, 222, 217, 195, 210, 197, 196, 195, 222, 195, 222, 214, 219, 232, 214, 211}), label, new JSONObject(map));
    }

    private static File getCacheFile(String videoId, int type) {
        File file = new File(MediaCacheDirs.getVideoCache(type).getMainDir());
        return new File(file, videoId);
    }

}
