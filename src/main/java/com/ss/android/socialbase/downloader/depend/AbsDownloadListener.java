package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A listener that logs every step while debug logging is on; subclasses override the steps they
 * act on.
 */
public abstract class AbsDownloadListener implements IDownloadListener {
    private static final String TAG = "AbsDownloadListener";

    private static void log(String step, DownloadInfo info) {
        if (DownloadLogger.isDebugEnabled() && info != null) {
            DownloadLogger.logDebug(TAG, step + " " + info.getName());
        }
    }

    @Override
    public void onPrepare(DownloadInfo info) {
        log("onPrepare", info);
    }

    @Override
    public void onStart(DownloadInfo info) {
        log("onStart", info);
    }

    @Override
    public void onFirstStart(DownloadInfo info) {
        log("onFirstStart", info);
    }

    @Override
    public void onProgress(DownloadInfo info) {
        log("onProgress", info);
    }

    @Override
    public void onPause(DownloadInfo info) {
        log("onPause", info);
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
        log("onSuccessed", info);
    }

    @Override
    public void onFirstSuccess(DownloadInfo info) {
        log("onFirstSuccess", info);
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
        log("onFailed " + e, info);
    }

    @Override
    public void onCanceled(DownloadInfo info) {
        log("onCanceled", info);
    }

    @Override
    public void onRetry(DownloadInfo info, BaseException e) {
        log("onRetry " + e, info);
    }

    @Override
    public void onRetryDelay(DownloadInfo info, BaseException e) {
        log("onRetryDelay " + e, info);
    }
}
