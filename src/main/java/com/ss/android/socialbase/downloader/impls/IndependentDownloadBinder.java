package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * The binder the download process serves: tasks sent from the app's process run here.
 */
public class IndependentDownloadBinder extends IRemoteDownloadService.Stub {

    @Override
    public void enqueue(DownloadInfo info) {
        DownloadTaskManager engine = DownloaderManager.getDownloadEngine();
        if (info != null && engine != null) {
            engine.submitTask(new DownloadTask(info));
        }
    }

    @Override
    public void removeNotification(int level) {
        DownloadLogger.setLogLevel(level);
    }
}
