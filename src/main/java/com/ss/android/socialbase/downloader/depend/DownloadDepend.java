package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told about each monitored status of a task, with the error that caused it.
 */
public interface DownloadDepend {

    void onMonitorStatus(DownloadInfo info, BaseException e, int status);
}
