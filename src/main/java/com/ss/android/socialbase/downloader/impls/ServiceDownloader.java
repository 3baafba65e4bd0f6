/*
 * Starts and stops the download service with explicit intents. It keeps the started and scheduled
 * flags inherited from DownloadServiceBase in step with the service lifecycle, and flushes queued
 * tasks each time a start command arrives.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceBase;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.query.FlagUtils;

public class ServiceDownloader extends DownloadServiceBase {
    private static final String TAG = "lb";

    @Override
    public void startService(Context context, ServiceConnection serviceConnection) {
        // Failures to start the service are printed, not thrown, so callers get no sign the start
        // failed.
        try {
            Intent intent = new Intent(context, DownloadService.class);
            context.startService(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void stopService(Context context, ServiceConnection serviceConnection) {
        Intent intent = new Intent(context, DownloadService.class);
        context.stopService(intent);
        // started is cleared only after the stop request has been sent.
        started = false;
    }

    @Override
    public void onDestroy() {
        // With flag 262144 set, started is marked here on destroy rather than in onStartCommand,
        // and scheduled is cleared.
        if (FlagUtils.hasFlag(262144)) {
            started = true;
            scheduled = false;
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{18028, 3, 2, 63, 24, 13, 30, 24, 47, 3, 1, 1, 13, 2, 8, 35, 2, 33, 13, 5, 2, 56, 4, 30, 9, 13, 8}));
            }
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        if (DownloadLogger.isDebugEnabled()) {
            DownloadLogger.logDebug(TAG,
                    decrypt_string.decrypt(new int[]{10646, 249, 248, 197, 226, 247, 228, 226, 213, 249, 251, 251, 247, 248, 242})
            );
        }
        // Without flag 262144, a start command marks the service as started.
        if (!FlagUtils.hasFlag(262144)) {
            started = true;
        }

        // Queued tasks are flushed on every start command, whether or not the flag is set.
        flushPendingTasks();
    }


}
