/*
 * Queues download tasks per download id until the service reports itself started, then hands them
 * to the download engine, and tracks the foreground state of a service held by weak reference.
 * enqueue is the entry point: while started is false, it stores the task through addPendingTask
 * and asks for a launch through the startService hooks, which are empty here. Once started is
 * true, it first drains the queue with flushPendingTasks and then submits the new task.
 * pendingTasks is guarded by synchronizing on itself, while started, foreground and scheduled are
 * volatile flags read across threads. A main-looper Handler reruns the launch check through
 * restartTask.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.query.FlagUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DownloadServiceBase implements DownloadServiceDelegate {
    /**
     * Maps a download id to the tasks queued for it, in arrival order; every read or write in this
     * class synchronizes on this array.
     */
    protected final SparseArray<List<DownloadTask>> pendingTasks = new SparseArray();
    protected volatile boolean started = false;
    protected volatile boolean foreground = false;
    /**
     * Set once enqueue has issued its first direct launch while bit 262144 is on; after that,
     * unstarted enqueues in that mode only reschedule restartTask.
     */
    protected volatile boolean scheduled = false;
    private static final String TAG = "u";
    /**
     * Held weakly so this object does not keep the Service alive; both foreground methods leave
     * the service alone when the reference is unset or cleared.
     */
    private WeakReference<Service> serviceRef;
    /**
     * Bound to the main looper, so restartTask always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setServiceRef(WeakReference serviceRef) {
        this.serviceRef = serviceRef;
    }

    @Override
    public boolean isStarted() {
        return this.started;
    }

    @Override
    public boolean isForeground() {
        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{28165, 108, 118, 86, 96, 119, 115, 108, 102, 96, 67, 106, 119, 96, 98, 119, 106, 112, 107, 97, 37, 56, 37}) + this.foreground);
        return this.foreground;
    }

    @Override
    public IBinder onBind(Intent intent) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{62407, 168, 169, 133, 174, 169, 163, 231, 134, 165, 180}));
        // Returns a fresh plain Binder on each bind, with no methods of its own.
        return new Binder();
    }

    @Override
    public void startForeground2(int id, Notification notification) {
        if (this.serviceRef != null && this.serviceRef.get() != null) {
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{34221, 222, 217, 204, 223, 217, 235, 194, 223, 200, 202, 223, 194, 216, 195, 201, 141, 141, 196, 201, 141, 144, 141}) + id + decrypt_string.decrypt(new int[]{22670, 162, 174, 253, 235, 252, 248, 231, 237, 235, 174, 179, 174}) + this.serviceRef.get() + decrypt_string.decrypt(new int[]{51162, 246, 250, 250, 179, 169, 137, 191, 168, 172, 179, 185, 191, 155, 182, 179, 172, 191, 250, 231, 250}) + this.started);

            // foreground becomes true only after startForeground returns; if it throws, the
            // exception is printed and the flag keeps its previous value.
            try {
                this.serviceRef.get().startForeground(id, notification);
                this.foreground = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{50817, 242, 245, 224, 243, 245, 199, 238, 243, 228, 230, 243, 238, 244, 239, 229, 187, 161, 229, 238, 246, 239, 237, 238, 224, 229, 210, 228, 243, 247, 232, 226, 228, 161, 232, 242, 161, 239, 244, 237, 237, 173, 161, 229, 238, 161, 239, 238, 245, 233, 232, 239, 230, 160}));
        }

    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
    }

    @Override
    public void handleEvent(DownloaderConnectListener event) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void stopForeground2(boolean removeNotification) {
        if (this.serviceRef != null && this.serviceRef.get() != null) {
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{57092, 119, 112, 107, 116, 66, 107, 118, 97, 99, 118, 107, 113, 106, 96, 36, 36, 119, 97, 118, 114, 109, 103, 97, 36, 57, 36}) + this.serviceRef.get() + decrypt_string.decrypt(new int[]{53691, 151, 155, 155, 210, 200, 232, 222, 201, 205, 210, 216, 222, 250, 215, 210, 205, 222, 155, 134, 155}) + this.started);

            try {
                // The flag is cleared before the call, so it reads false even when stopForeground
                // throws.
                this.foreground = false;
                this.serviceRef.get().stopForeground(removeNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void clearStarted() {
        this.started = false;
    }

    public void addPendingTask(DownloadTask task) {
        // A null task is ignored; tasks with the same id share one list, so enqueuing a task twice
        // keeps both entries.
        if (task != null) {
            int downloadId = task.getDownloadId();
            synchronized(this.pendingTasks) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{44693, 229, 240, 251, 241, 209, 250, 226, 251, 249, 250, 244, 241, 193, 244, 230, 254, 181, 229, 240, 251, 241, 252, 251, 242, 193, 244, 230, 254, 230, 187, 230, 252, 239, 240, 175}) + this.pendingTasks.size() + decrypt_string.decrypt(new int[]{27524, 164, 224, 235, 243, 234, 232, 235, 229, 224, 205, 224, 190}) + downloadId);
                List<DownloadTask> tasks = this.pendingTasks.get(downloadId);
                // The first task for an id creates its list; for example, adding tasks with ids 7,
                // 7 and 3 leaves two lists, of sizes 2 and 1.
                if (tasks == null) {
                    tasks = new ArrayList<>();
                    this.pendingTasks.put(downloadId, tasks);
                }

                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{51854, 236, 235, 232, 225, 252, 235, 174, 254, 235, 224, 234, 202, 225, 249, 224, 226, 225, 239, 234, 218, 239, 253, 229, 174, 250, 239, 253, 229, 207, 252, 252, 239, 247, 160, 253, 231, 244, 235, 180}) + tasks.size());
                tasks.add(task);
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{36895, 126, 121, 107, 122, 109, 63, 111, 122, 113, 123, 91, 112, 104, 113, 115, 112, 126, 123, 75, 126, 108, 116, 63, 111, 122, 113, 123, 118, 113, 120, 75, 126, 108, 116, 108, 49, 108, 118, 101, 122, 37}) + this.pendingTasks.size());
            }
        }

    }

    @Override
    public void startService() {
        // Does nothing once started is true; otherwise it launches with the application context
        // and no connection.
        if (!this.started) {
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{63220, 135, 128, 149, 134, 128, 167, 145, 134, 130, 157, 151, 145}));
            }

            this.startService(DownloaderManager.getAppContext(), (ServiceConnection)null);
        }

    }

    @Override
    public void enqueue(DownloadTask task) {
        if (task != null) {
            // Not started yet, so the task has to wait in pendingTasks until flushPendingTasks
            // drains it.
            if (!this.started) {
                if (DownloadLogger.isDebugEnabled()) {
                    DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{52956, 168, 174, 165, 152, 179, 171, 178, 176, 179, 189, 184, 252, 190, 169, 168, 252, 175, 185, 174, 170, 181, 191, 185, 252, 181, 175, 252, 178, 179, 168, 252, 189, 176, 181, 170, 185}));
                }

                // With bit 262144 set in FlagUtils, only the first unstarted enqueue calls
                // startService directly; later ones go through restartTask, which checks started
                // again before launching.
                if (FlagUtils.hasFlag(262144)) {
                    this.addPendingTask(task);
                    if (!this.scheduled) {
                        if (DownloadLogger.isDebugEnabled()) {
                            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{23255, 163, 165, 174, 147, 184, 160, 185, 187, 184, 182, 179, 237, 247, 230}));
                        }

                        this.startService(DownloaderManager.getAppContext(), (ServiceConnection)null);
                        this.scheduled = true;
                    } else {
                        // Debounce further start attempts while the service is coming up
                        this.handler.removeCallbacks(this.restartTask);
                        // restartTask fires 10 ms later; removing it first means a burst of
                        // enqueues yields one run, after the last of them.
                        this.handler.postDelayed(this.restartTask, 10L);
                    }
                } else {
                    // Without that bit, each unstarted enqueue queues the task and calls
                    // startService again.
                    this.addPendingTask(task);
                    this.startService(DownloaderManager.getAppContext(), (ServiceConnection)null);
                }
            } else {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{24637, 73, 79, 68, 121, 82, 74, 83, 81, 82, 92, 89, 29, 74, 85, 88, 83, 29, 84, 78, 110, 88, 79, 75, 84, 94, 88, 124, 81, 84, 75, 88}));
                // Draining first sends tasks queued before the start ahead of this one.
                this.flushPendingTasks();
                DownloadTaskManager taskManager = DownloaderManager.getDownloadEngine();
                if (taskManager != null) {
                    DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{8559, 27, 29, 22, 43, 0, 24, 1, 3, 0, 14, 11, 79, 12, 26, 29, 29, 10, 1, 27, 79, 27, 14, 28, 4, 85, 79}) + task.getDownloadId());
                    taskManager.submitTask(task);
                }
            }
        }

    }

    /**
     * Empty in this class, so the calls from enqueue, startService() and restartTask launch
     * nothing unless a subclass overrides it.
     */
    protected void startService(Context context, ServiceConnection connection) {
    }

    protected void stopService(Context context, ServiceConnection connection) {
    }

    protected void flushPendingTasks() {
        SparseArray pendingCopy;
        synchronized(this.pendingTasks) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{58225, 3, 20, 2, 4, 28, 20, 33, 20, 31, 21, 24, 31, 22, 37, 16, 2, 26, 81, 1, 20, 31, 21, 24, 31, 22, 37, 16, 2, 26, 2, 95, 2, 24, 11, 20, 75}) + this.pendingTasks.size());
            // Copies and clears the map under the lock, then submits outside it, so addPendingTask
            // is not blocked while the engine takes tasks; tasks added meanwhile wait for the next
            // flush.
            pendingCopy = this.pendingTasks.clone();
            this.pendingTasks.clear();
        }

        DownloadTaskManager taskManager = DownloaderManager.getDownloadEngine();
        if (taskManager != null) {
            // SparseArray keeps its keys sorted, so ids are submitted in ascending order and each
            // id's tasks in arrival order; for example, {9:[c], 5:[a,b]} submits a, b, then c.
            for(int i = 0; i < pendingCopy.size(); ++i) {
                List tasks = (List)pendingCopy.get(pendingCopy.keyAt(i));
                if (tasks != null) {
                    Iterator iterator = tasks.iterator();

                    while(iterator.hasNext()) {
                        DownloadTask task = (DownloadTask)iterator.next();
                        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{35897, 75, 92, 74, 76, 84, 92, 105, 92, 87, 93, 80, 87, 94, 109, 88, 74, 82, 25, 82, 92, 64, 3}) + task.getDownloadId());
                        taskManager.submitTask(task);
                    }
                }
            }
        }

    }

    @Override
    public void cancelTask(DownloadTask task) {
    }

    @Override
    public void removeNotification(int level) {
        // Passes level straight to DownloadLogger.setLogLevel; nothing else changes.
        DownloadLogger.setLogLevel(level);
    }

    // Starts the service if it has not come up yet
    private Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{44822, 98, 100, 111, 82, 121, 97, 120, 122, 121, 119, 114, 44, 54, 36, 54, 98, 100, 111}));
            }

            // Checks started again at run time, so a start that completed during the 10 ms delay
            // suppresses the launch.
            if (!DownloadServiceBase.this.started) {
                if (DownloadLogger.isDebugEnabled()) {
                    DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{23127, 35, 37, 46, 19, 56, 32, 57, 59, 56, 54, 51, 109, 119, 101, 119, 50, 37, 37, 56, 37}));
                }

                DownloadServiceBase.this.startService(DownloaderManager.getAppContext(), (ServiceConnection)null);
            }

        }
    };

}
