package com.bykv.vk.component.ttvideo;

/**
 * Stand-in for the video engine's preload task (outside code): the first preloadSize bytes of the
 * first URL go to the file named key in the folder filePath.
 */
public class PreloaderURLItem {
    final String filePath;
    final String videoId;
    final long preloadSize;
    final String[] urls;
    final String key;
    IPreLoaderItemCallBackListener listener;

    public PreloaderURLItem(String filePath, String videoId, long preloadSize, String[] urls, String key) {
        this.filePath = filePath;
        this.videoId = videoId;
        this.preloadSize = preloadSize;
        this.urls = urls;
        this.key = key;
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener listener) {
        this.listener = listener;
    }
}
