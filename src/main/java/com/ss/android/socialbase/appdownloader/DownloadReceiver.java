/*
 * Listens for broadcasts and passes work off the receiver thread. One action is forwarded, after a
 * 2-second schedule, to DownloadHandlerService with the same action, but only while auto-refresh
 * of unsuccessful tasks is enabled. Two other actions carry a package URI: on the CPU executor the
 * package name is sent to the callback, the successful downloads of one mime type are scanned, and
 * the first whose target package matches gets a notification event and a refresh, may be passed to
 * InstallRequestQueue, and one second later has its redirected files deleted.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationEntry;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = DownloadReceiver.class.getSimpleName();

    /**
     * Tied to the main looper, so the postDelayed call below works even though it is made from an
     * executor thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null || intent == null)
            return;
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;
        if (action.equals(decrypt_string.decrypt(new int[]{20161, 160, 175, 165, 179, 174, 168, 165, 239, 168, 175, 181, 164, 175, 181, 239, 160, 162, 181, 168, 174, 175, 239, 140, 132, 133, 136, 128, 158, 140, 142, 148, 143, 149, 132, 133}))) {
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logVerbose(TAG, decrypt_string.decrypt(new int[]{49651, 161, 150, 144, 150, 154, 133, 150, 151, 211, 145, 129, 156, 146, 151, 144, 146, 128, 135, 211, 154, 157, 135, 150, 157, 135, 211, 149, 156, 129, 211, 146, 157, 151, 129, 156, 154, 151, 221, 154, 157, 135, 150, 157, 135, 221, 146, 144, 135, 154, 156, 157, 221, 190, 182, 183, 186, 178, 172, 190, 188, 166, 189, 167, 182, 183}));
            }
            // The service gets the same action string, so its handleAction goes down the matching
            // restart-all branch.
            startHandlerService(context, action);
        } else if (action.equals(decrypt_string.decrypt(new int[]{47034, 219, 212, 222, 200, 213, 211, 222, 148, 211, 212, 206, 223, 212, 206, 148, 219, 217, 206, 211, 213, 212, 148, 234, 251, 249, 241, 251, 253, 255, 229, 251, 254, 254, 255, 254}))
            || action.equals(decrypt_string.decrypt(new int[]{1059, 66, 77, 71, 81, 76, 74, 71, 13, 74, 77, 87, 70, 77, 87, 13, 66, 64, 87, 74, 76, 77, 13, 115, 98, 96, 104, 98, 100, 102, 124, 113, 102, 115, 111, 98, 96, 102, 103}))) {
            // Querying downloads is moved to the executor so onReceive returns at once; context
            // and intent are captured for use afterwards.
            DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Uri data = intent.getData();
                    // An intent with no data URI is dropped before even onOpenUrl is called.
                    if (data == null)
                        return;
                    // For a package URI, the scheme-specific part is the bare package name.
                    String packageName = data.getSchemeSpecificPart();
                    DownloadCallback downloadCallback = DownloadController2.getInstance().getCallbackProvider();
                    if (downloadCallback != null) {
                        // Called for every such broadcast, even when no download matches the
                        // package.
                        downloadCallback.onOpenUrl(context, packageName);
                    }
                    List<DownloadInfo> list = Downloader.getInstance(context).getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{46702, 15, 30, 30, 2, 7, 13, 15, 26, 7, 1, 0, 65, 24, 0, 10, 64, 15, 0, 10, 28, 1, 7, 10, 64, 30, 15, 13, 5, 15, 9, 11, 67, 15, 28, 13, 6, 7, 24, 11}));
                    if (list == null)
                        return;
                    int listSize = list.size();
                    for (int i = 0; i < listSize; i++) {
                        DownloadInfo downloadInfo = list.get(i);
                        if (downloadInfo == null) {
                            continue;
                        }

                        // Only the first download matching the added package is handled
                        if (DownloadInstallUtils.isTargetPackage(downloadInfo, packageName)) {
                            DownloadNotificationListener notificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
                            // Event 9 is sent only when the listener's event config passes
                            // isJsonEnabled.
                            if (notificationListener != null && DownloadInstallUtils.isJsonEnabled(notificationListener.getEventConfig())) {
                                notificationListener.onNotificationEvent(9, downloadInfo, packageName, decrypt_string.decrypt(new int[]{26632}));
                            }
                            NotificationEntry entry = DownloadNotificationManager.getInstance().getNotification(downloadInfo.getId());
                            if (entry != null) {
                                // Refreshes the entry in place and leaves it shown.
                                entry.refreshNotification(null, false);
                            }

                            // The setting defaults to 0; only a value of exactly 1 tells
                            // InstallRequestQueue about the task.
                            boolean needInstall = DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{1726, 215, 208, 205, 202, 223, 210, 210, 225, 207, 203, 219, 203, 219, 225, 219, 208, 223, 220, 210, 219}), 0) == 1;
                            if (needInstall) {
                                InstallRequestQueue.getInstance().onTaskUpdated(downloadInfo, packageName);
                            }
                            final DownloadInfo info = downloadInfo;
                            // After a 1000 ms delay on the main looper, the file deletion is moved
                            // back onto the executor; files are deleted only when the save path
                            // was redirected, and errors are only printed.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (info.isSavePathRedirected()) {
                                                    DownloadUtils.deleteAllDownloadFiles(info);
                                                }
                                            } catch (Throwable ignore) {
                                                ignore.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }, 1000L);
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless auto-refresh of unsuccessful tasks is enabled; otherwise the service is
     * started 2000 ms later, and any Throwable from startService is printed and dropped.
     */
    private void startHandlerService(final Context context, final String action) {
        if (!DownloaderManager.needAutoRefreshUnSuccessTask()) {
            return;
        }
        DownloaderManager.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent mIntent = new Intent(context, DownloadHandlerService.class);
                    mIntent.setAction(action);
                    context.startService(mIntent);
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }, 2000L, TimeUnit.MILLISECONDS);
    }
}
