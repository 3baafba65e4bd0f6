package com.bykv.vk.openvk.component.video.api.cache;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/**
 * Downloads a video into its cache file.
 */
public interface Downloader {

    void start(Context context, VideoConfig config, DownloadListener listener);

    interface DownloadListener {
        /** The download ended with the HTTP status, 200 when the file is complete. */
        void onStatus(VideoConfig config, int status);

        void onError(VideoConfig config, int code, String message);

        /** Part of the video was written; the status of the response it came with. */
        void onProgress(VideoConfig config, int status);
    }
}
