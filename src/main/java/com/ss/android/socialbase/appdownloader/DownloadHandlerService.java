/*
 * A short-lived started service that turns incoming intents into actions on a single download.
 * onStartCommand passes each intent to handleAction, then stops itself and returns
 * START_NOT_STICKY, so anything slow is handed to the CPU executor to outlive the service.
 * handleAction reads a download id, loads its DownloadInfo, callback and notification listener,
 * and branches on the action string: it can open the delete screen, toggle the download by status,
 * hide its notification, or restart all failed tasks. handleStatusAction is public and static and
 * picks pause, restart, resume or install from the status code. The install path runs
 * cancelAndToast and then handleInstalled, which reports the package name in the background.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationEntry;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHandlerService extends Service {

    private static final String TAG = DownloadHandlerService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores this service as the downloader's app context before any onStartCommand runs;
        // later code reads it back through getAppContext, for example in the restart-all task and
        // in handleInstalled.
        DownloaderManager.setAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (DownloadLogger.isDebugEnabled()) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{33041, 126, 127, 66, 101, 112, 99, 101, 82, 126, 124, 124, 112, 127, 117}));
        }
        // handleAction runs synchronously on the main thread and its boolean result is ignored
        // here; stopSelf follows at once, so only work posted to an executor keeps running
        // afterwards.
        handleAction(intent);
        stopSelf();
        // The system will not recreate the service after a kill, so an intent that was not handled
        // is simply dropped.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    /**
     * Returns true only for the restart-all branch; every other path returns false, including
     * branches that did their work.
     */
    private boolean handleAction(Intent intent) {
        Context context = this;
        if (intent == null) {
            return false;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // The id defaults to 0 when the extra is absent; lookups still run with that id, and
        // handling stops at the null DownloadInfo check when no download has it.
        int downloadId = intent.getIntExtra(decrypt_string.decrypt(new int[]{7552, 229, 248, 244, 242, 225, 223, 227, 236, 233, 227, 235, 223, 228, 239, 247, 238, 236, 239, 225, 228, 223, 233, 228, 243}), 0);
        intent.getIntExtra(decrypt_string.decrypt(new int[]{22405, 224, 253, 241, 247, 228, 218, 230, 233, 236, 230, 238, 218, 225, 234, 242, 235, 233, 234, 228, 225, 218, 241, 252, 245, 224}), 0);
        DownloadCallback downloadCallback = DownloadController2.getInstance().getCallbackProvider();
        DownloadNotificationListener notificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadId);
        boolean needHideNotification = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{42860, 9, 20, 24, 30, 13, 51, 10, 30, 3, 1, 51, 2, 3, 24, 5, 10, 5, 15, 13, 24, 5, 3, 2}), false);
        // Runs before the DownloadInfo lookup, so the notification is cancelled even when the
        // download record is gone; it needs both the boolean extra and the setting equal to
        // exactly 1.
        if (needHideNotification && DownloadSettings.getSettings(downloadId).getIntValue(decrypt_string.decrypt(new int[]{49274, 20, 21, 14, 19, 28, 19, 25, 27, 14, 19, 21, 20, 37, 21, 10, 14, 37, 72})) == 1) {
            DownloadNotificationManager.getInstance().cancelNotification(downloadId);
        }

        DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            // A missing record aborts every branch, including restart-all, which itself never uses
            // downloadInfo, so that action still needs a valid id.
            return false;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{35256, 217, 214, 220, 202, 215, 209, 220, 150, 203, 203, 150, 209, 214, 204, 221, 214, 204, 150, 217, 219, 204, 209, 215, 214, 150, 252, 247, 239, 246, 244, 247, 249, 252, 231, 251, 244, 241, 251, 243, 231, 251, 247, 246, 236, 253, 246, 236}))) {
            // requestDeleteTask lets an AuthSession take over the delete before the delete screen
            // is shown.
            requestDeleteTask(downloadInfo, downloadCallback, notificationListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{43166, 255, 240, 250, 236, 241, 247, 250, 176, 237, 237, 176, 247, 240, 234, 251, 240, 234, 176, 255, 253, 234, 247, 241, 240, 176, 218, 209, 201, 208, 210, 209, 223, 218, 193, 209, 206, 219, 208}))) {
            handleStatusAction(this, downloadInfo, downloadCallback, notificationListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{13540, 133, 138, 128, 150, 139, 141, 128, 202, 151, 151, 202, 141, 138, 144, 129, 138, 144, 202, 133, 135, 144, 141, 139, 138, 202, 160, 171, 179, 170, 168, 171, 165, 160, 187, 167, 168, 173, 167, 175, 187, 166, 176, 170}))) {
            // Status 0 is skipped entirely; any other status is handled like the toggle branch,
            // and the notification may then be removed.
            if (downloadInfo.getStatus() == 0) {
                return false;
            }
            handleStatusAction(this, downloadInfo, downloadCallback, notificationListener);
            // The status is read again after handleStatusAction, which may already have paused,
            // restarted or resumed the download.
            if (downloadInfo.isDownloadOverStatus()) {
                // Read with De Morgan, the notification stays only when the first setting is
                // non-zero, or when the second setting is at least 2 and the status is -1; with
                // settings 0 and 2 and status -1 it is still hidden, because the first setting is
                // 0.
                if (DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{56052, 154, 155, 171, 156, 157, 144, 145, 171, 154, 155, 128, 157, 146, 157, 151, 149, 128, 157, 155, 154}), 0) == 0
                        && (!(DownloadSettings.getSettings(downloadId).getIntValue(decrypt_string.decrypt(new int[]{55647, 58, 49, 62, 61, 51, 58, 0, 49, 48, 43, 54, 57, 54, 60, 62, 43, 54, 48, 49, 0, 42, 54})) >= 2)
                        || !(downloadInfo.getStatus() == -1))) {
                    DownloadNotificationManager.getInstance().hideNotification(downloadId);
                    DownloadNotificationManager.getInstance().cancelNotification(downloadId);
                }
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{4770, 195, 204, 198, 208, 205, 203, 198, 140, 209, 209, 140, 203, 204, 214, 199, 204, 214, 140, 195, 193, 214, 203, 205, 204, 140, 230, 237, 245, 236, 238, 237, 227, 230, 253, 230, 231, 238, 231, 246, 231})))
        {
            // Unlike requestDeleteTask, no AuthSession is consulted; the delete screen always
            // opens.
            launchDeleteTask(downloadInfo, downloadCallback, notificationListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{16520, 233, 230, 236, 250, 231, 225, 236, 166, 251, 251, 166, 225, 230, 252, 237, 230, 252, 166, 233, 235, 252, 225, 231, 230, 166, 204, 199, 223, 198, 196, 199, 201, 204, 215, 192, 193, 204, 205})))
        {
            // Only hides the notification; no status change or callback follows.
            DownloadNotificationManager.getInstance().hideNotification(downloadId);
        } else if (action.equals(decrypt_string.decrypt(new int[]{50753, 32, 47, 37, 51, 46, 40, 37, 111, 40, 47, 53, 36, 47, 53, 111, 32, 34, 53, 40, 46, 47, 111, 12, 4, 5, 8, 0, 30, 12, 14, 20, 15, 21, 4, 5}))) {
            // Runs on the executor because stopSelf is called right after this method returns.
            DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Builds the list of two save paths handed to
                        // restartAllFailedDownloadTasks.
                        List<String> savePathList = new ArrayList<>();
                        savePathList.add(decrypt_string.decrypt(new int[]{17573, 196, 213, 213, 201, 204, 198, 196, 209, 204, 202, 203, 138, 211, 203, 193, 139, 196, 203, 193, 215, 202, 204, 193, 139, 213, 196, 198, 206, 196, 194, 192, 136, 196, 215, 198, 205, 204, 211, 192}));
                        savePathList.add(decrypt_string.decrypt(new int[]{532, 121, 125, 121, 113, 75, 96, 109, 100, 113, 75, 100, 120, 115}));
                        Downloader.getInstance(DownloaderManager.getAppContext()).restartAllFailedDownloadTasks(savePathList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        } else {
            return false;
        }
        return false;
    }

    /**
     * When interceptDelete returns true, nothing else happens; a thrown exception counts as not
     * intercepted, so the delete screen still opens.
     */
    private void requestDeleteTask(final DownloadInfo downloadInfo, DownloadCallback downloadCallback, DownloadNotificationListener notificationListener) {
        int downloadId = downloadInfo.getId();
        boolean alreadyControl = false;
        AuthSession authSession = DownloaderManager.getDownloadEngine().getNotificationClickCallback(downloadId);
        if (authSession != null) {
            try {
                alreadyControl = authSession.interceptDelete(downloadInfo);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        if (!alreadyControl) {
            Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{55791, 138, 151, 155, 157, 142, 176, 140, 131, 134, 140, 132, 176, 139, 128, 152, 129, 131, 128, 142, 139, 176, 134, 139, 156}), downloadId);
            // A new-task flag is needed because the activity is started from a Service context,
            // which has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            DownloadNotificationManager.getInstance().hideNotification(downloadId);
            // The time is updated before the callback, so getDownloadTime is read after the update
            // and reported with event code 7.
            downloadInfo.updateDownloadTime();
            if (downloadCallback != null) {
                downloadCallback.onDownloadStatusChanged(downloadId, 7, decrypt_string.decrypt(new int[]{25318}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
            }
            if (notificationListener != null) {
                notificationListener.onNotificationEvent(7, downloadInfo, decrypt_string.decrypt(new int[]{59952}), decrypt_string.decrypt(new int[]{59952}));
            }
        }
    }

    /**
     * Does the same work as requestDeleteTask without the interceptDelete step; the two need to be
     * changed together.
     */
    private void launchDeleteTask(final DownloadInfo downloadInfo, DownloadCallback downloadCallback, DownloadNotificationListener notificationListener) {
        int downloadId = downloadInfo.getId();
        Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{35695, 10, 23, 27, 29, 14, 48, 12, 3, 6, 12, 4, 48, 11, 0, 24, 1, 3, 0, 14, 11, 48, 6, 11, 28}), downloadId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        DownloadNotificationManager.getInstance().hideNotification(downloadId);
        downloadInfo.updateDownloadTime();
        if (downloadCallback != null) {
            downloadCallback.onDownloadStatusChanged(downloadId, 7, decrypt_string.decrypt(new int[]{29887}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
        }
        if (notificationListener != null) {
            notificationListener.onNotificationEvent(7, downloadInfo, decrypt_string.decrypt(new int[]{63992}), decrypt_string.decrypt(new int[]{63992}));
        }
    }

    /**
     * Clears the reserved Wi-Fi pause only when Wi-Fi is connected right now and the download has
     * that flag set; otherwise the flag is left as it is.
     */
    private static void stopReservedWifiPause(final Context context, final DownloadInfo downloadInfo) {
        if (DownloadUtils.isWifiConnected(context.getApplicationContext())) {
            if (downloadInfo.isPauseReserveOnWifi()) {
                downloadInfo.stopPauseReserveOnWifi();
            }
        }
    }

    /**
     * Does nothing when neither a callback nor a listener exists; otherwise it reports event 3,
     * with status -3 to the callback, on the CPU executor.
     */
    private static void handleInstalled(final Context context, final DownloadCallback callback, final DownloadInfo info) {
        if (info == null) {
            return;
        }
        final DownloadNotificationListener notifyListener = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
        if (callback == null && notifyListener == null) {
            return;
        }

        DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File destFile = new File(info.getSavePath(), info.getName());
                    if (!destFile.exists()) {
                        // If the file at savePath/name is missing, neither callback fires.
                        return;
                    }
                    Context appContext = DownloaderManager.getAppContext();
                    String pkg = decrypt_string.decrypt(new int[]{20244});
                    // A failure while reading the package skips both callbacks
                    try {
                        // Without an app context, or when the file yields no PackageInfo, pkg
                        // keeps its initial value and both callbacks still fire with it.
                        if (appContext != null) {
                            PackageInfo packageInfo = DownloadInstallUtils.getPackageInfoForFile(info, destFile);
                            if (packageInfo != null) {
                                pkg = packageInfo.packageName;
                            }
                        }
                        if (callback != null) {
                            callback.onDownloadStatusChanged(info.getId(), 3, pkg, -3, info.getDownloadTime());
                        }
                        if (notifyListener != null) {
                            notifyListener.onNotificationEvent(3, info, pkg, decrypt_string.decrypt(new int[]{20244}));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An AuthSession may claim the open first; otherwise the status code picks the action, and
     * codes not listed in the switch do nothing.
     */
    public static void handleStatusAction(Context context, DownloadInfo downloadInfo, DownloadCallback downloadCallback, DownloadNotificationListener notificationListener) {
        int downloadId = downloadInfo.getId();
        AuthSession authSession = DownloaderManager.getDownloadEngine().getNotificationClickCallback(downloadId);
        String mimeType = downloadInfo.getMimeType();
        // Interception is tried only for this one mime type and only when a session exists; if the
        // install check fails or interceptOpen returns false, the status switch still runs.
        if (decrypt_string.decrypt(new int[]{36418, 35, 50, 50, 46, 43, 33, 35, 54, 43, 45, 44, 109, 52, 44, 38, 108, 35, 44, 38, 48, 45, 43, 38, 108, 50, 35, 33, 41, 35, 37, 39, 111, 35, 48, 33, 42, 43, 52, 39}).equals(mimeType) && authSession != null) {
            boolean ok = DownloadInstallUtils.isInstalledForDownload(context, downloadInfo);
            if (ok && authSession.interceptOpen(downloadInfo)) {
                return;
            }
        }
        switch (downloadInfo.getStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Any running or pending status from 1 to 5 is paused, then reported as event 5 to
                // both listeners.
                Downloader.getInstance(context).pause(downloadId);
                // Needs the Context parameter because this method is static.
                stopReservedWifiPause(context, downloadInfo);
                if (downloadCallback != null) {
                    downloadCallback.onDownloadStatusChanged(downloadId, 5, decrypt_string.decrypt(new int[]{37343}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (notificationListener != null) {
                    notificationListener.onNotificationEvent(5, downloadInfo, decrypt_string.decrypt(new int[]{20690}), decrypt_string.decrypt(new int[]{20690}));
                }
                break;
            case -1:
            case -4:
                // When the setting is at least 2, the only-Wi-Fi flag is cleared before the
                // restart, so the restarted task no longer carries it.
                if (DownloadSettings.getSettings(downloadId).getIntValue(decrypt_string.decrypt(new int[]{36062, 187, 176, 191, 188, 178, 187, 129, 176, 177, 170, 183, 184, 183, 189, 191, 170, 183, 177, 176, 129, 171, 183})) >= 2
                        && downloadInfo.isOnlyWifi()) {
                    downloadInfo.setOnlyWifi(false);
                }
                Downloader.getInstance(context).restart(downloadId);
                break;
            case -2:
                // canResume is asked through the app context while resume uses the passed context;
                // a download that cannot resume is enqueued again instead.
                if (Downloader.getInstance(DownloaderManager.getAppContext()).canResume(downloadId)) {
                    Downloader.getInstance(context).resume(downloadId);
                } else {
                    DownloadInstallUtils.enqueueDownload(downloadInfo, true, false);
                }
                // Event 6 is reported both for a resume and for a re-enqueue.
                if (downloadCallback != null) {
                    downloadCallback.onDownloadStatusChanged(downloadId, 6, decrypt_string.decrypt(new int[]{52974}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (notificationListener != null) {
                    notificationListener.onNotificationEvent(6, downloadInfo, decrypt_string.decrypt(new int[]{20690}), decrypt_string.decrypt(new int[]{20690}));
                }
                break;
            case -3:
                // Passing true lets an AuthSession intercept the install; handleInstalled runs
                // whether or not it did.
                cancelAndToast(DownloaderManager.getAppContext(), downloadId, true);
                handleInstalled(context, downloadCallback, downloadInfo);

                boolean needHideNotify = false;
                NotificationEntry notifyEntry;
                // The setting defaults to 1, so by default the notification is hidden; only a
                // value of 0 with an existing entry refreshes that entry to status -3 instead.
                if (DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{57503, 241, 240, 235, 246, 249, 246, 252, 254, 235, 246, 240, 241, 192, 252, 243, 246, 252, 244, 192, 246, 241, 236, 235, 254, 243, 243, 192, 254, 234, 235, 240, 192, 252, 254, 241, 252, 250, 243}), 1) == 0
                        && (notifyEntry = DownloadNotificationManager.getInstance().getNotification(downloadId)) != null) {
                    notifyEntry.prepareRefresh();
                    notifyEntry.updateStatus(-3, null, false, true);
                } else {
                    needHideNotify = true;
                }

                if (needHideNotify) {
                    DownloadNotificationManager.getInstance().hideNotification(downloadId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With alreadyControl true, interceptInstall may claim the install and end the method; a null
     * DownloadInfo or a throw leaves intercepted false, so installApp then runs.
     */
    private static void cancelAndToast(final Context context, final int downloadId, boolean alreadyControl) {
        boolean intercepted = false;
        if (alreadyControl) {
            AuthSession authSession = DownloaderManager.getDownloadEngine().getNotificationClickCallback(downloadId);
            if (authSession != null) {
                try {
                    DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
                    if (downloadInfo != null) {
                        intercepted = authSession.interceptInstall(downloadInfo);
                    }
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                    intercepted = false;
                }
            }
        }
        if (intercepted) {
            return;
        }
        // installApp returning 0 counts as success, and only then is the short toast shown.
        boolean suc = DownloadInstallUtils.installApp(context, downloadId, true) == 0;
        if (suc) {
            Toast.makeText(context, decrypt_string.decrypt(new int[]{64576, 15, 48, 37, 46, 96, 6, 33, 41, 44, 97}), Toast.LENGTH_SHORT).show();
        }
    }

}
