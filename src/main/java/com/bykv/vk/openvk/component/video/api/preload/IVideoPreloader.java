package com.bykv.vk.openvk.component.video.api.preload;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/**
 * Fetches the start of a video ahead of playback and reports how the preload ended.
 */
public interface IVideoPreloader {

    void preload(Context context, VideoConfig videoConfig, PreloadCallback callback);

    /**
     * The code is the engine's outcome key for the preload.
     */
    interface PreloadCallback {
        void onReady(VideoConfig videoConfig, int code);

        void onFailed(VideoConfig videoConfig, int code, String message);

        void onStopped(VideoConfig videoConfig, int code);
    }
}
