/*
 * Exposes the download database cache to other processes through a bound Service. startAndBind
 * both binds and starts the service, so it stays running after clients unbind. onBind takes the
 * ISqlDownloadCache either from a DownloadDataManager's database delegate or from the manager
 * itself, and returns it only if it is also a binder. In every other case clients get an empty
 * Binder.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.impls.DownloadDataManager;

public class SqlDownloadCacheService extends Service {
    private static final String TAG = "SqlDownloadCacheService";

    public static void startAndBind(Context context, ServiceConnection serviceConnection) {
        if (context != null)
            try {
                Intent intent = new Intent(context, SqlDownloadCacheService.class);
                // Binding with BIND_AUTO_CREATE creates the service if needed, and the
                // startService call that follows puts it in the started state, so it outlives the
                // connection.
                if (serviceConnection != null)
                    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                context.startService(intent);
                return;
            } catch (Throwable throwable) {
                Log.w(TAG, decrypt_string.decrypt(new int[]{
                        52551, 52, 51, 38, 53, 51, 20, 34, 53, 49, 46, 36, 34, 6, 41, 35, 5, 46, 41, 35,
                        103, 33, 38, 46, 43
                }), throwable);
            }
    }

    public void onCreate() {
        super.onCreate();
        // The application context is passed, not the service, so DownloaderManager keeps no
        // reference to this Service instance.
        DownloaderManager.setAppContext(getApplicationContext());
    }

    public IBinder onBind(Intent intent) {
        DownloadDatabase manager = DownloaderManager.getDownloadManager();
        ISqlDownloadCache ctrl = null;
        if (manager instanceof DownloadDataManager) {
            ctrl = ((DownloadDataManager) manager).getDbDelegate();
        } else if (manager instanceof ISqlDownloadCache) {
            ctrl = (ISqlDownloadCache) manager;
        }
        // A null ctrl fails this instanceof test too, so in that case the client receives a plain
        // Binder that carries no cache interface.
        if (ctrl instanceof IBinder) {
            return (IBinder) ctrl;
        }
        return new Binder();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps Service's default restart mode unless debug logging is enabled, in which case a
        // killed service is not restarted.
        flags = super.onStartCommand(intent, flags, startId);
        if (DownloaderManager.isDebugLogEnabled()) {
            flags = START_NOT_STICKY;
        }
        return flags;
    }
}
