package com.ss.android.socialbase.appdownloader.callback;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears a download error that the download library passes on.
 */
public interface DownloadExceptionCallback {

    void onException(DownloadInfo info, BaseException e, int order);
}
