/*
 * A process-wide singleton that removes duplicate cache downloads by keying tasks on the hash of
 * each request's URI. It also keeps three records: the file each task writes, keyed by URL; the
 * content type and length reported for each URI; and the URIs whose download failed. requestCache
 * either updates a task that is already registered for the key or creates a DownloadTask2. It
 * registers itself to remove the task on completion and submits the task to a single-thread
 * executor when the request is preemptive, or to a shared pool otherwise. DelegatingListener
 * forwards events to the caller's callback and writes content info and failures into the shared
 * collections.
 */
package com.qq.e.comm.plugin.cache4;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.download.ContentInfoListener;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadSettings;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 资源缓存：按请求去重下载任务，并记录已下载文件
 */
public class ResourceCache implements DownloadTask2.CompleteCallback {

    /**
     * Filled through the task's file callback just before each download pass, keyed by the request
     * URL.
     */
    private final Map<String, File> cacheFiles;
    /**
     * URIs whose download reported failure. A copy-on-write list is used because listeners add to
     * it from download threads while callers read it.
     */
    private final List<String> pendingUrls;
    /**
     * Content type and length for each URI, written by DelegatingListener.onContentInfo.
     */
    private final Map<String, Pair<String, Long>> contentInfos;

    /**
     * Keyed by hashKey of the request URI. An entry exists from submission until the task's run()
     * calls onComplete.
     */
    private final Map<String, DownloadTask2> tasks;
    private final DownloadSettings httpClient;
    /**
     * Same timeouts as httpClient, but it does not follow redirects. It is chosen when the request
     * asks not to follow redirects.
     */
    private final DownloadSettings noRedirectClient;

    /**
     * A single thread, so preemptive tasks run one at a time in submission order.
     */
    private final ExecutorService downloadExecutor;

    private static volatile ResourceCache instance;

    private ResourceCache() {
        cacheFiles = new ConcurrentHashMap<String, File>();
        pendingUrls = new CopyOnWriteArrayList<String>();
        contentInfos = new ConcurrentHashMap<String, Pair<String, Long>>();

        tasks = new ConcurrentHashMap<String, DownloadTask2>();

        // This 15-thread pool is shared by both DownloadSettings as their executor. It is separate
        // from the pools that run the tasks themselves.
        ExecutorService commonPool = Executors.newFixedThreadPool(15, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, decrypt_string.decrypt(new int[]{21136,215,212,196,207,212,223,199,222,220,223,209,212,207,196,216,194,213,209,212}));
            }
        });
        httpClient = new DownloadSettings.Builder().executor(commonPool)
                .connectTimeout(10000).readTimeout(10000).build();
        noRedirectClient = new DownloadSettings.Builder().executor(commonPool)
                .connectTimeout(10000).readTimeout(10000)
                .followRedirects(false).build();

        downloadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, decrypt_string.decrypt(new int[]{7605,242,241,225,234,241,250,226,251,249,250,244,241,234,225,253,231,240,244,241}));
            }
        });
    }

    /**
     * Double-checked locking. The volatile field ensures that other threads see a fully
     * constructed instance.
     */
    public static ResourceCache getInstance() {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }
        return instance;
    }

    // 目前不做任何校验
    private void checkTask(DownloadRequest request) throws IllegalArgumentException {
    }

    /**
     * Preemptive tasks go to the dedicated single thread. All others go to ThreadPools.commonPool.
     */
    private void submitTask(DownloadTask2 task, boolean preemptive) {
        if (preemptive) {
            downloadExecutor.submit(task);
        } else {
            ThreadPools.commonPool.submit(task);
        }
    }

    /**
     * The key is the decimal string of String.hashCode(), so two URIs with the same hash share one
     * task. A null URL throws a NullPointerException.
     */
    private String hashKey(String url) {
        return String.valueOf(Objects.requireNonNull(url, decrypt_string.decrypt(new int[]{9696,180,129,135,192,131,129,142,199,148,192,130,133,192,142,149,140,140,193})).hashCode());
    }

    public void download(DownloadRequest request, DownloadCallback callback) {
        requestCache(request, callback);
    }

    public void requestCache(final DownloadRequest request, DownloadCallback callback) {
        checkTask(request);
        // An empty URL fails at once with error code 4 and creates no task.
        if (TextUtils.isEmpty(request.getUrl())) {
            if (callback != null) {
                callback.onFailed(new DownloadError(4, decrypt_string.decrypt(new int[]{37127,82,117,107,78,116,66,106,119,115,126})));
            }
            return;
        }

        // Partial progress is reported as a whole percentage. For example, 0.25 becomes 25.
        if(request.getProgress() < 1.0) {
            StatReporter.report(1400011, request.getReportParams(), (int) (request.getProgress() * 100));
        }

        // Every call gets a new listener, including calls that only join a task that already
        // exists.
        DelegatingListener listener = new DelegatingListener(callback, pendingUrls, contentInfos, request);

        String key = hashKey(request.getUri());
        DownloadTask2 task = tasks.get(key);
        // A running task gets the new listener, which replaces the previous caller's callback. Its
        // progress is raised when the new request's progress is higher than that of the request
        // that created the task. A task that is queued but not yet running keeps its state, and
        // the new caller's callback is never invoked.
        if (task != null) { // 如果该URI任务已经存在，只要更新progress和callback即可
            if (task.isRunning()) {
                if (request.getProgress() > task.getInfo().getProgress()) {
                    task.setProgress(request.getProgress());
                }
                task.setListener(listener);
                Logger2.log(decrypt_string.decrypt(new int[]{64365,57,12,30,6,77,5,12,30,77,15,8,8,3,77,30,25,12,31,25,8,9,76}));
            } else {
                Logger2.log(
                        decrypt_string.decrypt(
                                new int[]{4301,137,162,186,163,161,162,172,169,168,191,237,164,163,190,185,172,163,174,168,237,186,164,185,165,237,190,172,160,168,237,185,172,170,237,165,172,190,237,163,162,185,237,175,168,168,163,237,169,168,190,185,191,162,180,168,169,236}));
            }
            return;
        }

        // Redirect-following requests use httpClient; all others use noRedirectClient.
        DownloadSettings settings = request.isFollowRedirects() ? httpClient : noRedirectClient;
        task = new DownloadTask2(key, request, listener, settings);
        task.setCompleteCallback(this);
        task.setFileCallback(new DownloadTask2.FileCallback() {
            @Override
            public void onFileReady(File file) {
                storeFile(request.getUrl(), file);
            }
        });
        // The task is registered before it is submitted, so a concurrent request for the same URI
        // finds it and does not start a second download.
        tasks.put(key, task);

        // A new attempt for this URL clears it from the failed list.
        if (pendingUrls.contains(request.getUrl())) {
            pendingUrls.remove(request.getUrl());
        }

        submitTask(task, request.isPreemptive());
    }

    @Override
    public void onComplete(String key) {
        // Removing the key lets a later request for the same URI start a fresh download.
        tasks.remove(key);
    }

    void storeFile(String url, File file) {
        cacheFiles.put(url, file);
    }

    public Pair<String, Long> getFileInfo(String url) {
        return contentInfos.get(url);
    }

    public File getFile(String url) {
        return cacheFiles.get(url);
    }

    public boolean isPending(String url) {
        return pendingUrls.contains(url);
    }

    /**
     * True only while a task for this URL's hash is registered and its run() is executing. A
     * finished or still-queued download yields false.
     */
    public boolean isCached(String url) {
        String key = hashKey(url);
        DownloadTask2 task =  tasks.get(key);
        return task != null && task.isRunning();
    }

    /**
     * Wraps the caller's callback, which may be null. Every callback method forwards only when it
     * is non-null. Failures and content info are recorded in the cache's shared collections under
     * the request URI.
     */
    static class DelegatingListener
            implements DownloadCallback, ContentInfoListener {

        private final String url;
        private final DownloadCallback callback;
        private final List<String> pending;
        private final Map<String, Pair<String, Long>> infos;

        DelegatingListener(DownloadCallback cb, List<String> pd,
                           Map<String, Pair<String, Long>> info, DownloadRequest request) {
            callback = cb;
            pending = pd;
            infos = info;
            url = request.getUri();
        }

        @Override
        public void onStart() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onProgress(long pos, long size, int progress) {
            if (callback != null) {
                callback.onProgress(pos, size, progress);
            }
        }

        @Override
        public void onStopped(long duration, boolean completed) {
            if (callback != null) {
                callback.onStopped(duration, completed);
            }
        }

        @Override
        public void onFailed(DownloadError error) {
            if (callback != null) {
                callback.onFailed(error);
            }
            // The URI is recorded after forwarding, whether or not a callback exists.
            pending.add(url);
        }

        @Override
        public void onCompleted(File file, long size) {
            if (callback != null) {
                callback.onCompleted(file, size);
            }
        }

        @Override
        public void onContentInfo(String type, long length) {
            // Stored, not forwarded: the caller's callback never receives content info.
            infos.put(url, new Pair<String, Long>(type, length));
        }

        @Override
        public void onPaused(boolean status) {
            if (callback != null) {
                callback.onPaused(status);
            }
        }

        @Override
        public void onCanceled() {
            if (callback != null) {
                callback.onCanceled();
            }
        }

    }


}
