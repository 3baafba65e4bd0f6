package com.ss.android.download.api.config;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;

/**
 * The status listener a download keeps when the host bound none: it logs each change.
 */
public class DefaultDownloadStatusChangeListener implements DownloadStatusChangeListener {
    private static final String TAG = "DownloadStatus";

    private static String describe(DownloadShortInfo info) {
        return info == null ? "null" : info.id + " " + info.status + " " + info.currentBytes + "/" + info.totalBytes;
    }

    @Override
    public void onIdle() {
        DownloadLogger.logDebug(TAG, "idle");
    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
        DownloadLogger.logDebug(TAG, "start " + (downloadModel == null ? null : downloadModel.getDownloadUrl()));
    }

    @Override
    public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
        DownloadLogger.logDebug(TAG, "active " + percent + " " + describe(shortInfo));
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
        DownloadLogger.logDebug(TAG, "paused " + percent + " " + describe(shortInfo));
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo shortInfo) {
        DownloadLogger.logDebug(TAG, "failed " + describe(shortInfo));
    }

    @Override
    public void onInstalled(DownloadShortInfo shortInfo) {
        DownloadLogger.logDebug(TAG, "installed " + describe(shortInfo));
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo shortInfo) {
        DownloadLogger.logDebug(TAG, "finished " + describe(shortInfo));
    }
}
