package com.bytedance.sdk.openadsdk.core.bridge.api;

/** The states of an ad's app download, with its sizes in bytes and the file and app it is for. */
public interface DownloadStatusListener {
    void onStart();

    void onProgress(long totalBytes, long currBytes, String fileName, String appName);

    void onPause(long totalBytes, long currBytes, String fileName, String appName);

    void onResume(long totalBytes, long currBytes, String fileName, String appName);

    void onFinish(long totalBytes, String fileName, String appName);

    void onError(String errorMsg, String retryFilePath);
}
