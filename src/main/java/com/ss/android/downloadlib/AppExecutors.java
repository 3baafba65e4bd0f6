/*
 * Gives the download library one shared set of lazily created thread pools: two unbounded cached
 * pools, a scheduler and a single-thread serial pool. Each getter creates its pool on first use
 * with double-checked locking on a volatile field, locking on AppExecutors.class. The post methods
 * drop null actions and choose between running inline and handing the task to a pool.
 * clearCachedData uses the cached pool to wipe a fixed set of preference files and the cached
 * download records in the background.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.impls.DownloadDataManager;
import com.ss.android.socialbase.downloader.looper.NamedThreadFactory;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * Handy threading helpers.
 */
public class AppExecutors{

    /**
     * Backs post and postOrRun; created once by getCachedPool.
     */
    private volatile ExecutorService cachedPool;

    /**
     * Backs the postSecondary calls; kept apart from cachedPool so the two kinds of work get
     * separate threads.
     */
    private volatile ExecutorService secondaryPool;

    /**
     * Backs postDelayed.
     */
    private volatile ScheduledExecutorService scheduledPool;

    /**
     * Backs postSerial; its single thread runs tasks in the order they were submitted.
     */
    private volatile ExecutorService serialPool;

    /**
     * Holder class that gives lazy, thread-safe creation of the singleton when getInstance is
     * first called.
     */
    private static class InstanceHolder{
        private static AppExecutors INSTANCE = new AppExecutors();
    }

    public static AppExecutors getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private AppExecutors(){
    }

    /**
     * Always submits to the cached pool, because the inline flag is false.
     */
    public void post(Runnable action){
        postOrRun(action, false);
    }

    public void postSecondary(Runnable action) {
        postSecondaryOrRun(action, false);
    }

    /**
     * With the flag true, the action runs inline only when the caller is off the main thread. On
     * the main thread, or with the flag false, it goes to the cached pool.
     */
    public void postOrRun(Runnable action, boolean runIfMainThread){
        if(action == null){
            return;
        }
        if(runIfMainThread && !DownloadUtils.isMainThread()){
            action.run();
        }else{
            getCachedPool().execute(action);
        }

    }

    /**
     * Null actions are dropped; everything else is queued behind earlier serial tasks.
     */
    public void postSerial(Runnable action) {
        if (action == null) {
            return;
        }
        getSerialPool().execute(action);
    }

    /**
     * Follows the same inline-or-pool rule as postOrRun, but submits to the secondary pool.
     */
    public void postSecondaryOrRun(Runnable action, boolean runIfMainThread) {
        if(action == null){
            return;
        }
        if(runIfMainThread && !DownloadUtils.isMainThread()){
            action.run();
        }else{
            getSecondaryPool().execute(action);
        }
    }

    /**
     * Any throwable from scheduling, such as a rejected or null task, is printed and swallowed, so
     * the caller cannot tell that the action will never run.
     */
    public void postDelayed(Runnable action, long delayMillis){
        try{
            getScheduledPool().schedule(action, delayMillis, TimeUnit.MILLISECONDS);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public ExecutorService getCachedPool(){
        // The volatile read lets the common path skip the lock; the second check inside the lock
        // stops two threads from both creating a pool.
        if(cachedPool == null){
            synchronized (AppExecutors.class){
                if(cachedPool == null){
                    // Zero core threads and a SynchronousQueue mean each task goes to an idle
                    // thread or a new one, with no upper bound. Threads idle for 30 seconds exit,
                    // so an idle pool holds no threads.
                    cachedPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                            30L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(DownloadManagerHolder.class.getName() + decrypt_string.decrypt(new int[]{3237, 136, 230, 245, 240, 241, 205, 215, 192, 196, 193, 245, 202, 202, 201})));
                }
            }
        }

        return cachedPool;
    }

    /**
     * Built the same way as the cached pool, with its own thread-name suffix.
     */
    public ExecutorService getSecondaryPool() {
        if (secondaryPool == null) {
            synchronized (AppExecutors.class) {
                if (secondaryPool == null) {
                    secondaryPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                            30L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(DownloadManagerHolder.class.getName() + decrypt_string.decrypt(new int[]{31572, 121, 29, 27, 0, 60, 38, 49, 53, 48, 4, 59, 59, 56})));
                }
            }
        }

        return secondaryPool;
    }

    public ScheduledExecutorService getScheduledPool(){
        if(scheduledPool == null){
            synchronized (AppExecutors.class){
                if(scheduledPool == null){
                    // Core size 0 means no threads are kept ahead of time.
                    scheduledPool = new ScheduledThreadPoolExecutor(0,
                            new NamedThreadFactory(DownloadManagerHolder.class.getName() +
                                    decrypt_string.decrypt(new int[]{26107, 214, 168, 152, 147, 158, 159, 142, 151, 158, 159, 175, 147, 137, 158, 154, 159, 171, 148, 148, 151})));
                }

            }
        }

        return scheduledPool;
    }

    /**
     * The 30-second keep-alive does not apply to the single core thread, because core-thread
     * timeout is not enabled, so that thread stays once started.
     */
    public ExecutorService getSerialPool() {
        if(serialPool == null){
            synchronized (AppExecutors.class){
                if(serialPool == null){
                    // One thread over an unbounded queue, so tasks run one at a time in order.
                    serialPool = new ThreadPoolExecutor(1, 1,
                            30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory(DownloadManagerHolder.class.getName() + decrypt_string.decrypt(new int[]{7721, 4, 96, 71, 90, 93, 72, 69, 69, 111, 64, 71, 64, 90, 65, 106, 65, 76, 74, 66, 106, 121, 124, 125, 65, 91, 76, 72, 77, 121, 70, 70, 69})));
                }
            }
        }

        return serialPool;
    }

    /**
     * Returns at once; the clearing happens later on a cached-pool thread.
     */
    public void clearCachedData() {
        post(new Runnable() {
            @Override
            public void run() {
                // This is the same lock the pool getters use, so lazy pool creation on other
                // threads waits until clearing finishes.
                synchronized (AppExecutors.class) {
                    // Thirteen preference file names whose contents are all erased below.
                    String[] spNames = new String[]{
                            decrypt_string.decrypt(new int[]{34990, 221, 222, 241, 207, 202, 241, 202, 193, 217, 192, 194, 193, 207, 202, 241, 203, 216, 203, 192, 218}),
                            decrypt_string.decrypt(new int[]{15835, 168, 171, 132, 191, 180, 172, 181, 183, 180, 186, 191, 132, 189, 178, 181, 178, 168, 179, 132, 184, 186, 184, 179, 190}),
                            decrypt_string.decrypt(new int[]{60149, 134, 133, 170, 145, 144, 153, 148, 140, 170, 154, 133, 144, 135, 148, 129, 156, 154, 155, 170, 156, 155, 147, 154}),
                            decrypt_string.decrypt(new int[]{60858, 201, 202, 229, 206, 206, 222, 213, 205, 212, 214, 213, 219, 222, 223, 200, 229, 215, 222, 143}),
                            decrypt_string.decrypt(new int[]{35001, 202, 201, 230, 215, 216, 212, 220, 230, 208, 215, 202, 205, 216, 213, 213, 220, 221, 230, 216, 201, 201}),
                            decrypt_string.decrypt(new int[]{18455, 122, 126, 100, 116, 72, 116, 120, 121, 113, 126, 112}),
                            decrypt_string.decrypt(new int[]{28546, 241, 242, 221, 227, 230, 221, 235, 236, 241, 246, 227, 238, 238, 221, 224, 227, 225, 233, 221, 230, 235, 227, 238, 237, 229}),
                            decrypt_string.decrypt(new int[]{40978, 97, 98, 77, 102, 102, 118, 125, 101, 124, 126, 125, 115, 118, 119, 96, 77, 113, 126, 119, 115, 124}),
                            decrypt_string.decrypt(new int[]{10575, 60, 63, 16, 32, 61, 43, 42, 61, 16, 43, 32, 56, 33, 35, 32, 46, 43}),
                            decrypt_string.decrypt(new int[]{38362, 169, 170, 133, 187, 133, 184, 133, 185}),
                            decrypt_string.decrypt(new int[]{879, 28, 31, 48, 14, 7, 48, 12, 0, 1, 9, 6, 8}),
                            decrypt_string.decrypt(new int[]{54842, 73, 74, 101, 94, 85, 77, 84, 86, 85, 91, 94, 101, 83, 84, 92, 85}),
                            decrypt_string.decrypt(new int[]{65080, 75, 72, 103, 89, 72, 72, 92, 87, 79, 86, 84, 87, 89, 92, 93, 74}),
                    };
                    // One throwable aborts the rest of the work, so files or downloads after the
                    // failing one stay as they were.
                    try {
                        SharedPreferences sp;
                        for (String spName : spNames) {
                            sp = DownloadConfig2.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
                            if (sp != null) {
                                // apply() clears the in-memory values at once and writes to disk
                                // in the background.
                                sp.edit().clear().apply();
                            }
                        }
                        DownloadDatabase downloadManager = DownloaderManager.getDownloadManager();
                        // Download records are cleared only when the manager is the
                        // DownloadDataManager implementation, since that type exposes the download
                        // cache.
                        if (downloadManager instanceof DownloadDataManager) {
                            SparseArray<DownloadInfo> downloadInfos = ((DownloadDataManager) downloadManager).getDownloadCache().getDownloadInfos();
                            // Walks indices from the last one down to 0, and keyAt then get yields
                            // the entry at each index.
                            for (int i = downloadInfos.size() - 1; i >= 0; i--) {
                                int key = downloadInfos.keyAt(i);
                                DownloadInfo downloadInfo = downloadInfos.get(key);
                                if (downloadInfo != null) {
                                    // Each record is cleared by its download id through the
                                    // context-bound Downloader.
                                    Downloader.getInstance(DownloadConfig2.getContext()).clearDownloadData(downloadInfo.getId());
                                }
                            }
                        }


                    } catch (Throwable throwable) {
                        //ignore
                    }
                }
            }
        });
    }
}
