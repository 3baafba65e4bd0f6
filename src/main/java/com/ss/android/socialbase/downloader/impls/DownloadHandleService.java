/*
 * Turns started intents into download actions: each intent must carry a non-empty action and a
 * non-zero int id extra, and its action is matched against three fixed strings. The first two
 * actions look up the process proxy for that id in DownloadProcessRegistry and call restart or
 * retryDelayStart on it. The third calls DownloaderManager.switchToMultiProcess. onCreate hands
 * the service to DownloaderManager as its context before any command is handled.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessRegistry;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;

public class DownloadHandleService extends Service {

    private static final String TAG = "DownloadHandleService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be used through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloaderManager.setAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed unless start intents are still pending.
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        final int downloadId = intent.getIntExtra(decrypt_string.decrypt(new int[]{52957, 184, 165, 169, 175, 188, 130, 185, 178, 170,
                179, 177, 178, 188, 185, 130, 180, 185}), 0);
        // A missing extra also reads as 0, so a zero id means no id and the intent is dropped,
        // even for the third action, which never uses the id.
        if (downloadId == 0) {
            return;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{33277, 158, 146, 144, 211, 142, 142, 211, 156, 147, 153, 143,
                146, 148, 153, 211, 153, 146, 138, 147, 145, 146, 156, 153, 152, 143, 211, 156, 158, 137, 148, 146, 147,
                211, 185, 178, 170, 179, 177, 178, 188, 185, 162, 170, 188, 182, 184, 168, 173}))) {
            // Restart runs on the CPU executor so onStartCommand returns without waiting; the
            // catch keeps proxy failures from escaping on that worker thread.
            DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadProcessRegistry.getInstance().getProxy(downloadId).restart(downloadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (action.equals(decrypt_string.decrypt(new int[]{34086, 69, 73, 75, 8, 85, 85, 8, 71, 72, 66, 84, 73,
                79, 66, 8, 66, 73, 81, 72, 74, 73, 71, 66, 67, 84, 8, 71, 69, 82, 79, 73, 72, 8, 118, 116, 105, 101, 99,
                117, 117, 121, 104, 105, 114, 111, 96, 127}))) {
            // Unlike the first branch, this runs on the thread that delivered the command, and any
            // exception from the proxy propagates out of onStartCommand.
            DownloadProcessRegistry.getInstance().getProxy(downloadId).retryDelayStart(downloadId);
        } else if (action.equals(decrypt_string.decrypt(new int[]{36421, 38, 42, 40, 107, 54, 54, 107, 36, 43, 33, 55,
                42, 44, 33, 107, 33, 42, 50, 43, 41, 42, 36, 33, 32, 55, 107, 36, 38, 49, 44, 42, 43, 107, 8, 16, 9, 17,
                12, 26, 21, 23, 10, 6, 0, 22, 22, 26, 11, 10, 17, 12, 3, 28}))) {
            DownloaderManager.switchToMultiProcess();
        }
    }
}
