package com.qq.e.comm.plugin.apkmanager;

import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;

import java.io.File;

/**
 * Runs one download in the service on a thread of its own. Progress and the outcome go out as
 * broadcasts to the app's process (ProgressReceiver), the outcome also to the downloader's
 * callback, and then onComplete runs.
 */
abstract class DownloadWorker extends Thread implements AuthSession.AuthCallback {
    private final AuthSession session;
    private final ApkDownloadBase downloader;
    private final ApkDownloadTask task;

    DownloadWorker(AuthSession session, ApkDownloadBase downloader, ApkDownloadTask task) {
        this.session = session;
        this.downloader = downloader;
        this.task = task;
    }

    @Override
    public void run() {
        session.setListener(this);
        session.run();
    }

    @Override
    public void onProgress(long current, long total) {
        int percent = total > 0 ? (int) (current * 100 / total) : 0;
        ProgressReceiver.sendProgress(task.getPackageName(), ApkInstallChecker.DOWNLOADING, percent, current);
    }

    @Override
    public void onStatusChanged(int stage) {
        if (stage == 1) {
            ProgressReceiver.sendProgress(task.getPackageName(), ApkInstallChecker.DOWNLOADING, 0, 0L);
        }
    }

    @Override
    public void onResult(int status, String message, File file) {
        int registryStatus = status == 0 ? ApkInstallChecker.DOWNLOADED : ApkInstallChecker.FAILED;
        ProgressReceiver.sendProgress(task.getPackageName(), registryStatus, status == 0 ? 100 : 0,
                file == null ? 0L : file.length());
        downloader.onDownloadResult(status, message);
        onComplete(status, message);
    }

    /** The run has ended with this status. */
    public abstract void onComplete(int status, String message);
}
