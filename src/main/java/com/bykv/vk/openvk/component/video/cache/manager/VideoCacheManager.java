/*
 * Lazily sets up the video disk cache, the local proxy server and one worker that passes preload
 * requests to PreloadManager. Setup is retried by each enqueue until it succeeds, then skipped.
 * enqueue turns each VideoConfig into a pooled task that moves from a prepare queue to a run
 * queue, both drained by the worker's loop under its own monitor. getProxyUrl builds a proxy
 * address, preferring the request's file path over its video URL.
 */
package com.bykv.vk.openvk.component.video.cache.manager;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bykv.vk.openvk.component.video.proxy.PreloadManager;
import com.bykv.vk.openvk.component.video.proxy.ProxyManager;
import com.bykv.vk.openvk.component.video.proxy.VideoProxyServer;
import com.bykv.vk.openvk.component.video.cache.disk.LruDiskCache;
import com.bykv.vk.openvk.component.video.cache2.CacheUtils;
import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoCacheManager {
    public static final boolean enabled = VideoLog.isEnabled();
    private CacheWorker worker;
    private HashMap<String, Boolean> cacheStatus = new HashMap<>();

    /**
     * Runs init once when the singleton is built; a failed setup is retried on later calls.
     */
    private VideoCacheManager() {
        init();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final VideoCacheManager INSTANCE = new VideoCacheManager();
    }

    public static VideoCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized and idempotent: once worker is set it returns true without repeating setup. If
     * the disk cache cannot be created it returns false before touching anything else, so the next
     * call tries again.
     */
    public synchronized boolean init() {
        if (worker != null) {
            return true;
        }
        LruDiskCache cache = createDiskCache();
        if (cache == null) {
            return false;
        }

        ProxyManager.setCacheEnabled(true);
        ProxyManager.setLogEnabled(true);
        ProxyManager.setRetryCount(1);
        VideoProxyServer.getInstance().start();
        try {
            worker = new CacheWorker();
            worker.setName(decrypt_string.decrypt(new int[]{44564, 119, 103, 126, 75, 98, 125, 112, 113, 123, 75, 119, 117, 119, 124, 113, 75, 100, 102, 113, 120, 123, 117, 112, 113, 102}));
            worker.start();
            ProxyManager.init(cache, AppContext.getContext());
            PreloadManager.getInstance().onStats(30 * 1000L, 30 * 1000L, 30 * 1000L);
        } catch (Exception e) {
            return false;
        }
        PreloadManager.getInstance().setMinCacheSize(10 * 1024 * 1024 - 1);
        return true;
    }


    /**
     * Returns false without queuing when setup fails; otherwise the request is handled later by
     * the worker's run loop.
     */
    public boolean enqueue(VideoConfig request) {
        if (init()) {
            worker.submit(request);
            return true;
        }
        return false;
    }

    public String getProxyUrl(VideoConfig request) {
        if (request == null) {
            return null;
        }
        String data = request.getFilePath();
        String url = request.getVideoUrl();
        // A non-empty file path replaces the video URL as the address to proxy; the video URL is
        // still passed as the last argument.
        boolean useFilePath = !TextUtils.isEmpty(data);
        if (useFilePath) {
            url = data;
        }
        return VideoProxyServer.getInstance().buildProxyUrl(false, useFilePath, url, request.getVideoUrl());
    }

    class CacheWorker extends NamedRunnable {

        /**
         * Holds up to 10 recycled tasks; offer drops extras once full, and poll returns null when
         * empty, so a new task is made.
         */
        private final Queue<CacheTask> taskPool = new ArrayBlockingQueue<>(10);
        private Queue<CacheTask> runQueue = new LinkedBlockingQueue<>();
        private boolean running = true;
        private Queue<CacheTask> prepareQueue = new LinkedBlockingQueue<>();


        public CacheWorker() {
            super(decrypt_string.decrypt(new int[]{37195, 29, 34, 47, 46, 36, 8, 42, 40, 35, 46, 27, 57, 46, 39, 36, 42, 47, 46, 57, 111, 27, 57, 46, 7, 36, 42, 47, 31, 35, 57, 46, 42, 47}));
        }

        private void ensureInit() {
        }

        private void checkState() {
        }

        /**
         * Sets only type and request; prepareTasks fills in the other fields before the task runs.
         */
        private CacheTask obtainTask(int type, VideoConfig request) {
            ensureInit();
            Logger2.log(decrypt_string.decrypt(new int[]{8502, 96, 95, 82, 83, 89, 117, 87, 85, 94, 83, 102, 68, 83, 90, 89, 87, 82, 83, 68}), decrypt_string.decrypt(new int[]{62550, 38, 57, 57, 58, 108, 118}) + taskPool.size());
            CacheTask task = taskPool.poll();
            if (task == null) {
                task = new CacheTask();
            }
            task.type = type;
            task.request = request;
            return task;
        }

        private void recycleTask(CacheTask task) {
            checkState();
            // maxLength and key are not reset because prepareTasks sets both before a task runs
            // again.
            task.urls = null;
            task.url = null;
            task.type = -1;
            task.request = null;
            taskPool.offer(task);
        }


        /**
         * Synchronized because notify needs the monitor; this also keeps a task from being added
         * between the run loop's checks and its wait, so no wake-up is lost.
         */
        private synchronized void enqueuePrepare(CacheTask task) {
            ensureInit();
            prepareQueue.add(task);
            notify();
        }


        /**
         * Only called from prepareTasks inside the run loop's synchronized block; notify without
         * the monitor would throw IllegalMonitorStateException.
         */
        private void enqueueRun(CacheTask task) {
            checkState();
            if (task == null) {
                return;
            }
            runQueue.offer(task);
            notify();
        }

        @Override
        public void run() {
            while (running) {
                // Prepare, drain and wait happen in one monitor hold; wait releases it so
                // enqueuePrepare can add work and notify.
                synchronized (this) {
                    if (!prepareQueue.isEmpty()) {
                        prepareTasks();
                    }
                    while (!runQueue.isEmpty()) {
                        CacheTask task = runQueue.poll();
                        if (task == null) {
                            continue;
                        }
                        // Type 0 preloads, 1 cancels one URL, 2 cancels all, 3 cancels all and
                        // clears the proxy and disk caches, 4 cancels all and ends the loop.
                        switch (task.type) {
                            case 0:
                                if (task.urls == null || task.urls.length <= 0) {
                                    break;
                                }
                                ArrayList<String> localUrls = new ArrayList<>();
                                for (String url : task.urls) {
                                    // Keeps only URLs that CacheUtils.isLocalUrl accepts; if none
                                    // pass, preload still runs with an empty array.
                                    if (CacheUtils.isLocalUrl(url)) {
                                        localUrls.add(url);
                                    }
                                }
                                String[] urls;
                                urls = localUrls.toArray(new String[localUrls.size()]);
                                // True when the request had a file path, in which case task.url is
                                // that path.
                                boolean isData = !TextUtils.isEmpty(task.key);
                                PreloadManager.getInstance().preload(false, isData, task.maxLength, task.url, urls);
                                break;
                            case 1:
                                PreloadManager.getInstance().cancel(task.url);
                                break;
                            case 2:
                                PreloadManager.getInstance().cancelAll();
                                break;
                            case 3:
                                PreloadManager.getInstance().cancelAll();
                                if (ProxyManager.getProxyCache() != null) {
                                    ProxyManager.getProxyCache().clearAll();
                                }
                                if (ProxyManager.getConfig() != null) {
                                    ProxyManager.getConfig().clearCache();
                                }
                                break;
                            case 4:
                                PreloadManager.getInstance().cancelAll();
                                // The outer loop sees this only after the drain finishes and wait
                                // returns.
                                running = false;
                                break;
                        }
                        // Every polled task goes back to the pool, whatever its type.
                        recycleTask(task);
                    }
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Turns each queued request into a runnable task; e.g. file path "/a" and video URL U give
         * url "/a", urls [U] and key "/a".
         */
        private void prepareTasks() {
            checkState();
            CacheTask task;
            while (true) {
                task = prepareQueue.poll();
                if (task == null) {
                    return;
                }
                task.url = task.request.getVideoUrl();
                task.urls = new String[]{task.request.getVideoUrl()};
                int maxLength = task.request.getJsonInt();
                // Falls back to getVideoWidth when getJsonInt is zero or negative.
                if(maxLength<=0){
                    maxLength=task.request.getVideoWidth();

                }
                task.maxLength = maxLength;
                task.key = task.request.getFilePath();
                if (!TextUtils.isEmpty(task.request.getFilePath())) {
                    task.url = task.request.getFilePath();
                }
                // Dropping the request keeps a pooled task from holding it.
                task.request = null;
                enqueueRun(task);
            }
        }

        private class CacheTask {
            public int type;
            public String[] urls;
            public int maxLength;
            public String url;
            public VideoConfig request;
            public String key;

            public CacheTask() {
            }
        }

        public void submit(VideoConfig request) {
            enqueuePrepare(obtainTask(0, request));
        }
    }

    /**
     * Returns null when LruDiskCache rejects the directory, for example when mkdirs failed; init
     * treats that as a failed setup.
     */
    private static LruDiskCache createDiskCache() {
        File cacheDir = new File(AppContext.getContext().getCacheDir(), decrypt_string.decrypt(new int[]{45590, 102, 100, 121, 110, 111, 73, 117, 119, 117, 126, 115}));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        LruDiskCache diskCache = null;
        try {
            diskCache = new LruDiskCache(cacheDir);
            long max = 100L;
            // 100 * 1024 * 1024 = 104857600 bytes, computed in long; setMaxSize also schedules a
            // trim.
            max *= 1024 * 1024;
            diskCache.setMaxSize(max);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return diskCache;
    }


}
