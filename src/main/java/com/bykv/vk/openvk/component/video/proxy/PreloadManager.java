/*
 * Prefetches video data into one of two disk caches with background download tasks, tracking at
 * most one task per cache key for each cache type in taskMap. preloadWithHeaders drops a request
 * when the cached file is already long enough, when an open proxy connection already serves it, or
 * when it is already tracked; otherwise it builds a CacheDownloadTask and runs it on a small pool,
 * and taskCallback untracks the task when it finishes. While setCurrentKey holds a non-null key,
 * the mode in ProxyManager.timeout decides whether new requests are deferred, dropped or started,
 * and which running tasks are cancelled. Setting the key back to null replays the deferred
 * requests.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bykv.vk.openvk.component.video.cache.CacheType;
import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.bykv.vk.openvk.component.video.cache.disk.ConnectionConfig;
import com.bykv.vk.openvk.component.video.cache.disk.DirectoryCache;
import com.bykv.vk.openvk.component.video.cache.disk.LruDiskCache;
import com.bykv.vk.openvk.component.video.cache2.CacheUtils;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.pool.CacheExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PreloadManager {

    private static volatile PreloadManager instance;

    /**
     * Read once into a local by preloadWithHeaders; while it is null every preload returns without
     * doing anything.
     */
    private volatile VideoCache listener;

    /**
     * Chosen by preloadWithHeaders when isPrimary is true; secondaryCache is chosen otherwise, and
     * a null choice makes the preload return early.
     */
    private volatile DirectoryCache primaryCache;

    private volatile LruDiskCache secondaryCache;

    /**
     * Written together with currentKey by setCurrentKey. Mode 1 blocks a new request only when the
     * request's cache type matches this flag and its cache key equals currentKey.
     */
    private volatile boolean cacheFlag;
    /**
     * A non-null value switches preloadWithHeaders into the mode-dependent filtering.
     */
    private volatile String currentKey;

    private volatile CacheLoader primaryLoader;

    private volatile CacheLoader fallbackLoader;

    /**
     * Maps cache type (0 or 1, both created in the constructor) to the tasks tracked for it, keyed
     * by cache key. When pendingRequests is also locked, it is taken inside this lock and never
     * the other way round.
     */
    private final SparseArray<Map<String, CacheDownloadTask>> taskMap = new SparseArray<>(2);

    /**
     * Requests deferred in mode 3, replayed when the current key is cleared. A request equal to
     * one already waiting (same type, key flag, minSize and url) is not added again, and the first
     * copy is kept.
     */
    private final HashSet<RequestKey> pendingRequests = new HashSet<>();

    /**
     * Default minimum length in bytes, 160 * 1024 = 163840, used when a caller passes minSize <=
     * 0.
     */
    private volatile int minCacheSize = 160 * 1024;

    private final CacheDownloadTask.DownloadListener2 taskCallback = new CacheDownloadTask.DownloadListener2() {
        // Removes the finished task's entry under the taskMap lock, choosing the map by
        // getSourceType() and the entry by videoUrl.
        @Override
        public void onFinished(CacheDownloadTask task) {
            int sourceType = task.getSourceType();
            synchronized (taskMap) {
                Map<String, CacheDownloadTask> map = taskMap.get(sourceType);
                if (map != null) {
                    map.remove(task.videoUrl);
                }
            }
            if (ProxyManager.DEBUG) {
                Log.d(decrypt_string.decrypt(new int[]{61256, 28, 9, 15, 23, 24, 26, 7, 16, 17, 23, 24, 58, 45, 36, 39, 41, 44, 45, 58}),
                        decrypt_string.decrypt(new int[]{46972, 29, 26, 8, 25, 14, 57, 4, 25, 31, 9, 8, 25, 80, 92, 23, 25, 5, 70, 92}) + task.videoUrl);
            }
        }
    };

    /**
     * Work queue shared with the executor; cancelAll clears it so tasks that were queued but not
     * yet started are dropped.
     */
    private final PoolQueue<Runnable> taskQueue = new PoolQueue<>();

    /**
     * Field initializers run before the constructor body, so taskQueue already exists here and the
     * constructor can bind it back to this executor.
     */
    private final ExecutorService executor = createExecutor(taskQueue);

    void setSecondaryCache(LruDiskCache c) {
        secondaryCache = c;
    }

    void setListener(VideoCache l) {
        listener = l;
    }

    /**
     * Non-positive sizes are ignored: setMinCacheSize(0) keeps the previous value.
     */
    public void setMinCacheSize(int size) {
        if (size > 0) {
            minCacheSize = size;
        }

        if (ProxyManager.DEBUG) {
            String msg = decrypt_string.decrypt(new int[]{23520, 173, 129, 152, 176, 146, 133, 140, 143, 129, 132, 179, 137, 154, 133, 218, 192})
                    + size;
            Log.i(decrypt_string.decrypt(new int[]{25277, 233, 252, 250, 226, 237, 239, 242, 229, 228, 226, 237, 207, 216, 209, 210, 220, 217, 216, 207}), msg);
        }
    }

    public synchronized void onStats(long totalCacheSize, long availableCapacity, long totalCount) {

    }

    /**
     * The queue must be bound before any task is offered, because PoolQueue.offer reads the
     * executor's pool counts. Both maps are created here, and preloadWithHeaders relies on this by
     * calling get without a null check.
     */
    private PreloadManager() {
        taskQueue.setExecutor((ThreadPoolExecutor) executor);
        taskMap.put(0, new HashMap<String, CacheDownloadTask>());
        taskMap.put(1, new HashMap<String, CacheDownloadTask>());
    }

    CacheLoader getPrimaryLoader() {
        return primaryLoader;
    }

    CacheLoader getFallbackLoader() {
        return fallbackLoader;
    }

    /**
     * Double-checked locking; instance is volatile, so a thread that sees it non-null also sees
     * the fully constructed object.
     */
    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the key and type flag. With null it replays the deferred requests and returns.
     * Otherwise it cancels tracked tasks by mode: modes 2 and 3 cancel all of them, mode 1 cancels
     * only the task under key in the type for isPrimary, and other modes cancel none.
     */
    void setCurrentKey(boolean isPrimary, String key) {
        this.currentKey = key;
        cacheFlag = isPrimary;

        if (ProxyManager.DEBUG) {
            String msg = decrypt_string.decrypt(new int[]{43819, 88, 78, 95, 104, 94, 89, 89, 78, 69, 95, 123, 71, 74, 82, 96, 78, 82, 7, 11}) + key;
            Log.i(decrypt_string.decrypt(new int[]{2155, 63, 42, 44, 52, 59, 57, 36, 51, 50, 52, 59, 25, 14, 7, 4, 10, 15, 14, 25}), msg);
        }

        if (key == null) {
            // The set is copied and cleared under its lock and replayed only after the lock is
            // released. preloadWithHeaders takes taskMap and then pendingRequests, so replaying
            // while holding pendingRequests would take the two locks in the opposite order.
            HashSet<RequestKey> toReplay = null;
            synchronized (pendingRequests) {
                if (!pendingRequests.isEmpty()) {
                    toReplay = new HashSet<>(pendingRequests);
                    pendingRequests.clear();
                }
            }
            if (toReplay != null) {
                for (RequestKey req : toReplay) {
                    // currentKey is now null, so the replayed request skips the mode checks.
                    // minSize was already resolved when the request was first deferred.
                    preloadWithHeaders(req.isPrimary, req.useRawKey, req.minSize, req.url, req.headers, req.extraUrls);
                    if (ProxyManager.DEBUG) {
                        Log.i(decrypt_string.decrypt(new int[]{43934, 202, 223, 217, 193, 206, 204, 209, 198, 199, 193, 206, 236, 251, 242, 241, 255, 250, 251, 236}),
                                decrypt_string.decrypt(new int[]{24446, 13, 27, 10, 61, 11, 12, 12, 27, 16, 10, 46, 18, 31, 7, 53, 27, 7, 82, 94, 12, 27, 13, 11, 19, 27, 94, 14, 12, 27, 18, 17, 31, 26, 68, 94}) + req.url);
                    }
                }
            }
            return;
        }

        // The mode is read once, so every case below sees the same value.
        int mode = ProxyManager.timeout;
        switch (mode) {
            // Modes 2 and 3 cancel every running task; mode 3 also keeps their requests for replay
            case 3:
            case 2: {
                // Tasks are gathered and the maps cleared under the lock; markStarted is called on
                // them afterwards, outside it.
                HashSet<CacheDownloadTask> running = null;
                synchronized (taskMap) {
                    int size = taskMap.size();
                    for (int i = 0; i < size; i++) {
                        int type = taskMap.keyAt(i);
                        Map<String, CacheDownloadTask> map = taskMap.get(type);
                        if (map == null) {
                            continue;
                        }
                        Collection<CacheDownloadTask> tasks = map.values();
                        if (tasks != null && !tasks.isEmpty()) {
                            if (running == null) {
                                running = new HashSet<>();
                            }
                            running.addAll(tasks);
                        }
                        map.clear();
                    }
                }
                if (running != null && !running.isEmpty()) {
                    for (CacheDownloadTask task : running) {
                        task.markStarted();
                        if (ProxyManager.DEBUG) {
                            Log.i(decrypt_string.decrypt(new int[]{7251, 7, 18, 20, 12, 3, 1, 28, 11, 10, 12, 3, 33, 54, 63, 60, 50, 55, 54, 33}),
                                    decrypt_string.decrypt(new int[]{32069, 54, 32, 49, 6, 48, 55, 55, 32, 43, 49, 21, 41, 36, 60, 14, 32, 60, 105, 101, 38, 36, 43, 38, 32, 41, 101, 53, 55, 32, 41, 42, 36, 33, 127, 101}) + task.playId);
                        }
                    }
                    // Only mode 3 keeps the cancelled work: each task's mState, cast to
                    // RequestKey, goes back into pendingRequests when it is non-null.
                    if (mode == 3) {
                        synchronized (pendingRequests) {
                            for (CacheDownloadTask task : running) {
                                RequestKey tag = (RequestKey) task.mState;
                                if (tag != null) {
                                    pendingRequests.add(tag);
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Mode 1 cancels only the task for the current key
            case 1: {
                CacheDownloadTask running = null;
                synchronized (taskMap) {
                    // The key is looked up exactly as given, so it must have the same form (hashed
                    // or raw) as the cache key the task was stored under.
                    int type = CacheType.typeOf(isPrimary);
                    Map<String, CacheDownloadTask> map = taskMap.get(type);
                    if (map != null) {
                        running = map.remove(key);
                    }
                }
                if (running != null) {
                    running.markStarted();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same as preloadWithHeaders with no extra headers.
     */
    public void preload(boolean isPrimary, boolean useRawKey, int minSize, String fileKey, String... urlList) {
        preloadWithHeaders(isPrimary, useRawKey, minSize, fileKey, null, urlList);
    }

    /**
     * fileKey is both the source of the cache key and the URL given to the task, and urlList
     * supplies the download sources. Returns early if the chosen cache or the listener is missing,
     * if fileKey is empty, or if urlList is empty.
     */
    public void preloadWithHeaders(boolean isPrimary, boolean useRawKey, int minSize, String fileKey, Map<String, String> headers, String... urlList) {
        String cacheKey = fileKey;
        if (ProxyManager.DEBUG) {
            Log.d(decrypt_string.decrypt(new int[]{34728, 252, 233, 239, 247, 248, 250, 231, 240, 241, 247, 248, 218, 205, 196, 199, 201, 204, 205, 218}),
                    decrypt_string.decrypt(new int[]{51705, 137, 139, 156, 149, 150, 152, 157, 217, 138, 141, 152, 139, 141, 217, 79608, 79608, 79608, 79608}));
        }

        // The volatile fields are read once into locals so the null check and the later use see
        // the same objects.
        ConnectionConfig cache = isPrimary ? primaryCache : secondaryCache;
        VideoCache listener = this.listener;

        if (cache == null || listener == null) {
            if (ProxyManager.DEBUG) {
                Log.e(decrypt_string.decrypt(new int[]{43683, 247, 226, 228, 252, 243, 241, 236, 251, 250, 252, 243, 209, 198, 207, 204, 194, 199, 198, 209}),
                        decrypt_string.decrypt(new int[]{40308, 23, 21, 23, 28, 17, 84, 27, 6, 84, 2, 29, 16, 17, 27, 36, 6, 27, 12, 13, 48, 54, 84, 26, 1, 24, 24, 84, 29, 26, 84, 36, 6, 17, 24, 27, 21, 16, 17, 6, 85, 85, 85}));
            }
            return;
        }
        if (TextUtils.isEmpty(fileKey) || urlList == null || urlList.length <= 0) {
            return;
        }

        if (minSize <= 0) {
            minSize = minCacheSize;
        }
        // Unless useRawKey is set, the cache key is the hash of fileKey; removeTask derives its
        // key the same way.
        if (!useRawKey) {
            cacheKey = DigestUtil.hashString(fileKey);
        }

        // With minSize 163840, a cached file of 200000 bytes ends the request here, while one of
        // 100000 bytes goes on to a download.
        File hit = cache.peekFile(cacheKey);
        if (hit != null && hit.length() >= minSize) {
            if (ProxyManager.DEBUG) {
                String msg = decrypt_string.decrypt(new int[]{25164, 34, 35, 108, 34, 41, 41, 40, 108, 60, 62, 41, 32, 35, 45, 40, 96, 108, 42, 37, 32, 41, 108, 63, 37, 54, 41, 118, 108})
                        + hit.length() + decrypt_string.decrypt(new int[]{62727, 43, 39, 105, 98, 98, 99, 39, 119, 117, 98, 107, 104, 102, 99, 39, 116, 110, 125, 98, 61, 39}) + minSize;
                Log.i(decrypt_string.decrypt(new int[]{52451, 183, 162, 164, 188, 179, 177, 172, 187, 186, 188, 179, 145, 134, 143, 140, 130, 135, 134, 145}), msg);
            }
            return;
        }
        // An open proxy connection for the same type and cache key takes precedence, and no task
        // is started.
        if (VideoProxyServer.getInstance().hasConnection(CacheType.typeOf(isPrimary), cacheKey)) {
            if (ProxyManager.DEBUG) {
                Log.w(decrypt_string.decrypt(new int[]{36605, 169, 188, 186, 162, 173, 175, 178, 165, 164, 162, 173, 143, 152, 145, 146, 156, 153, 152, 143}),
                        decrypt_string.decrypt(new int[]{5997, 5, 12, 30, 77, 31, 24, 3, 3, 4, 3, 10, 77, 29, 31, 2, 21, 20, 77, 25, 12, 30, 6, 65, 77, 30, 6, 4, 29, 77, 29, 31, 8, 1, 2, 12, 9, 77, 11, 2, 31, 77, 6, 8, 20, 87, 77}) + fileKey);
            }
            return;
        }

        CacheDownloadTask task;
        synchronized (taskMap) {
            // Checking and inserting under one lock means two concurrent calls for the same type
            // and key create only one task.
            Map<String, CacheDownloadTask> map = taskMap.get(isPrimary ? 1 : 0);
            if (map.containsKey(cacheKey)) {
                return;
            }

            RequestKey requestKey = new RequestKey(isPrimary, useRawKey, minSize, fileKey, headers, urlList);
            String activeKey = currentKey;
            // A non-null currentKey means the mode applies: mode 3 defers the request, mode 2
            // drops it, mode 1 drops it only for the same type and cache key, and any other mode
            // lets it through.
            boolean current = activeKey != null;
            if (current) {
                int mode = ProxyManager.timeout;
                if (mode == 3) {
                    synchronized (pendingRequests) {
                        // The RequestKey holds the original fileKey and urlList rather than the
                        // hashed key, so the replay repeats the whole call.
                        pendingRequests.add(requestKey);
                    }
                    if (ProxyManager.DEBUG) {
                        String msg = decrypt_string.decrypt(new int[]{17654, 149, 151, 152, 149, 147, 154, 214, 134, 132, 147, 154, 153, 151, 146, 204, 214}) + fileKey
                                + decrypt_string.decrypt(new int[]{12912, 92, 80, 17, 20, 20, 80, 4, 31, 80, 0, 21, 30, 20, 25, 30, 23, 80, 1, 5, 21, 5, 21});
                        Log.w(decrypt_string.decrypt(new int[]{15767, 195, 214, 208, 200, 199, 197, 216, 207, 206, 200, 199, 229, 242, 251, 248, 246, 243, 242, 229}), msg);
                    }
                    return;
                }
                if (mode == 2) {
                    if (ProxyManager.DEBUG) {
                        String msg = decrypt_string.decrypt(new int[]{61295, 12, 14, 1, 12, 10, 3, 79, 31, 29, 10, 3, 0, 14, 11, 85, 79}) + fileKey;
                        Log.w(decrypt_string.decrypt(new int[]{49917, 169, 188, 186, 162, 173, 175, 178, 165, 164, 162, 173, 143, 152, 145, 146, 156, 153, 152, 143}), msg);
                    }
                    return;
                }
                if (mode == 1 && cacheFlag == isPrimary && activeKey.equals(cacheKey)) {
                    if (ProxyManager.DEBUG) {
                        Log.w(decrypt_string.decrypt(new int[]{14694, 50, 39, 33, 57, 54, 52, 41, 62, 63, 57, 54, 20, 3, 10, 9, 7, 2, 3, 20}),
                                decrypt_string.decrypt(new int[]{43397, 230, 228, 235, 230, 224, 233, 165, 245, 247, 224, 233, 234, 228, 225, 191, 165}) + fileKey
                                        + decrypt_string.decrypt(new int[]{6172, 48, 60, 117, 104, 60, 117, 111, 60, 108, 112, 125, 101, 117, 114, 123}));
                    }
                    return;
                }
            }

            List<ProxyPlaylist.PlaylistEntry> headerString = null;
            // Headers are converted, filtered by CacheUtils and copied into fresh entries,
            // skipping null ones; if filtering returns null, the task gets no headers.
            List<ProxyPlaylist.PlaylistEntry> filteredHeaders = CacheUtils.filterHeaders(CacheUtils.toHeaderList(headers));
            if (filteredHeaders != null) {
                headerString = new ArrayList<>(filteredHeaders.size());
                int size = filteredHeaders.size();
                for (int i = 0; i < size; i++) {
                    ProxyPlaylist.PlaylistEntry h = filteredHeaders.get(i);
                    if (h != null) {
                        headerString.add(new ProxyPlaylist.PlaylistEntry(h.name, h.value));
                    }
                }
            }

            // The task carries requestKey as its tag and taskCallback as its finish listener.
            task = new CacheDownloadTask.Builder()
                    .setConnection(cache)
                    .setCache(listener)
                    .setUrl(fileKey)
                    .setFilePath(cacheKey)
                    .setSource(new UrlQueue(CacheUtils.filterValidUrls(urlList)))
                    .setHeaders(headerString)
                    .setSizeLimit(minSize)
                    .setListener(taskCallback)
                    .setTag(requestKey)
                    .build();
            // The task is stored before it is executed, so a repeated call finds it at the
            // containsKey check even while it is still queued.
            map.put(cacheKey, task);
        }

        // Executed after taskMap is released, so queueing work does not hold the map lock.
        executor.execute(task);
    }

    /**
     * Cancels by the hashed key in the type selected by isPrimary false, which matches preloads
     * made with both flags false.
     */
    public void cancel(String fileKey) {
        removeTask(false, false, fileKey);
    }

    /**
     * The key is derived the same way as in preloadWithHeaders. The removal and markStarted run
     * inside an AsyncTask2 passed to CacheUtils.runTaskSafely, and a key that is not tracked does
     * nothing.
     */
    public void removeTask(final boolean isPrimary, final boolean useRawKey, final String fileKey) {
        if (TextUtils.isEmpty(fileKey)) return;
        CacheUtils.runTaskSafely(new AsyncTask2(decrypt_string.decrypt(new int[]{8203, 104, 106, 101, 104, 110, 103, 43, 105, 43, 105, 43, 88})) {
            @Override
            public void run() {
                CacheDownloadTask task = null;
                synchronized (taskMap) {
                    int type = CacheType.typeOf(isPrimary);
                    Map<String, CacheDownloadTask> map = taskMap.get(type);
                    if (map != null) {
                        String key = useRawKey ? fileKey : DigestUtil.hashString(fileKey);
                        task = map.remove(key);
                    }
                }
                if (task != null) {
                    task.markStarted();
                }
            }
        });
    }

    /**
     * Untracks every task in both types and clears the shared queue under the lock, so waiting
     * tasks are removed from it. It then calls markStarted on each collected task outside the
     * lock.
     */
    public void cancelAll() {
        CacheUtils.runTaskSafely(new AsyncTask2(decrypt_string.decrypt(new int[]{18047, 28, 30, 17, 28, 26, 19, 62, 19, 19})) {
            @Override
            public void run() {
                List<CacheDownloadTask> pending = new ArrayList<>();
                synchronized (taskMap) {
                    int size = taskMap.size();
                    for (int i = 0; i < size; i++) {
                        int type = taskMap.keyAt(i);
                        Map<String, CacheDownloadTask> map = taskMap.get(type);
                        if (map == null) {
                            continue;
                        }
                        pending.addAll(map.values());
                        map.clear();
                    }
                    taskQueue.clear();
                }

                for (CacheDownloadTask task : pending) {
                    task.markStarted();
                    if (ProxyManager.DEBUG) {
                        String msg = decrypt_string.decrypt(new int[]{30429, 141, 175, 184, 177, 178, 188, 185, 137, 188, 174, 182, 231, 253})
                                + task + decrypt_string.decrypt(new int[]{12601, 21, 25, 90, 88, 87, 90, 92, 85, 92, 93, 24, 24, 24});
                        Log.w(decrypt_string.decrypt(new int[]{55343, 123, 110, 104, 112, 127, 125, 96, 119, 118, 112, 127, 93, 74, 67, 64, 78, 75, 74, 93}), msg);
                    }
                }
            }
        });
    }

    /**
     * The pool has 0 core threads and a maximum of 1 to 4 threads, based on the CPU count. For
     * example, 8 CPUs give 4, 2 give 2, and a reported 0 gives 1. Because there are no core
     * threads, every idle thread ends after 60 seconds.
     */
    private static ExecutorService createExecutor(final PoolQueue<Runnable> queue) {
        int cores = CacheUtils.availableCpuCount();
        if (cores < 1) {
            cores = 1;
        } else if (cores > 4) {
            cores = 4;
        }
        return new CacheExecutor(0, cores,
                60L, TimeUnit.SECONDS, queue, new PriorityThreadFactory(), new RejectedExecutionHandler() {
            // Reached, for example, when PoolQueue.offer refused the task and the pool could not
            // add a thread. The task is pushed to the queue front instead of being lost, and any
            // error is only printed.
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                try {
                    queue.offerFirst(runnable);
                    if (ProxyManager.DEBUG) {
                        Log.i(decrypt_string.decrypt(new int[]{51989, 65, 84, 82, 74, 69, 71, 90, 77, 76, 74, 65, 65}),
                                decrypt_string.decrypt(new int[]{8693, 129, 148, 134, 158, 213, 135, 144, 159, 144, 150, 129, 144, 145, 213, 156, 155, 213, 133, 135, 144, 153, 154, 148, 145, 144, 135, 217, 213, 133, 128, 129, 213, 147, 156, 135, 134, 129, 212, 212, 212}));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Steers the pool: it refuses tasks while every thread is busy and the pool can still grow,
     * which makes the executor add a thread. Otherwise it inserts the task at the head.
     */
    static final class PoolQueue<T> extends LinkedBlockingDeque<T> {

        /**
         * Set once by setExecutor; offer dereferences it, so it must be bound before any task is
         * queued.
         */
        private ThreadPoolExecutor executor;

        private PoolQueue() {
        }

        /**
         * Accepts exactly one non-null executor: null throws NullPointerException and a second
         * call throws IllegalStateException.
         */
        public void setExecutor(ThreadPoolExecutor executor) {
            synchronized (this) {
                if (this.executor == null) {
                    if (executor == null) {
                        throw new NullPointerException(decrypt_string.decrypt(new int[]{51685, 128, 157, 128, 134, 144, 145, 138, 151, 197, 132, 151, 130, 144, 136, 128, 139, 145, 197, 134, 132, 139, 194, 145, 197, 135, 128, 197, 139, 144, 137, 137, 196}));
                    }
                    this.executor = executor;
                } else {
                    throw new IllegalStateException(decrypt_string.decrypt(new int[]{28649, 176, 134, 156, 201, 138, 136, 135, 201, 134, 135, 133, 144, 201, 138, 136, 133, 133, 201, 154, 140, 157, 172, 145, 140, 138, 156, 157, 134, 155, 193, 192, 201, 134, 135, 138, 140, 200}));
                }
            }
        }

        @Override
        public boolean offer(T t) {
            synchronized (this) {
                // With pool size 2, maximum 4 and 2 active threads, offer returns false and a
                // third thread starts. At size 4 of 4, the task is queued at the front.
                int size = this.executor.getPoolSize();
                int max = this.executor.getMaximumPoolSize();
                int active = this.executor.getActiveCount();
                // Refusing the task makes the executor start another thread while below its maximum size
                if (active >= size && size < max) {
                    if (ProxyManager.DEBUG) {
                        Log.i(decrypt_string.decrypt(new int[]{45083, 79, 90, 92, 68, 75, 73, 84, 67, 66, 68, 79, 79}),
                                decrypt_string.decrypt(new int[]{27926, 117, 100, 115, 119, 98, 115, 54, 120, 115, 97, 54, 102, 100, 115, 122, 121, 119, 114, 115, 100, 54, 98, 126, 100, 115, 119, 114}));
                    }
                    return false;
                }
            }
            // The pool takes from the head of the deque, so waiting tasks run newest first.
            return offerFirst(t);
        }
    }

    /**
     * Holds everything needed to repeat a deferred preload call. Equality and hashing use only
     * isPrimary, useRawKey, minSize and url; headers and extraUrls are ignored.
     */
    private static final class RequestKey {
        final boolean isPrimary;
        final boolean useRawKey;
        final int minSize;
        final String url;
        final Map<String, String> headers;
        final String[] extraUrls;

        RequestKey(boolean isPrimary, boolean useRawKey, int minSize, String url, Map<String, String> headers, String[] extraUrls) {
            this.isPrimary = isPrimary;
            this.useRawKey = useRawKey;
            this.minSize = minSize;
            this.url = url;
            this.headers = headers;
            this.extraUrls = extraUrls;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RequestKey that = (RequestKey) o;
            if (isPrimary != that.isPrimary) return false;
            if (useRawKey != that.useRawKey) return false;
            if (minSize != that.minSize) return false;
            // url is never null for keys built in preloadWithHeaders, which returns on an empty
            // fileKey before creating one.
            return url.equals(that.url);
        }

        @Override
        public int hashCode() {
            // Combines the same four fields as equals, so equal keys hash alike.
            int result = isPrimary ? 1 : 0;
            result = 31 * result + (useRawKey ? 1 : 0);
            result = 31 * result + minSize;
            result = 31 * result + url.hashCode();
            return result;
        }
    }
}
