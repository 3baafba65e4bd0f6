package com.ss.android.socialbase.appdownloader.notify;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationEntry;

/**
 * Keeps a download's notification in step with the download: registers it when the download
 * starts, shows every change of status and the progress, and removes it when the download is
 * cancelled.
 */
public class NotificationProgressListener extends AbsDownloadListener {
    private final NotificationEntry entry;

    public NotificationProgressListener(NotificationEntry entry) {
        this.entry = entry;
    }

    public NotificationProgressListener(Context context, int downloadId, String title, String savePath, String fileName, String extra) {
        this(new DownloadNotification(context, downloadId, title, savePath, fileName, extra));
    }

    private void show(DownloadInfo info, BaseException e, boolean progress) {
        if (info == null || entry == null) {
            return;
        }
        if (DownloadNotificationManager.getInstance().getNotification(entry.getId()) == null) {
            DownloadNotificationManager.getInstance().addNotification(entry);
        }
        entry.updateDownloadInfo(info);
        // updateDownloadInfo already took the status, so the refresh is forced.
        entry.updateStatus(info.getStatus(), e, progress, true);
    }

    @Override
    public void onPrepare(DownloadInfo info) {
        super.onPrepare(info);
        show(info, null, false);
    }

    @Override
    public void onStart(DownloadInfo info) {
        super.onStart(info);
        show(info, null, false);
    }

    @Override
    public void onProgress(DownloadInfo info) {
        super.onProgress(info);
        show(info, null, true);
    }

    @Override
    public void onPause(DownloadInfo info) {
        super.onPause(info);
        show(info, null, false);
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
        super.onSuccessed(info);
        show(info, null, false);
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
        super.onFailed(info, e);
        show(info, e, false);
    }

    @Override
    public void onRetry(DownloadInfo info, BaseException e) {
        super.onRetry(info, e);
        show(info, e, false);
    }

    @Override
    public void onCanceled(DownloadInfo info) {
        super.onCanceled(info);
        if (entry != null) {
            DownloadNotificationManager.getInstance().cancelNotification(entry.getId());
        }
    }
}
