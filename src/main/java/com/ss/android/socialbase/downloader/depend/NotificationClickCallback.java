package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A callback that handles only the click of a notification and lets the engine delete, install
 * and open as usual.
 */
public abstract class NotificationClickCallback implements AuthSession {

    @Override
    public boolean interceptDelete(DownloadInfo info) {
        return false;
    }

    @Override
    public boolean interceptInstall(DownloadInfo info) {
        return false;
    }

    @Override
    public boolean interceptOpen(DownloadInfo info) {
        return false;
    }
}
