package com.bytedance.sdk.openadsdk.core.apkdownload.callback;

import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;

/**
 * Passes a download's states on to the one listener set, in this process. Without a listener, or
 * after clear, the states are dropped.
 */
public class DownloadCallbackNotifier {
    private volatile DownloadStatusListener callback;

    public void setCallback(DownloadStatusListener callback) {
        this.callback = callback;
    }

    public void clear() {
        callback = null;
    }

    public void notifyIdle() {
        DownloadStatusListener listener = callback;
        if (listener != null) {
            listener.onIdle();
        }
    }

    public void notifyActive(long totalBytes, long currentBytes, String fileName, String appName) {
        DownloadStatusListener listener = callback;
        if (listener != null) {
            listener.onDownloadActive(totalBytes, currentBytes, fileName, appName);
        }
    }

    public void notifyPaused(long totalBytes, long currentBytes, String fileName, String appName) {
        DownloadStatusListener listener = callback;
        if (listener != null) {
            listener.onDownloadPaused(totalBytes, currentBytes, fileName, appName);
        }
    }

    public void notifyFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        DownloadStatusListener listener = callback;
        if (listener != null) {
            listener.onDownloadFailed(totalBytes, currentBytes, fileName, appName);
        }
    }

    public void notifyFinished(long totalBytes, String fileName, String appName) {
        DownloadStatusListener listener = callback;
        if (listener != null) {
            listener.onDownloadFinished(totalBytes, fileName, appName);
        }
    }

    public void notifyInstalled(String fileName, String appName) {
        DownloadStatusListener listener = callback;
        if (listener != null) {
            listener.onInstalled(fileName, appName);
        }
    }
}
