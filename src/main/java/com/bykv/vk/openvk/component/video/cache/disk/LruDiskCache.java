/*
 * Keeps a size-bounded, least-recently-used set of files in one directory, tracked only by key in
 * an access-ordered map, with no file data held in memory. Files already on disk are indexed
 * oldest-first on a background task, getFile registers new keys, and each addition or limit change
 * reschedules a delayed trim. A trim renames evicted files under the lock, drops their keys, tells
 * listeners and deletes the renamed files later. Keys held through retain are skipped until
 * released.
 */
package com.bykv.vk.openvk.component.video.cache.disk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.proxy.PreloadManager;
import com.bykv.vk.openvk.component.video.proxy.ProxyManager;
import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** 封装了文件系统的Lru cache 无内存缓存 */
public class LruDiskCache extends ConnectionConfig {

    /**
     * Access-ordered: each get or put moves the key to the end, so iteration starts at the least
     * recently used entry. Because get also reorders, even lookups take the write lock.
     */
    private final LinkedHashMap<String, File> fileMap = new LinkedHashMap<>(0, 0.75f, true);

    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

    private final Set<Listener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<Listener, Boolean>());

    /**
     * Default limit is 100 * 1024 * 1024 = 104857600 bytes.
     */
    private volatile long maxSize = 100 * 1024 * 1024;
    /**
     * Fraction of the limit a trim shrinks to; with 100 MB and 0.5, a trim that starts above 100
     * MB stops at or below 50 MB.
     */
    private volatile float trimRatio = 0.5f;

    private final ReferenceCounter refCounter = new ReferenceCounter();

    /**
     * Posted on the main looper only to delay and collapse requests; the size scan and renames run
     * on a separate task.
     */
    private final Runnable trimTask = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{29112, 219, 212, 221, 217, 214, 205, 200, 251, 213, 220}), 1) {
                @Override
                public void run() {
                    trimTo(maxSize);
                }
            });
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 设定的cache目录 */
    public final File cacheDir;

    /**
     * Throws IOException when the directory is null, missing, not a directory, or not both
     * readable and writable, putting each check's result in the message.
     */
    public LruDiskCache(File cacheDir) throws IOException {
        if (cacheDir == null
                || !cacheDir.exists()
                || !cacheDir.isDirectory()
                || !cacheDir.canRead()
                || !cacheDir.canWrite()) {
            String msg = cacheDir == null
                    ? decrypt_string.decrypt(new int[]{37712, 112, 52, 57, 34, 112, 62, 37, 60, 60})
                    : decrypt_string.decrypt(new int[]{12012, 137, 148, 133, 159, 152, 159, 214, 204}) + cacheDir.exists()
                    + decrypt_string.decrypt(new int[]{10226, 222, 210, 155, 129, 182, 155, 128, 151, 145, 134, 157, 128, 139, 200, 210}) + cacheDir.isDirectory()
                    + decrypt_string.decrypt(new int[]{48795, 183, 187, 248, 250, 245, 201, 254, 250, 255, 161, 187}) + cacheDir.canRead()
                    + decrypt_string.decrypt(new int[]{7630, 226, 238, 173, 175, 160, 153, 188, 167, 186, 171, 244, 238}) + cacheDir.canWrite();
            throw new IOException(decrypt_string.decrypt(new int[]{42010, 126, 115, 104, 58, 127, 104, 104, 117, 104, 59, 58, 58}) + msg);
        }
        this.cacheDir = cacheDir;
        // Existing files are indexed off the caller's thread, so lookups right after construction
        // can miss them until loadFiles finishes.
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{22162, 214, 251, 225, 249, 222, 224, 231, 209, 243, 241, 250, 247}), 5) {
            @Override
            public void run() {
                loadFiles();
            }
        });
    }

    /** 添加清理cache回调 */
    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void loadFiles() {
        writeLock.lock();
        try {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                // lastModified is read once per file so the comparator sees stable values
                // throughout the sort; only plain files are kept, subdirectories are skipped.
                final HashMap<File, Long> modified = new HashMap<>(files.length);
                ArrayList<File> fileList = new ArrayList<>(files.length);
                for (File file : files) {
                    if (file.isFile()) {
                        fileList.add(file);
                        modified.put(file, file.lastModified());
                    }
                }

                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        final long lv = modified.get(lhs);
                        final long rv = modified.get(rhs);
                        final long diff = lv - rv;
                        if (diff < 0) {
                            return -1;
                        } else if (diff > 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                // Inserted oldest first, so the earliest-modified files are the first trim
                // candidates. Keys are file names, matching new File(cacheDir, key) in getFile.
                for (File f : fileList) {
                    fileMap.put(keyOf(f), f);
                }
            }
        } finally {
            writeLock.unlock();
        }
        // Checks soon whether the files already on disk exceed maxSize.
        scheduleTrim();
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        scheduleTrim();
    }

    private void scheduleTrim() {
        // Removing the pending task first debounces: a burst of calls gives one trim 10 seconds
        // after the last.
        handler.removeCallbacks(trimTask);
        handler.postDelayed(trimTask, 10_000);
    }

    /**
     * Cancels preloads, drops VideoCache records of type 0, cancels any pending delayed trim and
     * trims to zero, which evicts every unretained file.
     */
    public void clearCache() {
        PreloadManager.getInstance().cancelAll();
        Context context = ProxyManager.getContext();
        if (context != null) {
            VideoCache.getInstance(context).deleteByType(0);
        }
        handler.removeCallbacks(trimTask);
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{20246, 117, 122, 115, 119, 100}), 1) {
            @Override
            public void run() {
                trimTo(0);
            }
        });
    }

    @Override
    public void retain(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Each retain needs a matching release; while the count is above zero trimTo skips the
            // key.
            refCounter.retain(key);
        }
    }

    @Override
    public void release(String key) {
        if (!TextUtils.isEmpty(key)) {
            refCounter.release(key);
        }
    }

    @Override
    public File getFile(String key) {
        writeLock.lock();
        File f = fileMap.get(key);
        writeLock.unlock();
        if (f != null) {
            return f;
        }
        // An unknown key gets a File under cacheDir that need not exist yet; it is registered at
        // once so the next trim counts it, and listeners are told of the new key.
        File res = new File(cacheDir, key);
        writeLock.lock();
        fileMap.put(key, res);
        writeLock.unlock();
        for (Listener listener : listeners) {
            listener.onFileAdded(key);
        }
        scheduleTrim();
        return res;
    }

    /**
     * Returns null both when the key is unknown and when the lock is not free right away.
     */
    @Override
    public File peekFile(String key) {
        if (!writeLock.tryLock()) {
            return null;
        }
        // A hit also marks the key as recently used.
        File f = fileMap.get(key);
        writeLock.unlock();
        return f;
    }

    private void trimTo(long size) {
        final HashSet<File> fileSet = new HashSet<>();
        HashSet<String> keysToRemove = null;
        writeLock.lock();
        try {
            // File.length is 0 for a file not written yet, so such entries add nothing.
            long realSize = 0;
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                final File file = entry.getValue();
                realSize += file.length();
            }
            // Within the limit nothing is evicted; finally still unlocks, and the method returns
            // before notifying listeners.
            if (realSize <= size) {
                return;
            }

            // Eviction goes on until the total reaches size * trimRatio; size 0 from clearCache
            // gives minSize 0, so every unretained file goes.
            final long minSize = (long) (size * trimRatio);
            keysToRemove = new HashSet<>();
            for (Iterator<Map.Entry<String, File>> iterator = fileMap.entrySet().iterator(); iterator.hasNext(); ) {
                final Map.Entry<String, File> entry = iterator.next();
                final File file = entry.getValue();
                // Entries whose file is gone are dropped without counting toward the freed bytes.
                if (file == null || !file.exists()) {
                    keysToRemove.add(entry.getKey());
                    continue;
                }
                final String key = keyOf(file);
                if (refCounter.isRetained(key)) {
                    continue;
                }
                final long fileSize = file.length();
                final String targetPath = file.getAbsolutePath() + decrypt_string.decrypt(new int[]{60864, 237, 180, 173, 176});
                final File targetFile = new File(targetPath);
                // Renaming under the lock moves the file off its key's path at once, so deletion
                // can happen later off the lock. A failed rename keeps the entry.
                boolean copy = file.renameTo(targetFile);
                if (!copy) {
                    continue;
                }
                fileSet.add(targetFile);
                realSize -= fileSize;
                keysToRemove.add(entry.getKey());
                // Example: total 120 MB, minSize 50 MB; least recently used unretained files are
                // moved out until at most 50 MB remain or the entries run out.
                if (realSize <= minSize) {
                    break;
                }
            }

            // Removing through the map while iterating its entry set would throw
            // ConcurrentModificationException, so keys are collected first.
            for (String key : keysToRemove) {
                fileMap.remove(key);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            writeLock.unlock();
        }

        // Called outside the lock with every removed key, including those whose file was already
        // missing.
        for (Listener l : listeners) {
            l.onFilesRemoved(keysToRemove);
        }

        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{9805, 57, 63, 36, 32, 30, 36, 55, 40}), 1) {
            @Override
            public void run() {
                for (File file : fileSet) {
                    try {
                        file.delete();
                    } catch (Throwable ignore) {
                    }
                }
            }
        });
    }

    private String keyOf(File file) {
        return file.getName();
    }

    public interface Listener {
        void onFileAdded(String key);

        void onFilesRemoved(Set<String> keys);
    }

    /**
     * Counts retains per key under its own monitor; a key is present only while its count is at
     * least one.
     */
    private static final class ReferenceCounter {
        private final Map<String, Integer> counters = new HashMap<>();

        synchronized void retain(String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            final Integer count = counters.get(key);
            if (count == null) {
                counters.put(key, 1);
            } else {
                counters.put(key, count + 1);
            }
        }

        synchronized void release(String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            final Integer count = counters.get(key);
            if (count != null) {
                // Dropping the key at one keeps isRetained a plain containsKey check; releasing an
                // unretained key does nothing.
                if (count == 1) {
                    counters.remove(key);
                } else {
                    counters.put(key, count - 1);
                }
            }
        }

        synchronized boolean isRetained(String key) {
            return !TextUtils.isEmpty(key) && counters.containsKey(key);
        }
    }
}
