package com.qq.e.comm.plugin.apkmanager.status;

/**
 * Hears status changes of APK download tasks: the task's key (package name or click URL), its
 * status code, the progress in percent and the length downloaded so far.
 */
public interface ApkStatusListener {
    void onStatusChanged(String key, int status, int progress, long length);
}
