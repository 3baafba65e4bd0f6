package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears downloads that the app downloader starts again or leaves paused, and is asked to look at
 * the pending ones.
 */
public interface DownloadEventListener {

    void onDownloadStatusChanged(DownloadInfo downloadInfo, boolean isResume);

    void checkPendingDownloads();
}
