package com.qq.e.comm.plugin.apkmanager;

/** Hears how an app download ended: 0 for success, else a failure code and its message. */
public interface ApkDownloadCallback {
    void onResult(int code, String message, boolean manual);

    /** False once the caller no longer wants the result. */
    boolean isActive();
}
