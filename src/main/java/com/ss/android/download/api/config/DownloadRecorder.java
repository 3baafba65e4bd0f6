package com.ss.android.download.api.config;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Records the ad downloads that finished, for the host.
 */
public interface DownloadRecorder {

    void onDownloadFinished(DownloadInfo downloadInfo, long adId, String versionName, String packageName);
}
