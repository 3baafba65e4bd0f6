package com.ss.android.download.api.config;

/**
 * The host's way of freeing storage when a download runs out of space.
 */
public interface StorageConfig {

    void onBeforeClean();

    boolean cleanSpace(int downloadId, String url, boolean byDownloader, long needBytes);
}
