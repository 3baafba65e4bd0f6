package com.qq.e.comm.plugin.apkmanager.callback;

/** Hears a download's status as the download service broadcasts it to the app's process. */
public interface ProgressCallback {
    void onProgress(String key, int status, int progress, long length);
}
