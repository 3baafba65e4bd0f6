package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;

/**
 * What a download service does for the engine: it holds the running tasks, in this process or
 * in a separate one, and may keep itself in the foreground with a notification.
 */
public interface DownloadServiceDelegate {

    void setServiceRef(WeakReference serviceRef);

    boolean isStarted();

    boolean isForeground();

    IBinder onBind(Intent intent);

    void startForeground2(int id, Notification notification);

    void onStartCommand(Intent intent, int flags, int startId);

    void handleEvent(DownloaderConnectListener listener);

    void onDestroy();

    void stopForeground2(boolean removeNotification);

    void clearStarted();

    void startService();

    void enqueue(DownloadTask task);

    void cancelTask(DownloadTask task);

    /** Sets the log level of the service's process. */
    void removeNotification(int level);
}
