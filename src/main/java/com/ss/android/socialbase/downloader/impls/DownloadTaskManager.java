/*
 * Keeps the in-memory registry of download tasks in sparse arrays keyed by download id, one array
 * per lifecycle state: running, paused, pending after failure, waiting for a retry delay and
 * waiting for an async restart. It also keeps groups of same tasks and a queue for ordered
 * downloads. Public calls such as submitTask, resumeDownload, stopDownload, retryDownload,
 * cancelTask and removeTask move tasks between these arrays and the persistent infoStore. Status
 * reports reach handleMessage on the main looper, which first dispatches to listeners and then
 * lets onStatusChanged move the task and start the next queued one. Most entry points lock this
 * instance; cancel and remove post notification cleanup to the main thread and do file and record
 * deletion on a CPU thread. Subclasses supply persistence, handler lookup and same-task detection
 * through the abstract methods.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.looper.DownloadTaskHandler;
import com.ss.android.socialbase.downloader.looper.LooperHandler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.query.BoundedMap;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.FlagUtils;
import com.ss.android.socialbase.downloader.query.ListenerDispatcher;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Acts as the callback of its own mainHandler, so every message sent to that handler reaches
 * handleMessage on the main looper.
 */
public abstract class DownloadTaskManager implements LooperHandler.MessageCallback {
    /**
     * Tasks accepted by startTaskInternal, keyed by download id; an entry leaves through
     * removeSameTask when onStatusChanged handles a status that ends the run.
     */
    private final SparseArray<DownloadTask> downloadingTasks = new SparseArray();
    /**
     * Filled by onStatusChanged for statuses -6 and -3 and emptied again when the same id is
     * started or deleted.
     */
    private final SparseArray<DownloadTask> pausedTasks = new SparseArray();
    /**
     * Filled by onStatusChanged for statuses -1 and -7; autoResumeTasks and restartStoppedTask
     * resubmit from here, and isDownloadRunning counts these entries as running.
     */
    private final SparseArray<DownloadTask> pendingTasks = new SparseArray();
    /**
     * Filled for status 7; startRetryDelayTask and restartStoppedTask look here.
     */
    private final SparseArray<DownloadTask> retryDelayTasks = new SparseArray();
    /**
     * Filled for status 8; unlike the other parked states, the task also stays in
     * downloadingTasks.
     */
    private final SparseArray<DownloadTask> asyncRestartTasks = new SparseArray();
    /**
     * Download id mapped to an inner array of same-task hash to task, so several tasks can share
     * one download id; handleMessage uses it whenever a message carries a nonzero hash.
     */
    private final SparseArray<SparseArray<DownloadTask>> sameTaskGroups = new SparseArray();
    /**
     * downloadId -> DownloadTask holding listeners added before the task is started.
     */
    private final BoundedMap<Integer, DownloadTask> pendingListenerTasks = new BoundedMap();
    /**
     * Uptime in milliseconds recorded when a task is registered in downloadingTasks.
     */
    private final SparseArray<Long> startTimes = new SparseArray();
    /**
     * Queue for downloads whose enqueue type is not ENQUEUE_NONE; its head is the queued download
     * that is meant to be running, and startNextQueued advances it.
     */
    private final LinkedBlockingDeque<DownloadTask> enqueueQueue = new LinkedBlockingDeque();
    /**
     * Bound to the main looper, so listener callbacks posted through it and messages it delivers
     * run on the UI thread.
     */
    protected final LooperHandler mainHandler = new LooperHandler(Looper.getMainLooper(), this);
    /**
     * Persistent store of DownloadInfo records; most lookups try it first and fall back to the
     * in-memory tasks.
     */
    private final DownloadDatabase infoStore = DownloaderManager.getDownloadManager();

    protected DownloadTaskManager() {
    }

    /**
     * Registers the task in sameTaskGroups under its download id and same-task hash. A hash of 0
     * means no grouping, unless the task asks for an automatic hash: for example a task with hash
     * 0 and auto mode on gets a computed hash, and if that is still 0 nothing is stored.
     */
    private void putSameTask(DownloadTask downloadTask) {
        int mSameTaskId = downloadTask.getHashCodeForSameTask();
        if (mSameTaskId == 0 && downloadTask.isAutoSetHashCodeForSameTask()) {
            mSameTaskId = downloadTask.autoCalAndGetHashCodeForSameTask();
        }
        if (mSameTaskId != 0) {
            SparseArray<DownloadTask> diffTaskIdToTails = this.sameTaskGroups.get(downloadTask.getDownloadId());
            if (diffTaskIdToTails == null) {
                diffTaskIdToTails = new SparseArray();
                this.sameTaskGroups.put(downloadTask.getDownloadId(), diffTaskIdToTails);
            }
            StringBuilder groupInfo= new StringBuilder()
                    .append(decrypt_string.decrypt(new int[]{
                            18699,127,121,114,72,106,104,99,110,88,106,102,110,95,106,120,96,92,98,127,99,71,98,120,127,110,101,110,121,67,106,120,99,72,100,111,110,43,98,111,49}))
            .append(downloadTask.getDownloadId())
            .append(decrypt_string.decrypt(new int[]{
                    60782,78,2,7,29,26,11,0,11,28,78,6,15,29,45,1,10,11,84}))
            .append(mSameTaskId);
            DownloadLogger.logDebug(
                    decrypt_string.decrypt(new int[]{
                            43253,180,151,134,177,154,130,155,153,154,148,145,176,155,146,156,155,144}),
                    groupInfo.toString());
            // A later task with the same id and hash replaces the earlier one in the group.
            diffTaskIdToTails.put(mSameTaskId, downloadTask);
        }

    }

    /**
     * Single path that actually registers a task as running. Null tasks or infos are ignored,
     * invalid entities are only reported, and the network gate, the same-task check and the mirror
     * check below decide whether the task is stored, merged into a running twin or rejected.
     */
    private void startTaskInternal(DownloadTask downloadTask, boolean resetRetryDelayStatus) {
        if (downloadTask != null) {
            DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                if (!downloadInfo.isEntityInvalid()) {
                    DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadInfo.getId());
                    // When this per-download integer setting equals 1, there is no network and the
                    // download is not a first download, the task fails at once with code 1049
                    // through a fresh handler's onException and is never registered.
                    if (
                            downloadSettings.getInt(decrypt_string.decrypt(new int[]{
                                    26410,68,69,117,68,79,94,117,69,90,94}), 0) == 1
        && !DownloadUtils.isNetworkAvailable(DownloaderManager.getAppContext()) &&
                            !downloadInfo.isFirstDownload()) {
                        new com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler
                                (downloadTask, mainHandler).onException(new BaseException(1049, decrypt_string.decrypt(new int[]{
                                41816,54,61,44,47,55,42,51,7,54,55,44,7,57,46,57,49,52,57,58,52,61} )));
                    } else {
                        int downloadId = downloadInfo.getId();
                        // submitTask and startNextQueued pass true and clear a retry delay first;
                        // startRetryDelayTask passes false so that the retry-delay state it relies
                        // on is kept.
                        if (resetRetryDelayStatus) {
                            resetRetryDelay(downloadInfo);
                        }
                        // Drops the id from every parked state, so that once started the task is
                        // tracked only in downloadingTasks.
                        if (this.pendingTasks.get(downloadId) != null) {
                            this.pendingTasks.remove(downloadId);
                        }
                        if (this.pausedTasks.get(downloadId) != null) {
                            this.pausedTasks.remove(downloadId);
                        }
                        if (this.retryDelayTasks.get(downloadId) != null) {
                            this.retryDelayTasks.remove(downloadId);
                        }
                        if (this.asyncRestartTasks.get(downloadId) != null) {
                            this.asyncRestartTasks.remove(downloadId);
                        }
                        // Proceeds when the subclass reports no same task running, or when the
                        // info allows an async restart; otherwise the new task's listeners join
                        // the running one and a 1003 error is reported.
                        if (!isSameTaskRunning(downloadId) || downloadInfo.canReStartAsyncTask()) {
                            DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{
                                    49115,154,185,168,159,180,172,181,183,180,186,191,158,181,188,178,181,190}),
                                    decrypt_string.decrypt(new int[]{31606,24,25,86,18,25,1,24,26,25,23,18,31,24,17,86,2,23,5,29,86,76})
                                            + downloadId );
                            if (downloadInfo.canReStartAsyncTask()) {
                                downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.RESTART);
                            }
                            DownloadTask delayedTask;
                            // With flag 32768, listeners that addListenerAndNotify parked before
                            // the task existed are moved onto this task, and the placeholder entry
                            // is removed in the same call.
                            if (FlagUtils.hasFlag(32768) && (delayedTask = this.pendingListenerTasks.remove(Integer.valueOf(downloadId))) != null) {
                                downloadTask.copyListenerFromPendingTask(delayedTask);
                            }

                            long startTime = SystemClock.uptimeMillis();
                            int downloadInfoStatus = 0;
                            boolean mirrorTaskRunning = false;
                            // An existing entry for the id whose status counts as downloading is
                            // treated as a mirror: the new task only lends its listeners to it and
                            // is not stored, so the running download is not replaced.
                            DownloadTask mirrorTask = this.downloadingTasks.get(downloadId);
                            if (mirrorTask != null) {
                                DownloadInfo mirrorTaskDownloadInfo = mirrorTask.getDownloadInfo();
                                if (mirrorTaskDownloadInfo != null) {
                                    downloadInfoStatus = mirrorTaskDownloadInfo.getStatus();
                                    mirrorTaskRunning = DownloadStatus.isDownloading(downloadInfoStatus);
                                }
                            }

                            DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{
                                    49115,154,185,168,159,180,172,181,183,180,186,191,158,181,188,178,181,190}),
                                    decrypt_string.decrypt(new int[]{7537,18,16,31,81,16,21,21,81,29,24,2,5,20,31,20,3,81})
                                    + mirrorTaskRunning
                                            + decrypt_string.decrypt(new int[]{16952,24,20,24,87,84,92,108,89,75,83,107,76,89,76,77,75,24,81,75,24,2} )
                                    + downloadInfoStatus);
                            if (mirrorTaskRunning) {
                                downloadTask.addListenerToDownloadingSameTask();
                            } else {
                                // Registration order: same-task group, running array, start time,
                                // then the subclass persistence hook.
                                putSameTask(downloadTask);
                                this.downloadingTasks.put(downloadId, downloadTask);
                                this.startTimes.put(downloadId, Long.valueOf(startTime));
                                this.persistTask(downloadId, downloadTask);
                            }

                        } else {
                            DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{
                                    49115,154,185,168,159,180,172,181,183,180,186,191,158,181,188,178,181,190}),
                                    decrypt_string.decrypt(new int[]{
                                    29475,66,77,76,87,75,70,81,3,87,66,80,72,3,84,74,87,75,3,80,66,78,70,3,74,71,3,74,80,3,71,76,84,77,79,76,66,71,74,77,68,3,84,75,70,77,3,87,81,90,103,76,84,77,79,76,66,71}));
                            downloadTask.addListenerToDownloadingSameTask();
                            BaseException lastException = new BaseException(1003, decrypt_string.decrypt(new int[]{
                                    44608,36,47,55,46,44,47,33,36,9,46,38,47,96,41,51,96,41,51,4,47,55,46,44,47,33,36,41,46,39,96,33,46,36,96,33,36,36,12,41,51,52,37,46,37,50,20,47,19,33,45,37,20,33,51,43,96,41,51,96,38,33,44,51,37} ));
                            DownloadMonitor.reportJson(downloadTask.getMonitorDepend(), downloadInfo, lastException, downloadInfo.getStatus());
                        }

                    }
                } else {
                    // An invalid entity is not started; its url, name and save path go into the
                    // reported 1003 error.
                    DownloadMonitor.reportJson(downloadTask.getMonitorDepend(), downloadInfo, new BaseException(1003, decrypt_string.decrypt(new int[]{
                            19590,226,233,241,232,234,233,231,226,207,232,224,233,166,239,245,166,207,232,240,231,234,239,226,170,166,243,244,234,166,239,245,166} )
                            + downloadInfo.getUrl()
                            + decrypt_string.decrypt(new int[]{59105,193,143,128,140,132,193,136,146,193})
                            + downloadInfo.getName()
                            + decrypt_string.decrypt(new int[]{4885,53,102,116,99,112,69,116,97,125,53,124,102,53})
                            + downloadInfo.getSavePath()), downloadInfo.getStatus());
                }
            }
        }
    }

    /**
     * Entry point for starting a task. It clears the reserve-wifi mark, which
     * resumeReserveWifiTasks sets again right after calling this, and then sends queued types
     * through enqueueTask and all others straight to startTaskInternal with a retry-delay reset.
     */
    public synchronized void submitTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.setDownloadFromReserveWifi(false);
                if (downloadInfo.getEnqueueType() != EnqueueType.ENQUEUE_NONE) {
                    this.enqueueTask(downloadTask);
                } else {
                    this.startTaskInternal(downloadTask, true);
                }
            }
        }
    }

    /**
     * Queue rules. With an empty queue the task starts and becomes the head once it is accepted into
     * downloadingTasks. A tail task replaces
     * any queued entry with the same id, is appended and only gets a start notification; it
     * actually runs later from startNextQueued. A head task pauses the current head (through
     * resumeDownload), starts at once and goes to the front.
     */
    private void enqueueTask(DownloadTask newTask) {
        if (newTask != null) {
            DownloadInfo newTaskDownloadInfo = newTask.getDownloadInfo();
            if (newTaskDownloadInfo != null) {
                try {
                    if (this.enqueueQueue.isEmpty()) {
                        this.startTaskInternal(newTask, true);
                        // The task joins the queue only if its id has an entry in downloadingTasks
                        // after the start attempt. That is also true when a running mirror
                        // absorbed its listeners, but not when the network gate failed it.
                        if (this.downloadingTasks.get(newTask.getDownloadId()) != null) {
                            this.enqueueQueue.put(newTask);
                        }
                    } else if (newTaskDownloadInfo.getEnqueueType() == EnqueueType.ENQUEUE_TAIL) {
                        DownloadTask firstTask = this.enqueueQueue.getFirst();
                        // Resubmitting the download that is already the running head is ignored;
                        // any other tail request goes ahead.
                        if (firstTask.getDownloadId() != newTask.getDownloadId() || !this.isSameTaskRunning(newTask.getDownloadId())) {
                            Iterator<DownloadTask> iterator = this.enqueueQueue.iterator();
                            int newTaskId = newTask.getDownloadId();

                            // Drops at most one earlier queued entry with the same id, so a
                            // download appears in the queue only once after the append.
                            while (iterator.hasNext()) {
                                DownloadTask current = iterator.next();
                                if (current != null && current.getDownloadId() == newTaskId) {
                                    iterator.remove();
                                    break;
                                }
                            }

                            // The deque is created without a capacity, so put does not wait; the
                            // InterruptedException catch below exists only because put declares
                            // it.
                            this.enqueueQueue.put(newTask);
                            (new com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler(newTask, mainHandler)).start();
                        }
                    } else {
                        DownloadTask firstTask = this.enqueueQueue.getFirst();
                        // A head request for the download that is already the running head changes
                        // nothing.
                        if (firstTask.getDownloadId() == newTask.getDownloadId() && this.isSameTaskRunning(newTask.getDownloadId())) {
                            return;
                        }

                        // The current head is paused through resumeDownload before the new task
                        // starts, so two queued downloads do not run at once.
                        this.resumeDownload(firstTask.getDownloadId());
                        this.startTaskInternal(newTask, true);
                        // When the ids match, the head already stands for this download, so it is
                        // not pushed again.
                        if (firstTask.getDownloadId() != newTask.getDownloadId()) {
                            this.enqueueQueue.putFirst(newTask);
                        }
                    }
                } catch (InterruptedException ignored) {

                }

            }
        }
    }

    /**
     * Prefers the stored record and falls back to the info of a running task; it returns null when
     * the id is in neither.
     */
    public synchronized DownloadInfo getDownloadInfo(int downloadId) {
        DownloadInfo downloadInfo = this.infoStore.getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
            if (downloadTask != null) {
                downloadInfo = downloadTask.getDownloadInfo();
            }
        }

        return downloadInfo;
    }

    /**
     * Returns null for an empty url. If the store has no match, it scans only running tasks for an
     * exact url match and may return an empty list.
     */
    public synchronized List<DownloadInfo> getDownloadInfosByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            List<DownloadInfo> downloadInfos = this.infoStore.getInfosByUrl(url);
            if (downloadInfos != null && !downloadInfos.isEmpty()) {
                return downloadInfos;
            } else {
                downloadInfos = new ArrayList();
                int size = this.downloadingTasks.size();

                for (int i = 0; i < size; ++i) {
                    DownloadTask downloadTask = this.downloadingTasks.valueAt(i);
                    if (downloadTask != null && downloadTask.getDownloadInfo() != null && url.equals(downloadTask.getDownloadInfo().getUrl())) {
                        downloadInfos.add(downloadTask.getDownloadInfo());
                    }
                }
                return downloadInfos;
            }
        }
    }

    /**
     * Despite its name, this pauses the download. Status 11 refuses with false. After the subclass
     * record is dropped, a download without a stored record is paused through its handler if it is
     * running. With a record, the retry delay is reset first, so a status of 7 becomes 5 before
     * the checks. Status 1 with a running task is paused through the handler, and other
     * downloading statuses are only marked -2. It returns true only when one of these actions
     * happened.
     */
    public boolean resumeDownload(int downloadId) {
        synchronized(this) {
            DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{
                    11573,116,87,70,113,90,66,91,89,90,84,81,112,91,82,92,91,80}),
                    decrypt_string.decrypt(new int[]{
                            11147,251,234,254,248,238,171,226,239,182}) + downloadId);
            DownloadInfo downloadInfo = this.infoStore.getDownloadInfo(downloadId);
            if (downloadInfo != null && downloadInfo.getStatus() == 11) {
                return false;
            }

            // Also holds the downloadingTasks monitor while the subclass drops its record for this
            // id.
            synchronized(this.downloadingTasks) {
                this.removeTaskRecord(downloadId);
            }

            if (downloadInfo == null) {
                DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
                if (downloadTask != null) {
                    (new com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler(downloadTask, this.mainHandler)).onPauseDownload();
                    return true;
                } else {
                    return false;
                }
            } else {
                this.resetRetryDelay(downloadInfo);
                if (downloadInfo.getStatus() == 1) {
                    DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
                    if (downloadTask != null) {
                        (new com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler(downloadTask, this.mainHandler)).onPauseDownload();
                        return true;
                    }
                } else if (DownloadStatus.isDownloading(downloadInfo.getStatus())) {
                    downloadInfo.setStatus(-2);
                    return true;
                }

                return false;
            }
        }
    }

    /**
     * Cancels a download. Listeners of the task get onCanceled on the main thread, stored status
     * is set to -4, and cancelTask removes files and records. It returns true even when no task or
     * record exists.
     */
    public boolean stopDownload(int downloadId, boolean killProcess) {
        synchronized(this) {
            DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
            // With flag 65536, a task parked in any state can also be cancelled, not only a
            // running one.
            if (downloadTask == null && FlagUtils.hasFlag(65536)) {
                downloadTask = this.findTask(downloadId);
            }

            if (downloadTask != null) {
                DownloadSettings settings = DownloadSettings.getSettings(downloadId);
                // This per-download boolean setting defaults to true; only when it is false is the
                // handler told the task was interrupted before the cancel callbacks.
                if (!settings.getBoolean(decrypt_string.decrypt(
                        new int[]{45930,12,3,18,53,5,4,53,9,11,4,9,15,6,53,9,11,6,6,53,30,29,3,9,15} ) , true)) {
                    new com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler(downloadTask, this.mainHandler).onInterrupted();
                }

                final DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
                // Listener arrays are read now, but the callbacks run later on the main thread;
                // each array is locked while it is walked so concurrent changes don't break the
                // iteration.
                final SparseArray<IDownloadListener> listenerList = downloadTask.getDownloadListeners(ListenerType.MAIN);
                final SparseArray<IDownloadListener> notificationListenerList = downloadTask.getDownloadListeners(ListenerType.NOTIFICATION);
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        SparseArray<IDownloadListener> listener;
                        int key;
                        IDownloadListener downloadListener;
                        if (listenerList != null) {
                            synchronized(listenerList) {
                                listener = listenerList;

                                for(int i = 0; i < listener.size(); ++i) {
                                    key = listener.keyAt(i);
                                    downloadListener = listener.get(key);
                                    if (downloadListener != null) {
                                        downloadListener.onCanceled(downloadInfo);
                                    }
                                }
                            }
                        }

                        // Notification listeners hear about the cancel only when the info allows a
                        // notification.
                        if (downloadInfo != null && downloadInfo.canShowNotification() && notificationListenerList != null) {
                            synchronized(notificationListenerList) {
                                listener = notificationListenerList;

                                for(int i = 0; i < listener.size(); ++i) {
                                    key = listener.keyAt(i);
                                    downloadListener = listener.get(key);
                                    if (downloadListener != null) {
                                        downloadListener.onCanceled(downloadInfo);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            DownloadInfo downloadInfo = this.infoStore.getDownloadInfo(downloadId);
            // With flag 65536 any stored record is marked -4; without it, only a record whose
            // status counts as downloading is changed.
            if (FlagUtils.hasFlag(65536)) {
                if (downloadInfo != null) {
                    downloadInfo.setStatus(-4);
                }
            } else if (downloadInfo != null && DownloadStatus.isDownloading(downloadInfo.getStatus())) {
                downloadInfo.setStatus(-4);
            }

            this.cancelTask(downloadId, killProcess);
            return true;
        }
    }

    /**
     * Resubmits a running task, or otherwise tries the pending and retry-delay states through
     * restartStoppedTask. It returns true even when neither finds the id.
     */
    public synchronized boolean retryDownload(int downloadId) {
        DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
        if (downloadTask != null) {
            DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.setDownloadFromReserveWifi(false);
            }

            this.submitTask(downloadTask);
        } else {
            this.restartStoppedTask(downloadId);
        }

        return true;
    }

    /**
     * Looks only at pendingTasks and then retryDelayTasks; paused and async-restart tasks are not
     * restarted here. It returns false when the id is in neither.
     */
    public synchronized boolean restartStoppedTask(int downloadId) {
        DownloadTask downloadTask = this.pendingTasks.get(downloadId);
        if (downloadTask == null) {
            downloadTask = this.retryDelayTasks.get(downloadId);
        }

        if (downloadTask != null) {
            DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.setDownloadFromReserveWifi(false);
            }

            this.submitTask(downloadTask);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves a record out of retry-delay mode: status 7, or any retry-delay status other than NONE,
     * becomes status 5 with NONE. Other records are left as they are, and any Throwable is printed
     * and swallowed.
     */
    private void resetRetryDelay(DownloadInfo downloadInfo) {
        try {
            if (downloadInfo != null && (downloadInfo.getStatus() == 7 || downloadInfo.getRetryDelayStatus() != RetryDelayStatus.NONE)) {
                downloadInfo.setStatus(5);
                downloadInfo.setRetryDelayStatus(RetryDelayStatus.NONE);
                DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{
                        37772,205,238,255,200,227,251,226,224,227,237,232,201,226,235,229,226,233}),
                        decrypt_string.decrypt(new int[]{
                                26405,70,68,75,70,64,73,100,73,68,87,72}));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies only to running tasks; a parked task keeps its old listener.
     */
    public synchronized void setNotificationEventListener(int downloadId, DownloadNotificationListener notificationEventListener) {
        DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
        if (downloadTask != null) {
            downloadTask.setNotificationEventListener(notificationEventListener);
        }

    }

    /**
     * Searches downloading, paused, pending, retry-delay and then async-restart tasks and returns
     * null when none holds the id. The two getters that follow use the same order.
     */
    public synchronized AuthSession getNotificationClickCallback(int downloadId) {
        DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
        if (downloadTask != null) {
            return downloadTask.getNotificationClickCallback();
        } else {
            downloadTask = this.pausedTasks.get(downloadId);
            if (downloadTask != null) {
                return downloadTask.getNotificationClickCallback();
            } else {
                downloadTask = this.pendingTasks.get(downloadId);
                if (downloadTask != null) {
                    return downloadTask.getNotificationClickCallback();
                } else {
                    downloadTask = this.retryDelayTasks.get(downloadId);
                    if (downloadTask != null) {
                        return downloadTask.getNotificationClickCallback();
                    } else {
                        downloadTask = this.asyncRestartTasks.get(downloadId);
                        return downloadTask != null ? downloadTask.getNotificationClickCallback() : null;
                    }
                }
            }
        }
    }

    public synchronized DownloadNotificationListener getNotificationEventListener(int downloadId) {
        DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
        if (downloadTask != null) {
            return downloadTask.getNotificationEventListener();
        } else {
            downloadTask = this.pausedTasks.get(downloadId);
            if (downloadTask != null) {
                return downloadTask.getNotificationEventListener();
            } else {
                downloadTask = this.pendingTasks.get(downloadId);
                if (downloadTask != null) {
                    return downloadTask.getNotificationEventListener();
                } else {
                    downloadTask = this.retryDelayTasks.get(downloadId);
                    if (downloadTask != null) {
                        return downloadTask.getNotificationEventListener();
                    } else {
                        downloadTask = this.asyncRestartTasks.get(downloadId);
                        return downloadTask != null ? downloadTask.getNotificationEventListener() : null;
                    }
                }
            }
        }
    }

    public synchronized IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
        if (downloadTask != null) {
            return downloadTask.getFileUriProvider();
        } else {
            downloadTask = this.pausedTasks.get(downloadId);
            if (downloadTask != null) {
                return downloadTask.getFileUriProvider();
            } else {
                downloadTask = this.pendingTasks.get(downloadId);
                if (downloadTask != null) {
                    return downloadTask.getFileUriProvider();
                } else {
                    downloadTask = this.retryDelayTasks.get(downloadId);
                    if (downloadTask != null) {
                        return downloadTask.getFileUriProvider();
                    } else {
                        downloadTask = this.asyncRestartTasks.get(downloadId);
                        return downloadTask != null ? downloadTask.getFileUriProvider() : null;
                    }
                }
            }
        }
    }

    /**
     * Starts a parked retry-delay task if its info allows it and returns true even when it was not
     * allowed. Without a parked task, it may start a fresh listener-less task built from the
     * stored record, yet it still returns false.
     */
    public synchronized boolean startRetryDelayTask(int downloadId) {
        DownloadTask retryDelayTask = this.retryDelayTasks.get(downloadId);
        DownloadInfo downloadInfo;
        if (retryDelayTask != null) {
            downloadInfo = retryDelayTask.getDownloadInfo();
            if (downloadInfo != null) {
                if (downloadInfo.canStartRetryDelayTask()) {
                    this.startTaskInternal(retryDelayTask, false);
                }

                return true;
            }
        }

        downloadInfo = this.infoStore.getDownloadInfo(downloadId);
        if (downloadInfo != null && downloadInfo.canStartRetryDelayTask()) {
            this.startTaskInternal(new DownloadTask(downloadInfo), false);
        }

        return false;
    }

    /**
     * Unlike startRetryDelayTask, this goes through submitTask, so the enqueue type is honored and
     * the retry delay is reset. It returns true whenever a parked task with info exists, whether
     * or not it was restarted.
     */
    public synchronized boolean startAsyncRestartTask(int downloadId) {
        DownloadTask task = this.asyncRestartTasks.get(downloadId);
        if (task != null) {
            DownloadInfo downloadInfo = task.getDownloadInfo();
            if (downloadInfo != null) {
                if (downloadInfo.canReStartAsyncTask()) {
                    this.submitTask(task);
                }

                return true;
            }
        }

        return false;
    }

    public synchronized void autoResumeTasks(List<String> mimeTypes) {
        try {
            boolean download;
            // With flag 1048576, wifi-only downloads resume only on wifi; without the flag they
            // resume on any network.
            if (FlagUtils.hasFlag(1048576)) {
                download = DownloadUtils.isWifiConnected(DownloaderManager.getAppContext());
            } else {
                download = true;
            }

            for(int i = 0; i < this.pendingTasks.size(); ++i) {
                int downloadId = this.pendingTasks.keyAt(i);
                DownloadTask downloadTask = this.pendingTasks.get(downloadId);
                if (downloadTask != null) {
                    DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
                    // Only pending tasks whose mime type is in the given list qualify. A null list
                    // throws and is swallowed by the catch below.
                    if (downloadInfo != null && downloadInfo.getMimeType() != null && mimeTypes.contains(downloadInfo.getMimeType()) && (!downloadInfo.isOnlyWifi() || download)) {
                        downloadInfo.setAutoResumed(true);
                        downloadInfo.setShowNotificationForNetworkResumed(true);
                        this.submitTask(downloadTask);
                        // A successful submit removes the id from pendingTasks and shifts later
                        // entries down one slot, so the index steps back to revisit that slot. For
                        // example, keys [3,5,9] with 3 resubmitted become [5,9], and i returns to
                        // 0, which is now 5.
                        if (this.pendingTasks.indexOfKey(downloadId) < 0) {
                            --i;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing without wifi. Among running-array tasks with a matching mime type, those that
     * are paused and reserved for wifi are resubmitted, marked as resumed from reserve wifi and
     * reported to the reserve-wifi listener with arguments 5 and 2.
     */
    public synchronized void resumeReserveWifiTasks(List<String> mimeTypes) {
        try {
            if (!DownloadUtils.isWifiConnected(DownloaderManager.getAppContext())) {
                return;
            }

            for(int i = 0; i < this.downloadingTasks.size(); ++i) {
                int downloadId = this.downloadingTasks.keyAt(i);
                DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
                if (downloadTask != null) {
                    DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
                    if (downloadInfo != null && downloadInfo.getMimeType() != null && mimeTypes.contains(downloadInfo.getMimeType()) && this.canResumeOnWifi(downloadInfo)) {
                        downloadInfo.setAutoResumed(true);
                        downloadInfo.setShowNotificationForNetworkResumed(true);
                        this.submitTask(downloadTask);
                        // Set after submitTask because submitTask clears this mark.
                        downloadInfo.setDownloadFromReserveWifi(true);
                        ReserveWifiListener reserveWifiListener = Downloader.getInstance(DownloaderManager.getAppContext()).getReserveWifiStatusListener();
                        if (reserveWifiListener != null) {
                            reserveWifiListener.onStatusChanged(downloadInfo, 5, 2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only for a non-null info that is in a paused status and carries the pause-until-wifi
     * mark.
     */
    private boolean canResumeOnWifi(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        } else {
            return downloadInfo.statusInPause() ? downloadInfo.isPauseReserveOnWifi() : false;
        }
    }

    /**
     * Calls resumeDownload, which pauses, for every id the subclass returns; a null list does
     * nothing. Each call takes the lock separately.
     */
    public void restartAllTasks() {
        List<Integer> ids = this.getAllDownloadIds();
        if (ids != null) {
            Iterator iterator = ids.iterator();

            while(iterator.hasNext()) {
                int id = (Integer)iterator.next();
                this.resumeDownload(id);
            }

        }
    }

    /**
     * Resets any retry delay, cancels the notification on the main thread, then moves on to a CPU
     * thread for the rest. There, if createDownloadHandler returns null for the id, SUB listeners
     * of the task get onCanceled directly; deleteTask then removes files and records in either
     * case.
     */
    public void cancelTask(final int id, final boolean killProcess) {
        DownloadInfo info = this.infoStore.getDownloadInfo(id);
        if (info != null) {
            this.resetRetryDelay(info);
        }

        this.mainHandler.post(new Runnable() {
            public void run() {
                DownloadNotificationManager.getInstance().cancelNotification(id);
            }
        });
        DownloaderManager.runOnCpuThread(new Runnable() {
            public void run() {
                if (DownloadTaskManager.this.createDownloadHandler(id) == null) {
                    DownloadTask task;
                    // The runnable runs outside the caller's lock, so the task lookup takes it
                    // again.
                    synchronized(DownloadTaskManager.this) {
                        task = DownloadTaskManager.this.findTask(id);
                    }
                    if (task != null) {
                        DownloadInfo downloadInfo = task.getDownloadInfo();
                        SparseArray<IDownloadListener> listenerList = task.getDownloadListeners(ListenerType.SUB);
                        if (listenerList != null) {
                            synchronized(listenerList) {
                                for(int i = 0; i < listenerList.size(); ++i) {
                                    IDownloadListener listener = listenerList.get(listenerList.keyAt(i));
                                    if (listener != null) {
                                        listener.onCanceled(downloadInfo);
                                    }
                                }
                            }
                        }
                    }
                }

                DownloadTaskManager.this.deleteTask(id, killProcess);
            }
        }, false);
    }

    /**
     * Deletes every download file when killProcess is true and only the temp file otherwise,
     * erases the info and removes the record with its chunks. A SQLite failure is printed and the
     * cleanup goes on. A status of -4 is then pushed through onStatusChanged to drop the running
     * entry and advance the queue, after which the pending and paused entries, the parked
     * listeners and the settings are cleared.
     */
    private void deleteTask(int id, boolean killProcess) {
        synchronized(this) {
            DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{
                    58355,178,145,128,183,156,132,157,159,156,146,151,182,157,148,154,157,150}),
                    decrypt_string.decrypt(new int[]{
                            19192,155,148,157,153,138,188,151,143,150,148,151,153,156,188,153,140,153,177,150,171,141,154,172,144,138,157,153,156,194,194,145,156,197})
                            + id
                            + decrypt_string.decrypt(new int[]{
                            31280,16,84,85,92,85,68,85,100,81,66,87,85,68,118,89,92,85,13})
                            + killProcess);
            try {
                DownloadInfo downloadInfo = this.infoStore.getDownloadInfo(id);
                if (downloadInfo != null) {
                    if (killProcess) {
                        DownloadUtils.deleteAllDownloadFiles(downloadInfo);
                    } else {
                        DownloadUtils.deleteFile(downloadInfo.getTempPath(), downloadInfo.getTempName());
                    }

                    downloadInfo.erase();
                }

                try {
                    this.infoStore.removeInfoAndChunks(id);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }

                this.onStatusChanged(id, 0, -4);
                if (this.pendingTasks.get(id) != null) {
                    this.pendingTasks.remove(id);
                }

                if (this.pausedTasks.get(id) != null) {
                    this.pausedTasks.remove(id);
                }

                this.pendingListenerTasks.remove(id);
                DownloadSettings.removeSettings(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same outer steps as cancelTask, but no cancel listeners are called; the result of
     * createDownloadHandler is not used before deleteTaskRecords runs.
     */
    public void removeTask(final int id, final boolean deleteFile) {
        DownloadInfo info = this.infoStore.getDownloadInfo(id);
        if (info != null) {
            this.resetRetryDelay(info);
        }

        this.mainHandler.post(new Runnable() {
            public void run() {
                DownloadNotificationManager.getInstance().cancelNotification(id);
            }
        });
        DownloaderManager.runOnCpuThread(new Runnable() {
            public void run() {
                DownloadTaskManager.this.createDownloadHandler(id);
                DownloadTaskManager.this.deleteTaskRecords(id, deleteFile);
            }
        }, false);
    }

    /**
     * Deletes files according to deleteFile and removes only the info record. No status change is
     * sent, so the running array and the queue are not touched here; pending and paused entries,
     * parked listeners and settings are cleared.
     */
    private synchronized void deleteTaskRecords(int id, boolean deleteFile) {
        try {
            DownloadInfo downloadInfo = this.infoStore.getDownloadInfo(id);
            if (downloadInfo != null) {
                DownloadUtils.deleteDownloadFiles(downloadInfo, deleteFile);
                downloadInfo.erase();
            }

            try {
                this.infoStore.removeInfo(id);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            if (this.pendingTasks.get(id) != null) {
                this.pendingTasks.remove(id);
            }

            if (this.pausedTasks.get(id) != null) {
                this.pausedTasks.remove(id);
            }

            this.pendingListenerTasks.remove(id);
            DownloadSettings.removeSettings(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Only running tasks qualify; the forced flag is set before resubmitting so the new start sees
     * it.
     */
    public synchronized void ignoreRecommendSizeAndRestart(int downloadId) {
        DownloadTask downloadTask = this.downloadingTasks.get(downloadId);
        if (downloadTask != null) {
            DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.setForceIgnoreRecommendSize(true);
                this.submitTask(downloadTask);
            }
        }

    }

    /**
     * Id 0 is never running. Pending tasks count as running, even though they reach that state
     * after a status of -1 or -7.
     */
    public synchronized boolean isDownloadRunning(int downloadId) {
        if (downloadId != 0 && (this.downloadingTasks.get(downloadId) != null || this.pendingTasks.get(downloadId) != null)) {
            return true;
        }

        return false;
    }

    /**
     * Falls back to the listeners parked before start, so listeners added while no task existed
     * can still be removed.
     */
    public synchronized void removeDownloadListener(int downloadId, int hashCode, IDownloadListener listener, ListenerType type, boolean asyncHandler) {
        DownloadTask downloadTask = this.findTask(downloadId);
        if (downloadTask == null) {
            downloadTask = this.pendingListenerTasks.get(downloadId);
        }

        if (downloadTask != null) {
            downloadTask.removeDownloadListener(hashCode, listener, type, asyncHandler);
        }

    }

    public synchronized void addDownloadListener(int downloadId, int hashCode, IDownloadListener listener, ListenerType type, boolean asyncHandler) {
        this.addListenerAndNotify(downloadId, hashCode, listener, type, asyncHandler, true);
    }

    /**
     * For a known task, adds the listener and, when notifyNow is set and no same task runs, posts
     * a catch-up callback to a MAIN listener, or to a NOTIFICATION listener if notifications are
     * allowed. Status -3 gets onSuccessed and -1 gets onFailed with code 1000; other statuses get
     * nothing.
     */
    public synchronized void addListenerAndNotify(final int downloadId, final int hashCode, final IDownloadListener listener, final ListenerType type, final boolean asyncHandler, final boolean notifyNow) {
        final DownloadTask task = this.findTask(downloadId);
        DownloadInfo downloadInfo;
        if (task != null) {
            task.addDownloadListener(hashCode, listener, type, asyncHandler);
            downloadInfo = task.getDownloadInfo();
            if (notifyNow && downloadInfo != null && !this.isSameTaskRunning(downloadId) && (type == ListenerType.MAIN || type == ListenerType.NOTIFICATION) && (type != ListenerType.NOTIFICATION || downloadInfo.canShowNotification())) {
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            if (downloadInfo.getStatus() == -3) {
                                listener.onSuccessed(downloadInfo);
                            } else if (downloadInfo.getStatus() == -1) {
                                listener.onFailed(downloadInfo, new BaseException(1000, decrypt_string.decrypt(
                                        new int[]{23854,90,92,87,14,79,74,74,14,66,71,93,90,75,64,75,92,14,72,65,92,14,72,79,71,66,75,74,14,90,79,93,69} )));
                            }
                        }

                    }
                });
            }
        } else if (FlagUtils.hasFlag(32768)) {
            downloadInfo = this.infoStore.getDownloadInfo(downloadId);
            if (downloadInfo == null || downloadInfo.getStatus() == -3) {
                return;
            }

            DownloadTask delayedTask = this.pendingListenerTasks.get(downloadId);
            if (delayedTask == null) {
                delayedTask = new DownloadTask(downloadInfo);
                this.pendingListenerTasks.put(downloadId, delayedTask);
            }

            delayedTask.addDownloadListener(hashCode, listener, type, asyncHandler);
        }

    }

    /**
     * Lookup order: downloading, pending, paused, retry-delay, async-restart; it returns null when
     * none matches.
     */
    private DownloadTask findTask(int downloadId) {
        DownloadTask task = this.downloadingTasks.get(downloadId);
        if (task == null) {
            task = this.pendingTasks.get(downloadId);
            if (task == null) {
                task = this.pausedTasks.get(downloadId);
                if (task == null) {
                    task = this.retryDelayTasks.get(downloadId);
                    if (task == null) {
                        task = this.asyncRestartTasks.get(downloadId);
                    }
                }
            }
        }

        return task;
    }

    /**
     * Returns null for an empty mime type. Otherwise it resolves every subclass id through
     * getDownloadInfo, which tries the store and then the running task, and keeps exact matches;
     * each lookup takes the lock on its own.
     */
    public List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        } else {
            List<Integer> downloadIdList = this.getAllDownloadIds();
            Iterator iterator = downloadIdList.iterator();
            List<DownloadInfo> downloadlist = new ArrayList();

            while(iterator.hasNext()) {
                int downloadId = (Integer)iterator.next();
                DownloadInfo downloadInfo = this.getDownloadInfo(downloadId);
                if (downloadInfo != null && mimeType.equals(downloadInfo.getMimeType())) {
                    downloadlist.add(downloadInfo);
                }
            }

            return downloadlist;
        }
    }

    /**
     * MAIN listeners are always dispatched as enabled; NOTIFICATION listeners are enabled only if
     * the task can show a notification or the info auto-installs without one.
     */
    private void notifyTaskListeners(int status, BaseException e, DownloadTask downloadTask) {
        if (downloadTask != null) {
            DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
            SparseArray<IDownloadListener> downloadListeners = downloadTask.getDownloadListeners(ListenerType.MAIN);
            SparseArray<IDownloadListener> notificationListeners = downloadTask.getDownloadListeners(ListenerType.NOTIFICATION);
            boolean isUseForNotification = downloadTask.canShowNotification() || downloadInfo.isAutoInstallWithoutNotification();
            ListenerDispatcher.dispatch(status, downloadListeners, true, downloadInfo, e);
            ListenerDispatcher.dispatch(status, notificationListeners, isUseForNotification, downloadInfo, e);
        }

    }

    /**
     * Pops the head only if it is the download that just changed, then starts whatever is at the
     * head with a retry-delay reset. For example, queue [A,B] with A finished drops A and starts
     * B. If the id is not the head, nothing is removed and the head is handed to startTaskInternal
     * again.
     */
    private void startNextQueued(int downloadId) {
        if (!this.enqueueQueue.isEmpty()) {
            DownloadTask downloadTask = this.enqueueQueue.getFirst();
            if (downloadTask != null && downloadTask.getDownloadId() == downloadId) {
                this.enqueueQueue.poll();
            }

            if (!this.enqueueQueue.isEmpty()) {
                DownloadTask firstTask = this.enqueueQueue.getFirst();
                if (firstTask != null) {
                    this.startTaskInternal(firstTask, true);
                }

            }
        }
    }

    /**
     * Hash 0 drops the running entry and the whole group. A nonzero hash drops only that member,
     * and the running entry goes when the group becomes empty or never existed. For example, a
     * group {h1,h2} keeps the entry after h1 ends and drops it after h2.
     */
    private void removeSameTask(int downloadId, int diffTaskId) {
        String content = decrypt_string.decrypt(new int[]{
                48026,232,255,247,245,236,255,206,251,233,241,186,243,254,160,186}) + downloadId
                + decrypt_string.decrypt(new int[]{
                17070,142,194,199,221,218,203,192,203,220,142,198,207,221,237,193,202,203,148,142}) + diffTaskId;
        DownloadLogger.logDebug(decrypt_string.decrypt(
                new int[]{38964,117,86,71,112,91,67,90,88,91,85,80,113,90,83,93,90,81}),  content);
        if (diffTaskId == 0) {
            this.downloadingTasks.remove(downloadId);
            this.sameTaskGroups.remove(downloadId);
        } else {
            SparseArray<DownloadTask> taskArray = this.sameTaskGroups.get(downloadId);
            if (taskArray != null) {
                taskArray.remove(diffTaskId);
                DownloadLogger.logDebug(decrypt_string.decrypt(
                        new int[]{38964,117,86,71,112,91,67,90,88,91,85,80,113,90,83,93,90,81}),
                        decrypt_string.decrypt(new int[]{
                                36986,27,28,14,31,8,90,30,21,13,20,22,21,27,30,46,27,9,17,45,19,14,18,54,19,9,14,31,20,31,8,55,27,10,90,8,31,23,21,12,31,46,27,9,17,90,14,27,9,17,59,8,8,27,3,84,9,19,0,31,64,90
                        }) + taskArray.size());
                if (taskArray.size() == 0) {
                    this.downloadingTasks.remove(downloadId);
                    this.sameTaskGroups.remove(downloadId);
                }
            } else {
                this.downloadingTasks.remove(downloadId);
            }
        }

    }

    /**
     * Moves the task for a new status. -1 and -7 park it as pending, keeping an existing pending
     * entry, and advance the queue. -6 parks it as paused without advancing. -4 only removes it
     * and advances. -3 parks it as paused and advances. 7 parks it for a retry delay and advances.
     * 8 parks it for an async restart but leaves it in downloadingTasks. Any other status changes
     * nothing.
     */
    public synchronized void onStatusChanged(int downloadId, int diffTaskId, int status) {
        DownloadTask downloadTask;
        switch(status) {
            case -7:
            case -1:
                downloadTask = this.downloadingTasks.get(downloadId);
                if (downloadTask != null) {
                    if (this.pendingTasks.get(downloadId) == null) {
                        this.pendingTasks.put(downloadId, downloadTask);
                    }

                    this.removeSameTask(downloadId, diffTaskId);
                }

                this.startNextQueued(downloadId);
                break;
            case -6:
                downloadTask = this.downloadingTasks.get(downloadId);
                this.pausedTasks.put(downloadId, downloadTask);
                this.removeSameTask(downloadId, diffTaskId);
                break;
            case -4:
                this.removeSameTask(downloadId, diffTaskId);
                this.startNextQueued(downloadId);
                break;
            case -3:
                downloadTask = this.downloadingTasks.get(downloadId);
                this.pausedTasks.put(downloadId, downloadTask);
                this.removeSameTask(downloadId, diffTaskId);
                this.startNextQueued(downloadId);
                break;
            case 7:
                downloadTask = this.downloadingTasks.get(downloadId);
                if (downloadTask != null) {
                    if (this.retryDelayTasks.get(downloadId) == null) {
                        this.retryDelayTasks.put(downloadId, downloadTask);
                    }

                    this.removeSameTask(downloadId, diffTaskId);
                }

                this.startNextQueued(downloadId);
                break;
            case 8:
                downloadTask = this.downloadingTasks.get(downloadId);
                if (downloadTask != null && this.asyncRestartTasks.get(downloadId) == null) {
                    this.asyncRestartTasks.put(downloadId, downloadTask);
                }

                this.startNextQueued(downloadId);
        }

    }

    /**
     * The message carries the download id in arg1, the same-task hash in arg2, the status in what
     * and an optional exception in obj.
     */
    @Override
    public void handleMessage(Message msg) {
        int downloadId = msg.arg1;
        int id = msg.arg2;
        DownloadLogger.logDebug(decrypt_string.decrypt(
                new int[]{53472,161,130,147,164,143,151,142,140,143,129,132,165,142,135,137,142,133} ) , decrypt_string.decrypt(
                new int[]{8540,52,61,50,56,48,57,17,47,59,124,53,56,102,124} )
                + downloadId
                + decrypt_string.decrypt(new int[]{
                 18153,201,133,128,154,157,140,135,140,155,201,129,136,154,170,134,141,140,211,201
              })
                + id);
        BaseException exception = msg.obj instanceof Exception ? (BaseException)msg.obj : null;
        synchronized(this) {
            DownloadTask task = null;
            // Hash 0 means a plain task in the running array; otherwise the member is looked up in
            // its same-task group.
            if (id == 0) {
                task = this.downloadingTasks.get(downloadId);
            } else {
                SparseArray<DownloadTask> sameTasks = this.sameTaskGroups.get(downloadId);
                if (sameTasks != null) {
                    task = sameTasks.get(id);
                }
            }

            // Listeners hear the status before the arrays change. A message for an unknown task is
            // dropped.
            if (task != null) {
                this.notifyTaskListeners(msg.what, exception, task);
                this.onStatusChanged(downloadId, id, msg.what);
            }

        }
    }


    /**
     * Updates the stored record when one exists and tells the subclass whether or not it does.
     */
    public void setThrottleNetSpeed(int id, long threadSpeed) {
        DownloadInfo info = this.infoStore.getDownloadInfo(id);
        if (info != null) {
            info.setThrottleNetSpeed(threadSpeed);
        }

        this.onThrottleSpeedChanged(id, threadSpeed);
    }

    /**
     * Called by resumeDownload while both this instance and the downloadingTasks monitor are held.
     */
    protected abstract void removeTaskRecord(int downloadId);

    /**
     * Source of ids for restartAllTasks and getDownloadInfosByMimeType; restartAllTasks tolerates
     * null.
     */
    protected abstract List<Integer> getAllDownloadIds();

    public abstract void onThrottleSpeedChanged(int downloadId, long speed);

    /**
     * Called right after a task is registered in downloadingTasks, with the lock held.
     */
    protected abstract void persistTask(int downloadId, DownloadTask downloadTask);

    public abstract void removeTaskHandler(DownloadTaskHandler handler);

    /**
     * Gates startTaskInternal, queue deduplication and the catch-up callbacks in
     * addListenerAndNotify.
     */
    public abstract boolean isSameTaskRunning(int downloadId);

    /**
     * cancelTask treats a null result as having no handler for the id and then calls SUB listeners
     * itself.
     */
    protected abstract DownloadTaskHandler createDownloadHandler(int downloadId);
}
