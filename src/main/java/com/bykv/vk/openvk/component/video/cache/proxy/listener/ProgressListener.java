package com.bykv.vk.openvk.component.video.cache.proxy.listener;

import com.bykv.vk.openvk.component.video.proxy.UrlQueue;

/**
 * Told, on the main thread, how far in percent a video's data has been served.
 */
public interface ProgressListener {
    void onProgress(UrlQueue urls, int percent);
}
