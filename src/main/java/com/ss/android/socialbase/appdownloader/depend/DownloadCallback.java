package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * What the app downloader tells the download library about its downloads: status events, an
 * installed package, a task that is removed, a package name that turned out different.
 */
public interface DownloadCallback {

    void onOpenUrl(Context context, String packageName);

    void onDownloadStatusChanged(int downloadId, int eventType, String url, int status, long value);

    boolean handleIntercept(int status, boolean byUser);

    void onDownloadStart(DownloadInfo info);

    void onPackageNameChanged(int downloadId, int status, String url, String realPackageName, String originalPackageName);

    boolean hasPendingInstall();
}
