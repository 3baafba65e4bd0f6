/*
 * Runs downloads in a separate process through IndependentProcessDownloadService, which is both
 * bound and started so that it outlives the binding. Until onServiceConnected stores the remote
 * interface, enqueue hands tasks to addPendingTask and removeNotification queues ids in
 * pendingDownloadIds. On connect, the ids are sent first and then the pending tasks, through
 * sendPendingTasks. A disconnect or a dead binding clears remoteService, so the next enqueue
 * queues again and restarts the service. The same class also answers the service's onBind with a
 * new binder and forwards connection events to the single listener set by handleEvent.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessRegistry;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceBase;
import com.ss.android.socialbase.downloader.downloader.DownloaderConnectListener;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.query.DownloadTaskConverter;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.List;

public class IndependentProcessServiceProxy extends DownloadServiceBase implements ServiceConnection {

    private static final String TAG = "p";

    /**
     * Null means not connected. enqueue and removeNotification copy it to a local once, so a
     * disconnect mid-call does not change the reference they use.
     */
    private IRemoteDownloadService remoteService;
    /**
     * Only one listener is kept; each handleEvent call replaces the previous one.
     */
    private DownloaderConnectListener connectionListener;

    // every id requested while disconnected, handed over on connect
    private final List<Integer> pendingDownloadIds = new ArrayList<>();

    /**
     * Binds only when a connection is given, but always calls startService so the service keeps
     * running after an unbind. Any Throwable, including a refused start, is caught and printed,
     * and the caller sees no error.
     */
    @Override
    public void startService(Context context, ServiceConnection serviceConnection) {
        try {

            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{44129, 3, 8, 15, 5, 50, 4, 19, 23, 8, 2, 4}));
            Intent intent = new Intent(context,
                    IndependentProcessDownloadService.class);
            // The extra is added only when DownloadUtils asks for it; its value is the current
            // state of a settings switch.
            if (DownloadUtils.needsServiceExtra()) {
                intent.putExtra(decrypt_string.decrypt(new int[]{22476, 170, 165, 180, 147, 168, 163, 187, 162, 160, 163, 173, 168, 169, 190, 147, 168, 174, 147, 191, 165, 171, 174, 185, 191}),
                        DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{26388, 114, 125, 108, 75, 103, 125, 115, 118, 97, 103, 75, 112, 123, 99, 122, 120, 123, 117, 112, 113, 102, 75, 112,
                                118})));
            }
            if (serviceConnection != null) {
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the inherited started flag before unbinding and stopping; unbind happens only when a
     * connection is given.
     */
    @Override
    public void stopService(Context context, ServiceConnection serviceConnection) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{168, 219, 220, 199, 216, 251, 205, 218, 222, 193, 203, 205}));
        started = false;
        Intent intent = new Intent(context,
                IndependentProcessDownloadService.class);
        if (serviceConnection != null)
            context.unbindService(serviceConnection);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bind intent carrying this boolean extra set to true logs a warning and sets a global
        // settings flag to true. Every bind, with or without the extra, returns a new
        // IndependentDownloadBinder.
        if (intent != null && intent.getBooleanExtra(decrypt_string.decrypt(new int[]{31014, 64, 79, 94, 121, 66, 73, 81, 72, 74, 73, 71, 66, 67, 84, 121, 66, 68, 121, 85, 79, 65, 68, 83, 85}), false)) {
            Log.w(TAG, decrypt_string.decrypt(new int[]{53961, 173, 166, 190, 167, 165, 166, 168, 173, 172, 187, 233, 185, 187, 166, 170, 172, 186, 186, 233, 186, 176, 167, 170, 233, 173, 168, 189, 168, 171, 168, 186, 172, 233, 166, 167, 233, 164, 168, 160, 167, 233, 185, 187, 166, 170, 172, 186, 186, 232}));
            DownloadSettings.putGlobalFlag(decrypt_string.decrypt(new int[]{38464, 38, 41, 56, 31, 51, 41, 39, 34, 53, 51, 31, 36, 47, 55, 46, 44, 47, 33, 36, 37, 50, 31, 36, 34}), true);
        }
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{6213, 42, 43, 7, 44, 43, 33, 101, 12, 43, 33, 32, 53, 32, 43, 33, 32, 43, 49, 1, 42, 50, 43, 41, 42, 36, 33, 7, 44, 43, 33, 32, 55}));
        return new IndependentDownloadBinder();
    }

    /**
     * Does nothing while connected; otherwise it binds with this object as the connection, so the
     * result arrives in onServiceConnected.
     */
    @Override
    public void startService() {
        if (remoteService == null) {
            startService(DownloaderManager.getAppContext(), this);
        }
    }

    @Override
    public void enqueue(DownloadTask downloadTask) {
        if (downloadTask == null) return;
        IRemoteDownloadService remoteService = this.remoteService;
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{13918, 42, 44, 39, 26, 49, 41, 48, 50, 49, 63, 58, 126, 63, 55, 58, 50, 13, 59, 44, 40, 55, 61, 59, 126, 99, 99, 126, 48, 43, 50, 50, 100}) + (remoteService == null));
        // While disconnected, the task waits in the pending queue and starting the service leads
        // to onServiceConnected, which sends it.
        if (remoteService == null) {
            addPendingTask(downloadTask);
            startService(DownloaderManager.getAppContext(), this);
        } else {
            // Earlier queued tasks are flushed before this one, so they reach the remote service
            // in the order they were requested.
            sendPendingTasks();
            try {
                // A RemoteException is printed and this task is not queued again.
                remoteService.enqueue(DownloadTaskConverter.toRemoteTask(downloadTask));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendPendingTasks() {
        try {
            SparseArray<List<DownloadTask>> clonePendingTasks = null;
            // Snapshots and clears the queue under its lock, so a task added concurrently lands in
            // the next batch and no task is sent twice; remote calls happen outside the lock.
            synchronized (pendingTasks) {
                clonePendingTasks = pendingTasks.clone();
                pendingTasks.clear();
            }
            if (clonePendingTasks != null && clonePendingTasks.size() > 0) {
                DownloadTaskManager downloadManager = DownloaderManager.getDownloadEngine();
                // The cleared batch is sent only when DownloaderManager returns an engine.
                if (downloadManager != null) {
                    // SparseArray keeps keys in ascending order, so tasks go out grouped by key
                    // from lowest to highest, each list in its stored order.
                    for (int i = 0; i < clonePendingTasks.size(); i++) {
                        int key = clonePendingTasks.keyAt(i);
                        List<DownloadTask> pendingList = clonePendingTasks.get(key);
                        if (pendingList != null) {
                            for (DownloadTask task : pendingList) {
                                try {
                                    remoteService.enqueue(DownloadTaskConverter.toRemoteTask(task));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            }
        } catch (Throwable throwable) {
            DownloadLogger.logErrorWithThrowable(TAG, decrypt_string.decrypt(new int[]{30083, 241, 230, 240, 246, 238, 230, 211, 230, 237, 231, 234, 237, 228, 215, 226, 240, 232, 197, 236, 241, 202, 237, 231, 230, 243,
                    230, 237, 231, 230, 237, 247, 163, 229, 226, 234, 239, 230, 231}), throwable);
        }
    }

    /**
     * Does not call the remote service. It registers the id with true in DownloadProcessRegistry,
     * which is flushed on the next connect, and then submits the task to the local engine.
     */
    @Override
    public void cancelTask(DownloadTask downloadTask) {
        if (downloadTask == null) return;
        DownloadProcessRegistry.getInstance().register(downloadTask.getDownloadId(), true);
        DownloadTaskManager downloadManager = DownloaderManager.getDownloadEngine();
        if (downloadManager != null) {
            downloadManager.submitTask(downloadTask);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{19681, 142, 143, 178, 132, 147, 151, 136, 130, 132, 162, 142, 143, 143, 132, 130, 149, 132, 133, 193}));
        remoteService = IRemoteDownloadService.Stub.asInterface(iBinder);

        // The listener is told about the connection before the binder is checked, so it also hears
        // of a connection whose interface could not be obtained.
        if (connectionListener != null) {
            connectionListener.onServiceConnected(iBinder);
        }

        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{35174, 9, 8, 53, 3, 20, 16, 15, 5, 3, 37, 9, 8, 8, 3, 5, 18, 3, 2, 70, 7, 15, 2, 10, 53, 3, 20, 16, 15, 5, 3, 71, 91, 8, 19, 10, 10}) + (remoteService != null) + decrypt_string.decrypt(new int[]{21452, 236, 188, 169, 162, 168, 165, 162, 171, 152, 173, 191, 167, 191, 226, 191, 165, 182, 169, 246}) + pendingTasks.size());
        if (remoteService != null) {
            DownloadProcessRegistry.getInstance().flush();
            // started and scheduled are inherited state; they change only when a usable remote
            // interface exists.
            started = true;
            scheduled = false;
            // The pending ids are cleared once sent, so each removal happens only once.
            List<Integer> ids;
            synchronized (pendingDownloadIds) {
                ids = new ArrayList<>(pendingDownloadIds);
                pendingDownloadIds.clear();
            }
            // Each id is sent on its own; a RemoteException for one id is printed and the loop
            // continues, and that id is not queued again.
            for (int id : ids) {
                try {
                    remoteService.removeNotification(id);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (remoteService != null) {
                sendPendingTasks();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{12663, 24, 25, 36, 18, 5, 1, 30, 20, 18, 51, 30, 4, 20, 24, 25, 25, 18, 20, 3, 18, 19, 87}));
        // Clearing the reference sends later enqueue calls back to the pending queue and a service
        // restart.
        remoteService = null;
        started = false;
        if (connectionListener != null) {
            connectionListener.onServiceDisconnected();
        }
    }

    /**
     * Like onServiceDisconnected, but it leaves the started flag unchanged.
     */
    @Override
    public void onBindingDied(ComponentName name) {
        remoteService = null;
        if (connectionListener != null) {
            connectionListener.onServiceDisconnected();
        }
    }

    @Override
    public void handleEvent(DownloaderConnectListener downloaderConnectListener) {
        this.connectionListener = downloaderConnectListener;
    }

    /**
     * While disconnected every id is kept and sent on the next connect.
     */
    @Override
    public void removeNotification(int downloadId) {
        IRemoteDownloadService remoteService = this.remoteService;
        // Duplicates are kept: an id requested twice while disconnected is sent twice on the next
        // connect.
        if (remoteService == null) {
            synchronized (pendingDownloadIds) {
                pendingDownloadIds.add(downloadId);
            }
        } else {
            try {
                remoteService.removeNotification(downloadId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
