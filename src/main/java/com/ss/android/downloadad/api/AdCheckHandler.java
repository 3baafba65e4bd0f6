package com.ss.android.downloadad.api;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Checks on finished ad downloads: the periodic check of pending installs, and a download that
 * completed with its package.
 */
public interface AdCheckHandler {

    void scheduleCheck(int eventSource);

    void onDownloadCompleted(DownloadInfo downloadInfo, String packageName);
}
