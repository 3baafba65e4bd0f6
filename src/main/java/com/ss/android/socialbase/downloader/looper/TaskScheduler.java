/*
 * Registers DownloadTaskHandler objects by download id and runs them on an executor picked from
 * the task's executor group. enqueue prepares the handler, records it and starts it; isRunning,
 * detachTask, cancelTask, getTaskIds and updateLength look handlers up by id, and
 * removeFromExecutor takes a handler back out of its executor. Every registry access locks
 * TaskScheduler.class, so all instances share one lock, and handlers that are no longer running
 * are pruned now and then. The static execute method instead runs plain Runnables on a separate
 * two-thread pool.
 */
package com.ss.android.socialbase.downloader.looper;

import android.util.SparseArray;

import com.common.decrypt_string;
import com.bytedance.sdk.component.thread.pool.CacheExecutor;
import com.ss.android.socialbase.downloader.depend.IMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.FlagUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    // 核心线程2，最大线程2，60s回收
    private static ExecutorService downloadPool = new CacheExecutor(2, 2, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(decrypt_string.decrypt(new int[]{50929, 181, 158, 134, 159, 157, 158, 144, 149, 174, 190, 161, 174, 165, 153, 131, 148, 144, 149})));

    public static void execute(Runnable runnable) {
        downloadPool.execute(runnable);
    }

    // put的次数
    private int putCount = 0;
    // {id-->taskHandler}
    private volatile SparseArray<DownloadTaskHandler> tasks;

    public TaskScheduler() {
        this.tasks = new SparseArray<>();
    }

    public void enqueue(DownloadTaskHandler handler) {
        handler.prepareDownload();
        synchronized (TaskScheduler.class) {
            // Every 501st enqueue prunes idle handlers instead of counting: putCount climbs from 0
            // to 500 over 500 calls, then the next call prunes and resets it to 0.
            if (this.putCount >= 500) {
                removeIdleTasks();
                this.putCount = 0;
            } else {
                this.putCount++;
            }
            // A handler whose id is already present replaces the earlier entry.
            this.tasks.put(handler.getDownloadId(), handler);
        }
        DownloadTask downloadTask = handler.getDownloadTask();
        try {
            ExecutorService executorService = DownloaderManager.getMixDefaultDownloadExecutor();
            if (downloadTask != null && downloadTask.getDownloadInfo() != null) {
                // For one mime type, and while a setting equals 1 (its default), a value is stored
                // in the info's JSON data before the executor group is read.
                if (decrypt_string.decrypt(new int[]{691, 222, 218, 222, 214, 236, 199, 202, 195, 214, 236, 195, 223, 212})
                        .equals(downloadTask.getDownloadInfo().getMimeType()) && DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{43130, 30, 19, 12, 19, 30, 31, 37, 10, 22, 15, 29, 19, 20}), 1) == 1) {
                    downloadTask.getDownloadInfo().safePutToDBJsonData(decrypt_string.decrypt(new int[]{64393, 236, 241, 236, 234, 252, 253, 230, 251, 214, 238, 251, 230, 252, 249}), 3);
                }
                int executorGroup = downloadTask.getDownloadInfo().getExecutorGroup();
                // Groups 3 and 4 get their own executors; every other group uses the default one.
                if (executorGroup == 3) {
                    executorService = DownloaderManager.getMixFrequentDownloadExecutor();
                } else if (executorGroup == 4) {
                    executorService = DownloaderManager.getMixApkDownloadExecutor();
                }
            }
            if (executorService != null) {
                // With this setting on, submit keeps a Future on the handler so removeFromExecutor
                // can cancel it later; otherwise the handler is just executed.
                if (DownloadSettings.getSettings(handler.getDownloadId()).getBoolean(decrypt_string.decrypt(new int[]{57372, 108, 125, 105, 111, 121, 67, 107, 117, 104, 116, 67, 117, 114, 104, 121, 110, 110, 105, 108, 104}), false)) {
                    Future<?> future = executorService.submit(handler);
                    handler.setFuture(future);
                } else {
                    executorService.execute(handler);
                }
            } else {
                // Without an executor the handler stays registered but isn't started by this call,
                // and only an error with code 1003 is reported.
                IMonitorDepend monitorDepend = downloadTask.getMonitorDepend();
                DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
                BaseException baseException = new BaseException(1003, decrypt_string.decrypt(new int[]{6814, 251, 230, 251, 253, 235, 234, 251, 190, 248, 255, 247, 242, 251, 250, 190, 253, 238, 235, 190, 234, 246, 236, 251, 255, 250, 190, 251, 230, 251, 253, 235, 234, 241, 236, 190, 237, 251, 236, 232, 247, 253, 251, 190, 247, 237, 190, 240, 235, 242, 242}));
                int status = 0;
                if (downloadTask.getDownloadInfo() != null) {
                    status = downloadTask.getDownloadInfo().getStatus();
                }
                DownloadMonitor.reportJson(monitorDepend, downloadInfo, baseException, status);
            }
        } catch (Exception e) {
            // Failures, including out-of-memory errors, are reported with code 1003 and swallowed,
            // and the handler stays registered.
            if (downloadTask != null) {
                IMonitorDepend monitorDepend2 = downloadTask.getMonitorDepend();
                DownloadInfo downloadInfo2 = downloadTask.getDownloadInfo();
                DownloadMonitor.reportJson(monitorDepend2, downloadInfo2, new BaseException(1003, DownloadUtils.buildErrorMessage(e, decrypt_string.decrypt(new int[]{10870, 50, 25, 1, 24, 26, 25, 23, 18, 34, 30, 4, 19, 23, 18, 38, 25, 25, 26, 51, 14, 19, 21, 3, 2, 19}))), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            if (downloadTask != null) {
                IMonitorDepend monitorDepend3 = downloadTask.getMonitorDepend();
                DownloadInfo downloadInfo3 = downloadTask.getDownloadInfo();
                DownloadMonitor.reportJson(monitorDepend3, downloadInfo3, new BaseException(1003, decrypt_string.decrypt(new int[]{22469, 160, 189, 160, 166, 176, 177, 160, 229, 138, 138, 136})), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
            e2.printStackTrace();
        }
    }

    private void removeIdleTasks() {
        try {
            // Ids are collected first and removed in a second pass, so removals don't shift the
            // indices still being walked; every caller already holds the class lock.
            List<Integer> deleteIndexList = new ArrayList<Integer>();
            for (int i = 0; i < tasks.size(); i++) {
                int index = tasks.keyAt(i);
                DownloadTaskHandler responseHandler = tasks.get(index);
                if (!responseHandler.isRunning()) {
                    deleteIndexList.add(index);
                }
            }
            for (int i = 0; i < deleteIndexList.size(); i++) {
                try {
                    Integer index = deleteIndexList.get(i);
                    if (index != null) {
                        tasks.remove(index);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void removeTask(DownloadTaskHandler handler) {
        if (handler == null) {
            return;
        }
        synchronized (TaskScheduler.class) {
            try {
                // With this flag the entry is removed only if it is this very handler, found by
                // reference, so a newer handler under the same id survives; otherwise whatever is
                // stored under the id is removed.
                if (FlagUtils.hasFlag(524288)) {
                    int index = tasks.indexOfValue(handler);
                    if (index >= 0) {
                        tasks.removeAt(index);
                    }
                } else {
                    // 移除该task
                    tasks.remove(handler.getDownloadId());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public boolean isRunning(int downloadId) {
        synchronized (TaskScheduler.class) {
            // An empty registry or an unknown id counts as not running.
            if (tasks == null || tasks.size() <= 0) {
                return false;
            }
            DownloadTaskHandler task = tasks.get(downloadId);
            return task != null && task.isRunning();
        }
    }

    public DownloadTaskHandler detachTask(int downloadId) {
        synchronized (TaskScheduler.class) {
            // The prune runs first, so a handler that has stopped running is already gone, and
            // null is returned without calling cancel.
            removeIdleTasks();
            DownloadTaskHandler task = tasks.get(downloadId);
            if (task != null) {
                task.cancel();
                removeFromExecutor(task);
                tasks.remove(downloadId);
                return task;
            }
            return null;
        }
    }


    public void cancelTask(int downloadId) {
        synchronized (TaskScheduler.class) {
            // Takes the same steps as detachTask, but pauses the handler instead of cancelling it
            // and returns nothing.
            removeIdleTasks();
            DownloadTaskHandler task = tasks.get(downloadId);
            if (task != null) {
                task.pause();
                removeFromExecutor(task);
                tasks.remove(downloadId);
            }
        }
    }


    private void removeFromExecutor(DownloadTaskHandler task) {
        if (task == null) {
            return;
        }
        try {
            // The executor is chosen by the same group rule as in enqueue, so the handler is
            // looked for where it was placed.
            ExecutorService executorService = DownloaderManager.getMixDefaultDownloadExecutor();
            DownloadTask downloadTask = task.getDownloadTask();
            if (downloadTask != null && downloadTask.getDownloadInfo() != null) {
                int executorGroup = downloadTask.getDownloadInfo().getExecutorGroup();
                if (executorGroup == 3) {
                    executorService = DownloaderManager.getMixFrequentDownloadExecutor();
                } else if (executorGroup == 4) {
                    executorService = DownloaderManager.getMixApkDownloadExecutor();
                }
            }

            if (executorService instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) executorService).remove(task);
                if (DownloadSettings.getSettings(task.getDownloadId()).getBoolean(decrypt_string.decrypt(new int[]{939, 219, 202, 222, 216, 206, 244, 220, 194, 223, 195, 244, 194, 197, 223, 206, 217, 217, 222, 219, 223}), false)) {
                    Future<?> mFuture = task.getFuture();
                    if (mFuture != null) {
                        mFuture.cancel(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Integer> getTaskIds() {
        synchronized (TaskScheduler.class) {
            removeIdleTasks();
            List<Integer> taskIds = new ArrayList<Integer>();
            int taskLen = tasks.size();
            for (int i = 0; i < taskLen; i++) {
                int id = tasks.keyAt(i);
                DownloadTaskHandler task = tasks.get(id);
                if (task != null) {
                    // Each id is read back from the handler rather than taken from the key.
                    taskIds.add(task.getDownloadId());
                }
            }
            return taskIds;
        }
    }


    /**
     * Holds the lock only for the lookup. An unknown id is ignored.
     */
    public void updateLength(int id, long length) {
        DownloadTaskHandler task;
        synchronized (TaskScheduler.class) {
            task = tasks.get(id);
        }
        if (task != null) {
            // The handler is called outside the lock, so its work doesn't hold up other registry
            // calls.
            task.notifyDownloadedBytes(length);
        }
    }
}
