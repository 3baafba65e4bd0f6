package com.vivo.mobilead.bridge;

import java.io.File;

/**
 * Hears how a plugin file download goes.
 */
public interface PluginDownloadListener {
    void onDownloadStart(long downloadedSize, long totalSize);

    void onProgressUpdate(int percent);

    void onPaused();

    void onDownloadComplete(File file);

    void onError(int errorType, String errorMsg);
}
