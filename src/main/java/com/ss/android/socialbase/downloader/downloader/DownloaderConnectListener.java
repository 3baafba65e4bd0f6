package com.ss.android.socialbase.downloader.downloader;

import android.os.IBinder;

/**
 * Hears when the download service of the separate process is bound and lost.
 */
public interface DownloaderConnectListener {

    void onServiceConnected(IBinder binder);

    void onServiceDisconnected();
}
