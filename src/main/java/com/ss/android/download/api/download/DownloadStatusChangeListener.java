package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadShortInfo;

/**
 * Hears what becomes of a download: idle, started, active or paused with a percentage, failed,
 * finished or installed.
 */
public interface DownloadStatusChangeListener {

    void onIdle();

    void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController);

    void onDownloadActive(DownloadShortInfo shortInfo, int percent);

    void onDownloadPaused(DownloadShortInfo shortInfo, int percent);

    void onDownloadFailed(DownloadShortInfo shortInfo);

    void onInstalled(DownloadShortInfo shortInfo);

    void onDownloadFinished(DownloadShortInfo shortInfo);
}
