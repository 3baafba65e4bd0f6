/*
 * Reacts to broadcast actions by starting DownloadNotificationService with the same action string.
 * One action takes a delayed path: it is honoured only when
 * DownloaderManager.needAutoRefreshUnSuccessTask() is true, and the service starts about 2000 ms
 * later through DownloaderManager.schedule. Four other actions start the service right away on the
 * manager's CPU thread. Null arguments, empty actions and any other action are ignored.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import java.util.concurrent.TimeUnit;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadReceiver";

    /**
     * Returns without scheduling anything when auto-refresh of unsuccessful tasks is disabled;
     * otherwise it starts the service about two seconds later.
     */
    private void scheduleNotificationService(final Context context, final String action) {
        if (!DownloaderManager.needAutoRefreshUnSuccessTask())
            return;
        DownloaderManager.schedule(new Runnable() {
            public void run() {
                // A failure to start the service is caught and only printed, so it never reaches
                // the scheduler thread.
                try {
                    Intent intent = new Intent(context, DownloadNotificationService.class);
                    intent.setAction(action);
                    context.startService(intent);
                    return;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
            }
        }, 2000L,  TimeUnit.MILLISECONDS);
    }

    /**
     * Unlike the scheduled path, this applies no flag check and no delay; it only moves the
     * startService call off the broadcast thread.
     */
    private void startNotificationService(final Context context, final String intentString) {
        DownloaderManager.runOnCpuThread(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent(context, DownloadNotificationService.class);
                    intent.setAction(intentString);
                    context.startService(intent);
                    return;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
            }
        });
    }

    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no context, no intent or an empty action are dropped before any
        // comparison.
        if (context == null || intent == null)
            return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;
        // This action takes the delayed, flag-gated path, and the return keeps it from also being
        // tested against the immediate-start actions below.
        if (action.equals(decrypt_string.decrypt(new int[]{49637, 132, 139, 129, 151, 138, 140, 129, 203, 139, 128,
                145, 203, 134, 138, 139, 139, 203, 166, 170, 171, 171, 160, 166, 177, 172, 179, 172, 177, 188, 186,
                166, 173, 164, 171, 162, 160}))) {
            // Verbose logging is guarded so the log message is built only when debug logging is
            // on.
            if (DownloadLogger.isDebugEnabled())
                DownloadLogger.logVerbose(TAG, decrypt_string.decrypt(new int[]{12279, 165, 146, 148, 146, 158, 129,
                        146, 147, 215, 149, 133, 152, 150, 147, 148, 150, 132, 131, 215, 158, 153, 131, 146, 153, 131,
                        215, 145, 152, 133, 215, 150, 153, 147, 133, 152, 158, 147, 217, 153, 146, 131, 217, 148, 152,
                        153, 153, 217, 180, 184, 185, 185, 178, 180, 163, 190, 161, 190, 163, 174, 168, 180, 191, 182,
                        185, 176, 178}));
            scheduleNotificationService(context, action);
            return;
        }
        // Any of these four actions starts the service at once; an action matching none of the
        // five checks does nothing.
        if (action.equals(decrypt_string.decrypt(new int[]{53203, 178, 189, 183, 161, 188, 186, 183, 253,
                186, 189, 167, 182, 189, 167, 253, 178, 176, 167, 186, 188, 189, 253, 158, 150, 151, 154, 146, 140,
                134, 157, 158, 156, 134, 157, 135, 150, 151})) || action
                .equals(decrypt_string.decrypt(new int[]{12046, 111, 96, 106, 124, 97, 103, 106, 32, 103,
                96, 122, 107, 96, 122, 32, 111, 109, 122, 103, 97, 96, 32, 67, 75, 74, 71, 79, 81, 92, 75, 67, 65,
                88, 75, 74})) || action
                .equals(decrypt_string.decrypt(new int[]{18501, 36, 43, 33, 55, 42, 44, 33,
                107, 44, 43, 49, 32, 43, 49, 107, 36, 38, 49, 44, 42, 43, 107, 8, 0, 1, 12, 4, 26, 7, 4, 1, 26, 23,
                0, 8, 10, 19, 4, 9})) || action.equals(decrypt_string.decrypt(new int[]{61246, 95, 80, 90, 76, 81,
                87, 90, 16, 87, 80, 74, 91, 80, 74, 16, 95, 93, 74, 87, 81, 80, 16, 115, 123, 122, 119, 127, 97,
                123, 116, 123, 125, 106})))
            startNotificationService(context, action);
    }
}
