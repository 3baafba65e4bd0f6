/*
 * Tracks download tasks in a static TaskScheduler and runs chunk work on the shared chunk executor
 * from DownloaderManager. Each constructor call replaces the static scheduler, so all instances
 * use the scheduler made by the most recent one, and the null checks cover calls made before any
 * instance exists. persistTask wraps a task in a DownloadTaskHandler and enqueues it.
 * createDownloadHandler detaches that handler again. isSameTaskRunning checks the scheduler
 * against the stored download status. The static helpers submit batches to the chunk executor and
 * can take back a future that is still queued.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.looper.DownloadTaskHandler;
import com.ss.android.socialbase.downloader.looper.TaskScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The dispatcher for download tasks.
 */
public class DownloadTaskDispatcher extends DownloadTaskManager {

    /**
     * Shared by every instance and overwritten by each new one.
     */
    private static TaskScheduler manager;

    public static void invokeAllTasks(List<Callable<Object>> list) throws InterruptedException {
        ExecutorService executorService = DownloaderManager.getChunkThreadExecutor();
        if (executorService != null) {
            // invokeAll blocks until every callable has finished; if there is no chunk executor,
            // the list is not run at all.
            executorService.invokeAll(list);
        }
    }

    public static List<Future> submitAll(List<Runnable> list) {
        ExecutorService executorService = DownloaderManager.getChunkThreadExecutor();
        List<Future> taskList = new ArrayList<>(list.size());
        for (Runnable task : list) {
            // The futures are returned in submission order, which is the order removeFromQueue
            // searches them in.
            taskList.add(executorService.submit(task));
        }
        return taskList;
    }

    public DownloadTaskDispatcher() {
        manager = new TaskScheduler();
    }

    /**
     * Removes the first of the given futures still waiting in the chunk executor's queue.
     * @param task submitted futures
     * @return the removed future, or null
     */
    public static Runnable removeFromQueue(List<Future> task) {
        if (task == null || task.isEmpty()) {
            return null;
        }
        try {
            ExecutorService executorService = DownloaderManager.getChunkThreadExecutor();
            // Only a ThreadPoolExecutor exposes its work queue; other executor types fall through
            // to return null.
            if (executorService instanceof ThreadPoolExecutor) {
                BlockingQueue<Runnable> blockingQueue = ((ThreadPoolExecutor) executorService).getQueue();
                if (blockingQueue != null && !blockingQueue.isEmpty()) {
                    Runnable find = null;
                    for (Future runnable : task) {
                        // A ThreadPoolExecutor wraps each submitted Runnable in a FutureTask,
                        // which is itself the Runnable placed in the queue, so the future can be
                        // removed by identity.
                        if (!(runnable instanceof Runnable)) {
                            continue;
                        }
                        if (blockingQueue.remove(runnable)) {
                            find = (Runnable) runnable;
                            // At most one future is taken per call. Example: futures [a, b, c]
                            // where a is already running and b and c are queued: b is removed, the
                            // list becomes [a, c] and b is returned.
                            break;
                        }
                    }
                    if (find != null) {
                        // Dropping it from the caller's list too keeps a later call from searching
                        // for it again.
                        task.remove(find);
                        return find;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure is only logged, and the method then returns null.
            DownloadLogger.logWarn(decrypt_string.decrypt(new int[]{38328, 252, 221, 222, 217,
                    205, 212, 204, 252, 215, 207, 214, 212, 215, 217, 220, 253, 214, 223, 209, 214, 221}),
                    decrypt_string.decrypt(new int[]{58005, 242, 240, 225, 192, 251, 230, 225, 244, 231, 225,
                            240, 241, 193, 244, 230, 254, 189, 188, 181, 240, 231, 231, 250, 231, 175, 181}) + throwable.toString());
        }
        return null;
    }

    @Override
    public boolean isSameTaskRunning(int id) {
        if (manager == null) {
            return false;
        }
        if (!manager.isRunning(id)) {
            return false;
        }
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo == null) {
            return false;
        }
        //有可能正在执行但是其实并不在下载
        if (!DownloadStatus.isDownloading(downloadInfo.getStatus())) {
            removeTaskRecord(id);
            return false;
        }
        return true;
    }


    @Override
    public void removeTaskHandler(DownloadTaskHandler runningTask) {
        if (manager == null) {
            return;
        }
        manager.removeTask(runningTask);
    }

    @Override
    public void persistTask(int id, DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{31151, 235, 192, 216, 193, 195, 192,
                206, 203, 251, 206, 220, 196}), decrypt_string.decrypt(new int[]{21804, 95, 88, 77, 94, 88, 12, 72, 67, 104, 67, 91, 66, 64, 67, 77,
                72, 12, 74, 67, 94, 12, 88, 77, 95, 71, 12, 22, 12}) + id);
        // The handler is bound to the inherited mainHandler before it joins the scheduler's queue.
        DownloadTaskHandler taskHandler = new DownloadTaskHandler(downloadTask, mainHandler);
        manager.enqueue(taskHandler);
    }

    @Override
    public void removeTaskRecord(int id) {
        if (manager == null) {
            return;
        }
        manager.cancelTask(id);
    }

    @Override
    protected DownloadTaskHandler createDownloadHandler(int id) {
        if (manager == null) {
            return null;
        }
        // Takes the handler for this id out of the scheduler and hands it to the caller; null when
        // no scheduler exists yet.
        return manager.detachTask(id);
    }

    @Override
    public List<Integer> getAllDownloadIds() {
        return manager.getTaskIds();
    }

    @Override
    public void onThrottleSpeedChanged(int hash, long delta) {
        if (manager == null) {
            return;
        }
        // Passes the length change for the task keyed by hash to the scheduler.
        manager.updateLength(hash, delta);
    }
}
