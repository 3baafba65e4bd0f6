package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears how a download ended, with the error when it failed.
 */
public interface AppListener {

    void onDownloadResult(DownloadInfo downloadInfo, BaseException e, int status);
}
