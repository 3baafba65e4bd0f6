/*
 * Reacts to a finished download by possibly starting an install, then reports the result on the
 * CPU thread executor to the global callback provider and to any per-download notification
 * listener. processDownloadedApk decides on the caller's thread whether to call installApp and
 * keeps its return value. The background task reads that value to choose which package name it
 * reports. A report is sent only when the saved file exists and parses as a package.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

public class DownloadCompleteHandler {

    public static void handleDownloadFinished(DownloadInfo downloadInfo){
        processDownloadedApk(downloadInfo);
    }

    private static void processDownloadedApk(DownloadInfo downloadInfo) {
        Context context = DownloaderManager.getAppContext();
        // Because && binds tighter than ||, the whole chain of download checks forms one operand,
        // and the per-download integer setting equal to 1 is enough on its own to set win.
        boolean win;
        // Installs when the download qualifies, or when the per-download setting forces it.
        if ((!downloadInfo.isAutoResumed() || downloadInfo.isShowNotificationForNetworkResumed())
                && !DownloadInstallUtils.isJsonDisabled(downloadInfo.getExtra()) && !TextUtils.isEmpty(downloadInfo.getMimeType())
                && downloadInfo.getMimeType().equals(decrypt_string.decrypt(new int[]{7443, 114, 99, 99, 127, 122, 112, 114, 103, 122, 124, 125, 60, 101, 125, 119, 61, 114, 125, 119, 97, 124, 122, 119, 61, 99, 114, 112, 120, 114, 116, 118, 62, 114, 97, 112, 123, 122, 101, 118}))
                || DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{225, 128, 148, 149, 142, 190, 136, 143, 146, 149, 128, 141, 141, 190, 150, 137, 132, 143, 190, 147, 132, 146, 148, 140, 132}), 0) == 1) {
            win = true;
        } else {
            win = false;
        }
        // Without an install the result is 2. It is final so the task below can read it, and only
        // a result of 1 changes which package name is reported.
        final int installRet = win ? DownloadInstallUtils.installApp(context, downloadInfo.getId(), false) : 2;
        // Reporting runs off the calling thread, after installApp has already returned.
        DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadCallback callback = DownloadController2.getInstance().getCallbackProvider();
                DownloadNotificationListener notificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
                // The file is never parsed when no receiver would get the event.
                if (callback != null || notificationListener != null) {
                    File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                    if (file.exists()) {
                        try {
                            PackageInfo packageInfo = DownloadInstallUtils.getPackageInfoForFile(downloadInfo, file);
                            if (packageInfo == null) {
                                // A file that does not parse ends the task silently, so neither
                                // receiver hears about the download.
                                return;
                            }
                            // With installRet 1 the parsed name is always used. Otherwise the
                            // download's stored name wins when non-empty, so installRet 2 with an
                            // empty stored name still gives packageInfo.packageName.
                            String packageName = (installRet != 1 && !TextUtils.isEmpty(downloadInfo.getPackageName())) ? downloadInfo.getPackageName() : packageInfo.packageName;
                            if (callback != null) {
                                callback.onDownloadStatusChanged(downloadInfo.getId(), 1, packageName, -3, downloadInfo.getDownloadTime());
                            }
                            if (notificationListener != null) {
                                notificationListener.onNotificationEvent(1, downloadInfo, packageName, decrypt_string.decrypt(new int[]{33597}));
                            }
                        } catch (Exception e) {
                            // A failure in parsing or in the first callback is printed and
                            // dropped, and the notification listener is then skipped.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
