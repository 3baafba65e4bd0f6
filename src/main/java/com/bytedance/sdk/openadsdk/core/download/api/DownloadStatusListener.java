package com.bytedance.sdk.openadsdk.core.download.api;

/**
 * Told how an ad's app download goes: sizes are in bytes, and the last argument names the app
 * (the extra text its reporter was given).
 */
public interface DownloadStatusListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
