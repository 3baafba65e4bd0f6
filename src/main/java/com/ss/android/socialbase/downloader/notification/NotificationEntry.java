package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The notification of one download: its progress as last shown and whether it is posted.
 * Subclasses build the notification in refreshNotification and post it with showNotification.
 */
public abstract class NotificationEntry {
    private final int id;
    private String title;
    private int status;
    private long curBytes;
    private long totalBytes;
    private long showTime;
    private volatile boolean visible;

    public NotificationEntry(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /**
     * When the notification was first posted, so later updates keep their place in the list.
     */
    public long getShowTime() {
        if (showTime == 0) {
            showTime = System.currentTimeMillis();
        }
        return showTime;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Takes the progress and title of the download.
     */
    public void updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        title = info.getTitle();
        status = info.getStatus();
        curBytes = info.getCurBytes();
        totalBytes = info.getTotalBytes();
    }

    /**
     * Lets the next refresh post the notification anew, with a new show time.
     */
    public void prepareRefresh() {
        showTime = 0;
        visible = false;
    }

    /**
     * Records the status and shows the notification for it.
     */
    public void updateStatus(int status, BaseException e, boolean update, boolean force) {
        if (!force && this.status == status) {
            return;
        }
        this.status = status;
        refreshNotification(e, update);
    }

    public abstract void refreshNotification(BaseException e, boolean update);

    protected void showNotification(Notification notification) {
        visible = true;
        DownloadNotificationManager.getInstance().showNotification(id, status, notification);
    }
}
