package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Asked before the engine acts on a download's notification: a click, a delete, an install or
 * an open. Returning true means the app handled it.
 */
public interface AuthSession {

    boolean onNotificationClick(DownloadInfo info);

    boolean interceptDelete(DownloadInfo info);

    boolean interceptInstall(DownloadInfo info);

    boolean interceptOpen(DownloadInfo info);
}
