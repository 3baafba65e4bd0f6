package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears that the app downloader started installing a finished download, with the error when
 * there was one.
 */
public interface MonitorDepend {

    void onInstallResult(DownloadInfo downloadInfo, BaseException e);
}
