/*
 * Queues a video download with the engine's preloader and tracks how the preloads end. start works
 * out how many bytes to fetch from the config, then checks the engine's cache for that file and
 * key. It records on the config whether enough is already cached, then builds a preload item whose
 * listener forwards the engine's results to the caller's DownloadListener. Four static counters
 * are shared by all instances and calls, and every update to them in this class happens while
 * holding the shared LOCK.
 */
package com.bytedance.sdk.component.video.preload;

import android.content.Context;

import com.bykv.vk.component.ttvideo.DataLoaderHelper;
import com.bykv.vk.component.ttvideo.IPreLoaderItemCallBackListener;
import com.bykv.vk.component.ttvideo.PreLoaderItemCallBackInfo;
import com.bykv.vk.component.ttvideo.PreloaderURLItem;
import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.openvk.component.video.api.cache.Downloader;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

public class VideoPreloader implements Downloader {
    /**
     * Incremented each time the engine reports key 2 for a preload.
     */
    public static volatile int readyCount = 0;
    /**
     * Incremented each time the engine reports key 5 for a preload.
     */
    public static volatile int stoppedCount = 0;
    /**
     * Incremented once per start call, before the task is queued.
     */
    public static volatile int activeCount = 0;
    /**
     * Incremented each time the engine reports key 3 for a preload.
     */
    public static volatile int failedCount = 0;
    /**
     * Shared monitor for the counters' read-modify-write updates. volatile alone does not make ++
     * atomic.
     */
    private static Object LOCK = new Object();

    /**
     * Returns at once, and results arrive later through the listener. callback may be null, and
     * every forward checks for that.
     */
    @Override
    public void start(final Context context, final VideoConfig videoConfig, final Downloader.DownloadListener callback) {
        // preloadSize starts as the config's getVideoWidth value. Integer.MAX_VALUE below marks a
        // request for the whole file, and the long type lets it be compared directly.
        long preloadSize = videoConfig.getVideoWidth();
        if (videoConfig.isSupported()) {
            preloadSize = Integer.MAX_VALUE;
        }
        // A positive getJsonInt value overrides both earlier choices. If it is below the video
        // length it becomes the size; otherwise the whole file is requested. For example, 500 with
        // a length of 1000 gives 500, while 2000 gives Integer.MAX_VALUE.
        int preloadTime = videoConfig.getJsonInt();
        if (preloadTime > 0) {
            preloadSize = (preloadTime < videoConfig.getVideoLength() ? preloadTime : Integer.MAX_VALUE);
        }

        DataLoaderHelper.DataLoaderCacheInfo dataLoaderCacheInfo = TTVideoEngine.getCacheInfoByFilePath(videoConfig.getFilePath(), videoConfig.getKey());
        boolean isFullyCached = false;
        VideoLog.info(decrypt_string.decrypt(new int[]{7742, 106, 106, 104, 87, 90, 91, 81, 110, 76, 91, 82, 81, 95, 90, 119, 83, 78}),
                decrypt_string.decrypt(new int[]{8983, 67, 67, 90, 114, 115, 126, 118, 71, 123, 118, 110, 114, 101, 55, 114, 111, 114, 116, 65, 126, 115, 114, 120, 71, 101, 114, 123, 120, 118, 115, 45, 55, 100, 120, 98, 101, 116, 114, 67, 110, 103, 114, 55, 42, 55})
                ,
                0, decrypt_string.decrypt(new int[]{14000, 144, 192, 194, 213, 220, 223, 209, 212, 227, 217, 202, 213, 144, 141, 144}), preloadSize);
        // Without cache info the file counts as not fully cached.
        if (dataLoaderCacheInfo != null) {
            // For a whole-file request, the file is complete once the bytes cached from offset
            // zero reach either the config's video length or the media size the engine reports.
            if (preloadSize == Integer.MAX_VALUE) {
                isFullyCached = dataLoaderCacheInfo.mCacheSizeFromZero >= videoConfig.getVideoLength() || dataLoaderCacheInfo.mCacheSizeFromZero >= dataLoaderCacheInfo.mMediaSize;
            } else {
                // A partial request needs preloadSize bytes from offset zero. With preloadSize
                // 500, a cache of 600 counts as complete and 400 does not.
                isFullyCached = dataLoaderCacheInfo.mCacheSizeFromZero >= preloadSize;
            }
            VideoLog.info(decrypt_string.decrypt(new int[]{62183, 179, 179, 177, 142, 131, 130, 136, 183, 149, 130, 139, 136, 134, 131, 174, 138, 151}),
                    decrypt_string.decrypt(new int[]{41409, 149, 149, 140, 164, 165, 168, 160, 145, 173, 160, 184, 164, 179, 225, 164, 185, 164, 162, 151, 168, 165, 164, 174, 145, 179, 164, 173, 174, 160,
                            165, 251, 225, 162, 160, 162, 169, 164, 136, 175, 167, 174, 239, 172, 130, 160, 162, 169, 164, 146, 168, 187, 164, 135, 179, 174, 172, 155, 164, 179, 174, 225, 252, 225}),
                    Long.valueOf(dataLoaderCacheInfo.mCacheSizeFromZero), decrypt_string.decrypt(new int[]{51553, 65, 2, 0, 2, 9, 4, 40, 15, 7,
                            14, 79, 12, 44, 4, 5, 8, 0, 50, 8, 27, 4, 65, 92, 65}), Long.valueOf(dataLoaderCacheInfo.mMediaSize), decrypt_string.decrypt(new int[]{42212, 196, 151, 139, 145,
                            150, 135, 129, 176, 157, 148, 129, 196, 217, 196}), Integer.valueOf(isFullyCached ? 1 : 0));
        }
        // The cached state is stored on the config as 1 or 0 through setDelay, and the preload is
        // queued either way.
        videoConfig.setDelay(isFullyCached ? 1 : 0);
        String filePath = videoConfig.getFilePath();
        // The item uses a one-element URL array and the same file path and key as the cache
        // lookup, so the cache check and the download refer to the same entry.
        final PreloaderURLItem preloaderItem = new PreloaderURLItem(filePath, null, preloadSize, new String[]{videoConfig.getVideoUrl()}, videoConfig.getKey());
        preloaderItem.setCallBackListener(new IPreLoaderItemCallBackListener() {
            @Override
            public void preloadItemInfo(PreLoaderItemCallBackInfo info) {
                // Engine callbacks are serialized on LOCK with each other and with the activeCount
                // increment in start.
                synchronized (LOCK) {
                    if (info != null) {
                        int key = info.getKey();
                        VideoLog.info(decrypt_string.decrypt(new int[]{64373, 33, 33, 35, 28, 17, 16, 26, 37, 7, 16, 25, 26, 20, 17, 60, 24, 5}), decrypt_string.decrypt(new int[]{23470,
                                        250, 250, 227, 203, 202, 199, 207, 254, 194, 207, 215, 203, 220, 142, 203, 214, 203, 205, 248, 199, 202, 203, 193, 254, 220, 203, 194, 193, 207, 202,
                                        148, 142, 205, 207, 194, 194, 204, 207, 205, 197, 142, 197, 203, 215, 142, 147}), Integer.valueOf(key),
                                decrypt_string.decrypt(new int[]{30894, 142, 142, 200, 199, 194, 203, 230, 207, 221, 198, 142, 147}),
                                videoConfig.getFilePath());
                        // Only keys 2, 3 and 5 reach the caller and the counters; any other key is
                        // only logged. info.getKey() passed below equals key.
                        switch (key) {
                            case 2:
                                if (callback != null) {
                                    // Key 2 is forwarded as onStatus and counted as ready.
                                    callback.onStatus(videoConfig, info.getKey());
                                }
                                VideoPreloader.readyCount++;
                                break;
                            case 3:
                                if (callback != null) {
                                    // Key 3 is forwarded as onError with a fixed message and
                                    // counted as failed.
                                    callback.onError(videoConfig, info.getKey(), decrypt_string.decrypt(new int[]{31715, 134, 145, 145, 140, 145}));
                                }
                                VideoPreloader.failedCount++;
                                break;
                            case 5:
                                if (callback != null) {
                                    // Key 5 is forwarded as onProgress and counted as stopped.
                                    callback.onProgress(videoConfig, info.getKey());
                                }
                                VideoPreloader.stoppedCount++;
                                break;
                        }
                        // Logs the running totals. The second figure is ready plus failed plus
                        // stopped, set against activeCount, the number of start calls.
                        VideoLog.info(decrypt_string.decrypt(new int[]{63231, 171, 171, 169, 150, 155, 154, 144, 175, 141, 154, 147, 144, 158, 155, 182, 146, 143}),
                                decrypt_string.decrypt(new int[]{9387, 219, 217, 206, 199, 196, 202,
                                        207, 226, 223, 206, 198, 226, 197, 205, 196, 145, 139, 139, 219, 217, 206, 255, 194, 198, 206, 139, 150, 139}),
                                Integer.valueOf(VideoPreloader.activeCount), decrypt_string.decrypt(new int[]{21823, 31, 31, 92, 94, 83, 83, 93, 94, 92, 84, 31, 2}),
                                Integer.valueOf(VideoPreloader.readyCount + VideoPreloader.failedCount + VideoPreloader.stoppedCount), decrypt_string.decrypt(new int[]{
                                        14688, 64, 64, 3, 1, 12, 12, 2, 1, 3, 11, 82, 64, 93}),
                                Integer.valueOf(VideoPreloader.readyCount), decrypt_string.decrypt(new int[]{54534, 38, 38, 101, 103, 106, 106, 100, 103, 101, 109, 53, 59}),
                                Integer.valueOf(VideoPreloader.failedCount), decrypt_string.decrypt(new int[]{40629, 149, 149, 214, 212, 217, 217, 215,
                                        212, 214, 222, 128, 149, 136}),
                                Integer.valueOf(VideoPreloader.stoppedCount));
                    }
                }
            }
        });
        VideoLog.info(decrypt_string.decrypt(new int[]{4623, 91, 91, 89, 102, 107, 106, 96, 95, 125, 106, 99, 96, 110, 107, 70, 98, 127}),
                decrypt_string.decrypt(new int[]{37805, 249, 249, 224, 200, 201, 196, 204, 253, 193, 204, 212, 200, 223, 141, 200, 213, 200, 206, 251, 196, 201, 200, 194, 253, 223, 200, 193,
                        194, 204, 201, 141, 222, 217, 204, 223, 217, 151, 141, 203, 196, 193, 200, 227, 204, 192, 200, 141, 144, 141}),
                videoConfig.getFilePath(), decrypt_string.decrypt(new int[]{20992, 32, 117, 114, 108, 32, 61}),
                videoConfig.getVideoUrl(), decrypt_string.decrypt(new int[]{21714, 242, 187, 161, 154, 224, 228, 231, 239}), Boolean.valueOf(videoConfig.isRemoteSourceUsable()),
                decrypt_string.decrypt(new int[]{41423, 239, 191, 189, 170, 188, 166, 181, 170, 242}), Integer.valueOf(videoConfig.getVideoWidth()), decrypt_string.decrypt(new int[]{57381,
                        5, 85, 68, 81, 77, 24}), videoConfig.getKey());

        // activeCount is raised before addTask, so a callback that fires quickly already finds
        // this preload counted as started.
        synchronized (LOCK) {
            VideoPreloader.activeCount++;
        }
        // Hands the item to the engine. Its outcome reaches the caller only through the listener
        // set above.
        TTVideoEngine.addTask(preloaderItem);
        VideoLog.info(decrypt_string.decrypt(new int[]{37239, 35, 35, 33, 30, 19, 18, 24, 39, 5, 18, 27, 24, 22, 19, 62, 26, 7}), decrypt_string.decrypt(new int[]{17758,
                10, 10, 19, 59, 58, 55, 63, 14, 50, 63, 39, 59, 44, 126, 59, 38, 59, 61, 8, 55, 58, 59, 49, 14, 44, 59, 50, 49, 63, 58, 126, 59, 48, 58, 100, 126, 56,
                55, 50, 59, 16, 63, 51, 59, 126, 99, 126}), videoConfig.getFilePath());
    }
}
