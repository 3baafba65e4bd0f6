package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;

import java.io.File;

/**
 * Starts an app download through the download service and tells the callback how it ended, once:
 * a downloaded file gives 0, a failure or a cancel gives that status.
 */
public abstract class ApkDownloadBase {
    /** The callback under the name the install helpers give it. */
    public interface ApkDownloadCallback extends com.qq.e.comm.plugin.apkmanager.ApkDownloadCallback {
    }

    protected final Context context;
    protected ApkDownloadTask task;
    private com.qq.e.comm.plugin.apkmanager.ApkDownloadCallback callback;
    private File file;

    protected ApkDownloadBase(Context context, ApkDownloadTask task) {
        this.context = context;
        this.task = task;
    }

    public void setCallback(com.qq.e.comm.plugin.apkmanager.ApkDownloadCallback callback) {
        this.callback = callback;
    }

    /** The file to download into; setting it starts the download. */
    public void setFile(File file) {
        this.file = file;
        download(callback, task);
    }

    public File getFile() {
        return file;
    }

    public void download(com.qq.e.comm.plugin.apkmanager.ApkDownloadCallback callback, final ApkDownloadTask task) {
        this.callback = callback;
        this.task = task;
        final String key = task.getPackageName();
        ApkManagerProxy.getInstance().registerListener(key, new ApkStatusListener() {
            @Override
            public void onStatusChanged(String changedKey, int status, int progress, long length) {
                if (ApkInstallChecker.isDownloaded(status)) {
                    ApkManagerProxy.getInstance().unregisterListener(key, this);
                    onDownloadResult(0, null);
                } else if ((status & (ApkInstallChecker.FAILED | ApkInstallChecker.CANCELLED)) != 0) {
                    ApkManagerProxy.getInstance().unregisterListener(key, this);
                    onDownloadResult(status, null);
                }
            }
        });
        ApkManagerProxy.getInstance().startTask(task);
    }

    /** Hands the outcome to the callback while it is still active. */
    public void onDownloadResult(int code, String message) {
        com.qq.e.comm.plugin.apkmanager.ApkDownloadCallback cb = callback;
        if (cb != null && cb.isActive()) {
            cb.onResult(code, message, false);
        }
    }

    /** The file holds a whole package of the task's app. */
    public boolean isFileValid(File file) {
        return file != null && ApkFiles.isApkValid(file, task.getPackageName(), context);
    }
}
