package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Lets the host run its own step before a finished download is installed; the install goes on
 * when the host calls back.
 */
public interface AppSettings {

    void execute(DownloadInfo downloadInfo, ResultCallback callback);
}
