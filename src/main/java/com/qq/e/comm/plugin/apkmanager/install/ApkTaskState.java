package com.qq.e.comm.plugin.apkmanager.install;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;

/**
 * Moves a task to a new state and stores it through the download service: 8 when its app is
 * done (downloaded for install, or installed), 128 while an install waits.
 */
public final class ApkTaskState {
    public static final int DONE = 8;
    public static final int PENDING = 128;

    private ApkTaskState() {
    }

    public static void markInstalled(ApkDownloadTask task) {
        task.setState(DONE);
        ApkManagerProxy.getInstance().getTaskProgress(task);
    }

    /** Also sets whether the app is installed without asking once its file is ready. */
    public static void markInstalled(ApkDownloadTask task, boolean autoInstall) {
        task.setAutoInstall(autoInstall);
        markInstalled(task);
    }

    public static void markPending(ApkDownloadTask task) {
        task.setState(PENDING);
        ApkManagerProxy.getInstance().getTaskProgress(task);
    }
}
