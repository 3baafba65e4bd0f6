package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * Hears tasks start and finish, with the status they reached.
 */
public interface DownloadTaskListener {

    void onTaskStart(DownloadTask task, int status);

    void onTaskFinish(DownloadTask task, int status);
}
