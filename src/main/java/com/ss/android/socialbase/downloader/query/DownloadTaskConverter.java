package com.ss.android.socialbase.downloader.query;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * Turns a task into what crosses to the download process: its info. Listeners stay behind.
 */
public final class DownloadTaskConverter {

    private DownloadTaskConverter() {
    }

    public static DownloadInfo toRemoteTask(DownloadTask task) {
        return task == null ? null : task.getDownloadInfo();
    }
}
