/*
 * Keeps a cache of downloaded files that is bounded by size and age, keyed by a hash of each url,
 * with an index file on disk that records every state change. cacheFile moves a finished download
 * from its place under the app cache dir into the cache directory and records it, and loadFile
 * answers whether a url of a given size is cached and complete. init rebuilds the in-memory map
 * from the index, an append-only log that is replayed line by line. trimCache evicts expired
 * entries, then the oldest ones, before each new file is stored. Every read and write of the map
 * happens under the static lock, and each change after loading is paired with a writeEntry append.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.DownloadFileUtils;
import com.vivo.mobilead.util.HashUtils;
import com.vivo.mobilead.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CacheManager2 {
    //最大缓存大小，单位B
    private long maxSize;
    //触发清理的时间，单位毫秒
    private long expireTime;
    //缓存文件索引，key为url的hash，value为缓存值
    private final LinkedHashMap<String, CacheEntry> entries;
    /**
     * Sum of the sizes of unexpired entries, rebuilt at the start of each trimCache pass and reset
     * to 0 when under the limit; only trimCache reads it.
     */
    private long totalSize;
    //全局锁
    private static final byte[] lock = new byte[0];
    private static CacheManager2 instance = new CacheManager2();

    public static CacheManager2 getInstance() {
        return instance;
    }

    private CacheManager2() {
        // Default limit is 3000 KB, that is 3000 × 1024 = 3,072,000 bytes.
        maxSize = 3000L * 1024;
        // Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000, which still fits in
        // int arithmetic.
        expireTime = 3 * 24 * 60 * 60 * 1000;
        entries = new LinkedHashMap<>();
        Collections.synchronizedMap(entries);
    }

    /**
     * 缓存文件
     *
     * @param context
     * @param url
     */
    public boolean cacheFile(Context context, String url, long size) {
        if (context == null || TextUtils.isEmpty(url) || size <= 0) {
            return false;
        }
        // The stored file name and the map key are both derived from the url, so a repeat call for
        // one url looks up the same record.
        String fileName = DownloadFileUtils.encodeBase64(url);
        String key = HashUtils.hash(url);
        CacheEntry entry = newEntry(fileName, key, size);
        synchronized (lock) {
            // Trimming runs before the lookup, so an expired record for this url whose file was
            // deleted is treated as absent.
            trimCache(context);
            CacheEntry e = entries.get(key);
            // A known url is refreshed when the recorded size is within 9 bytes of the new one;
            // otherwise the old record is marked, logged and replaced.
            if (e != null) {
                //有相同缓存文件
                if (isNear(e.size, size)) {
                    //大小相同，重置缓存
                    putEntry(entry, decrypt_string.decrypt(new int[]{30807, 2}), key, context);
                } else {
                    //大小不同，清除失效缓存文件，缓存新文件
                    e.state = decrypt_string.decrypt(new int[]{46746, 200});
                    // The outgoing record gets its own state and time, so the log shows its
                    // removal before the new record is appended.
                    e.timestamp = System.currentTimeMillis();
                    deleteFile(context, fileName);
                    entries.remove(key);
                    writeEntry(context, e);

                    // If the move fails, the old record is already gone from the map and the log,
                    // so the url ends up uncached.
                    if (moveToBackup(context, url)) {
                        putEntry(entry, decrypt_string.decrypt(new int[]{36779, 234}), key, context);
                    } else {
                        return false;
                    }
                }
                return true;
            }
            //没有缓存过，直接缓存
            if (moveToBackup(context, url)) {
                putEntry(entry, decrypt_string.decrypt(new int[]{20999, 70}), key, context);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 添加缓存项
     *
     * @param entry
     * @param state
     * @param key
     * @param context
     */
    private void putEntry(CacheEntry entry, String state, String key, Context context) {
        // The state is set before both the map update and the log append, so the appended line
        // carries it; a put on an existing key keeps that key's original position in the
        // LinkedHashMap.
        entry.state = state;
        entries.put(key, entry);
        writeEntry(context, entry);
    }

    /**
     * 设置过期时间，单位分钟
     *
     * @param minutes
     */
    public void setExpireMinutes(int minutes) {
        // Example: 5 gives 300,000 ms; 0 or a negative value falls back to 60,000 ms, one minute.
        this.expireTime = minutes > 0 ? minutes * 60 * 1000L : 60000;
    }

    /**
     * 清理过期的缓存
     *
     * @param context
     */
    private void trimCache(Context context) {
        if (entries == null || entries.size() == 0)
            return;
        totalSize = 0;
        Iterator<String> keys = entries.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            CacheEntry cacheEntry = entries.get(key);
            if (cacheEntry != null) {
                long l = System.currentTimeMillis();
                // An entry expires when more than expireTime ms have passed since its last state
                // change, not since it was first stored.
                if (l - cacheEntry.timestamp > expireTime) {
                    // If the file cannot be deleted (File.delete also returns false when the file
                    // is absent), the entry stays in the map and is neither logged as removed nor
                    // counted in the total.
                    if (deleteFile(context, cacheEntry.fileName)) {
                        cacheEntry.state = decrypt_string.decrypt(new int[]{51966, 186});
                        cacheEntry.timestamp = System.currentTimeMillis();
                        writeEntry(context, cacheEntry);
                        // Removing through the iterator keeps the iteration valid; calling
                        // entries.remove here would make the next call to next() throw
                        // ConcurrentModificationException.
                        keys.remove();
                    }
                } else {
                    totalSize += cacheEntry.size;
                }
            }
        }
        int size = entries.size();
        // Size eviction runs only when over the limit with at least two entries left, so a single
        // entry larger than maxSize is not evicted here.
        if (totalSize > maxSize && size > 1) {
            // Walks in insertion order, so the oldest-inserted entries go first. Example: maxSize
            // 3,072,000 with entries of 2,000,000 then 1,500,000 gives 3,500,000; deleting the
            // first leaves 1,500,000 and the loop stops.
            Iterator<Map.Entry<String, CacheEntry>> it = entries.entrySet().iterator();
            while (it.hasNext()) {
                CacheEntry value = it.next().getValue();
                // Entries whose file cannot be deleted are skipped and keep their place.
                if (value == null || !deleteFile(context, value.fileName)) {
                    continue;
                }
                it.remove();
                size--;
                value.timestamp = System.currentTimeMillis();
                value.state = decrypt_string.decrypt(new int[]{12631, 5});
                writeEntry(context, value);
                totalSize -= value.size;
                // Stops as soon as the total is back within the limit or only one entry is left.
                if (totalSize <= maxSize || size == 1) {
                    break;
                }
            }
        } else {
            totalSize = 0;
        }
    }

    public boolean verifyFile(Context context, String url, long size) {
        // Delegates the size check to DownloadFileUtils and deletes the file for this url when it
        // is out of range; the cache map is not touched.
        if (DownloadFileUtils.isFileSizeInRange(context, url, size)) {
            return true;
        } else {
            DownloadFileUtils.deleteFile(url);
            return false;
        }
    }

    /**
     * 是否已经下载过了/是否下载成功了
     *
     * @param context
     * @param url
     * @return
     */
    public boolean loadFile(Context context, String url, long size) {
        String key = HashUtils.hash(url);
        CacheEntry e;
        synchronized (lock) {
            // Only the lookup is done under the lock; the completeness check below runs outside
            // it.
            e = entries.get(key);
        }

        // A url counts as cached only if its record exists, its recorded size is within 9 bytes of
        // the given size, and the download check agrees.
        if (e != null && isNear(e.size, size)) {
            return DownloadFileUtils.isDownloadedFileComplete(context, url, size);
        }

        return false;
    }

    /**
     * 获取缓存文件路径
     *
     * @param context
     * @param url
     * @return
     */
    private String getFilePath(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            String dir = decrypt_string.decrypt(new int[]{25252, 139, 197, 192, 224, 203, 211, 202, 200, 203, 197, 192, 139});
            // The file name is the encoded url, the same value cacheFile records as fileName.
            String path = context.getCacheDir() + dir + DownloadFileUtils.encodeBase64(url);
            // Below Android 7.0 (API 24) the file goes under external storage instead; if building
            // that path throws, the path from the line above is kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    path = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{12226, 237, 148, 171, 180, 173, 131, 166}) + dir + DownloadFileUtils.encodeBase64(url);
                } catch (Exception e) {
                    //忽略异常，使用默认值
                }
            }
            return path;
        }
        return decrypt_string.decrypt(new int[]{61415});
    }

    /**
     * 删除文件
     *
     * @param context
     * @param fileName
     * @return
     */
    private boolean deleteFile(Context context, String fileName) {
        // Files are located by name through DownloadFileUtils, not through getFilePath.
        String path = DownloadFileUtils.getFilePathByName(context, fileName);
        File file = new File(path);
        try {
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 将缓存文件移到备用目录
     *
     * @return true - 移动成功
     */
    private boolean moveToBackup(Context context, String url) {
        try {
            // The source is the download location from getCacheFilePath; the destination is the
            // cache path from getFilePath.
            File srcFile = new File(getCacheFilePath(context, url));
            File destFile = new File(getFilePath(context, url));
            if (srcFile.exists()) {
                // Renaming is tried first because it is cheap; it fails across file systems, such
                // as internal to external storage, which is when the copy is needed.
                if (srcFile.renameTo(destFile)) {
                    return true;
                }
                if (copyFile(srcFile, destFile)) {
                    // The source is removed only after a complete copy; the result of that delete
                    // is not checked.
                    srcFile.delete();
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Also returned when the source file does not exist or any step throws.
        return false;
    }

    private boolean copyFile(File src, File dest) {
        FileInputStream in = null;
        FileOutputStream out = null;
        boolean ok = false;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // A failed close loses written data, so it fails the copy.
            out.close();
            ok = true;
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(in, out);
        }
        if (!ok) {
            // A partial destination is removed so a failed copy does not leave a truncated file
            // there.
            dest.delete();
        }
        return ok;
    }

    private boolean isNear(long s, long d) {
        // Tolerance is strictly under 10 bytes each way. Example with d = 1000: 991 through 1009
        // match, 990 and 1010 do not.
        return s > d - 10 && s < d + 10;
    }

    /**
     * 创建缓存项
     *
     * @param fileName
     * @param key
     * @param size
     * @return
     */
    private CacheEntry newEntry(String fileName, String key, long size) {
        CacheEntry entry = new CacheEntry();
        entry.fileName = fileName;
        entry.key = key;
        entry.size = size;
        entry.timestamp = System.currentTimeMillis();
        return entry;
    }

    /**
     * 设置最大缓存大小，单位KB
     *
     * @param maxSizeKb
     */
    public void setMaxSizeKb(int maxSizeKb) {
        // Example: 3000 gives 3,072,000 bytes and a negative value gives 1024 bytes, while 0 gives
        // a limit of 0, so trimming evicts down to one entry.
        this.maxSize = maxSizeKb < 0 ? 1024 : ((long) maxSizeKb) * 1024;
    }

    /**
     * 设置最大可下载数量；范围为（1， 50）
     *
     * @param count
     */
    public void setMaxDownloads(int count) {
        // Clamps to 1 through 50 inclusive before passing it on. Example: 0 becomes 1 and 80
        // becomes 50.
        if (count < 1) {
            count = 1;
        }
        if (count > 50) {
            count = 50;
        }
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(count);
    }

    /**
     * 获得文件缓存路径
     *
     * @param context
     * @param url
     * @return
     */
    private String getCacheFilePath(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            return context.getCacheDir() + decrypt_string.decrypt(new int[]{8945, 222, 133, 148, 156, 129, 176, 149, 181, 158, 134, 159, 157, 158, 144, 149, 222}) + DownloadFileUtils.encodeBase64(url);
        }
        return decrypt_string.decrypt(new int[]{53288});
    }

    /**
     * 获得索引文件路径
     *
     * @param context
     * @return
     */
    private String getIndexPath(Context context) {
        // Needs a non-null context; createIndexFile, writeEntry and loadIndex check for one before
        // calling.
        return context.getCacheDir() + decrypt_string.decrypt(new int[]{11283, 60, 114, 119, 87, 124, 100, 125, 127, 124, 114, 119, 60})
                + decrypt_string.decrypt(new int[]{668, 246, 243, 233, 238, 242, 253, 240, 178, 240, 243, 251});
    }

    private boolean createIndexFile(Context context) {
        if (context == null)
            return false;
        String path = getIndexPath(context);
        File file = new File(path);
        if (file.exists())
            return true;
        else
            try {
                return file.createNewFile();
            } catch (Exception e) {
                return false;
            }
    }

    /**
     * 创建缓存目录
     *
     * @param context
     * @return
     */
    private boolean createCacheDir(Context context) {
        if (context == null)
            return false;
        String dir = decrypt_string.decrypt(new int[]{6387, 220, 146, 151, 183, 156, 132, 157, 159, 156, 146, 151, 220});
        String path = context.getCacheDir() + dir;
        // Same API 24 split as getFilePath, but here a failure switches to a fixed fallback path
        // rather than keeping the cache-dir path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                path = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{50354, 157, 228, 219, 196, 221, 243, 214}) + dir;
            } catch (Exception e) {
                path = decrypt_string.decrypt(new int[]{29115});
            }
        }
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            try {
                // mkdirs returns false when the directory already exists, so false does not mean
                // the directory is missing; init ignores the result.
                return file.mkdirs();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 写入索引文件
     *
     * @param context
     * @param e
     */
    private void writeEntry(Context context, CacheEntry e) {
        if (context == null || e == null)
            return;
        // Each call appends one line, and loadIndex lets later lines for a key override earlier
        // ones.
        File file = new File(getIndexPath(context));
        if (createIndexFile(context)) {
            String separator = decrypt_string.decrypt(new int[]{58958, 110, 110});
            // Fields are written in the order state, fileName, key, size, timestamp, which
            // parseEntry reads back by position.
            String entry = e.state + separator + e.fileName + separator + e.key + separator + e.size + separator + e.timestamp;
            FileWriter fw = null;
            try {
                // The true argument opens the file in append mode; write errors are swallowed, so
                // the log can miss a change that the map still holds.
                fw = new FileWriter(file, true);
                fw.write(entry + decrypt_string.decrypt(new int[]{65282, 8}));
            } catch (Exception ex) {
            } finally {
                if (fw != null)
                    try {
                        fw.close();
                    } catch (Exception ex) {
                    }
            }
        }
    }

    /**
     * 加载索引文件
     *
     * @param context
     * @param entries
     */
    private void loadIndex(Context context, LinkedHashMap<String, CacheEntry> entries) {
        if (context == null || entries == null)
            return;
        File file = new File(getIndexPath(context));
        // With no index there is nothing to load; an empty one is created for later appends.
        if (!file.exists()) {
            createIndexFile(context);
            return;
        }
        FileReader fr = null;
        try {
            fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String entry = null;
            int count = 0;
            while (true) {
                entry = br.readLine();
                // Reading stops at end of file or at the first empty line, so lines after a blank
                // one are ignored.
                if (TextUtils.isEmpty(entry))
                    break;
                count++;
                CacheEntry ce = parseEntry(entry);
                // Lines that do not parse into five usable fields are skipped but still count
                // toward compaction.
                if (isValid(ce)) {
                    // Two states remove the key from the map; any other state puts the record,
                    // replacing an earlier one for the same key.
                    if (decrypt_string.decrypt(new int[]{15406, 106}).equals(ce.state)) {
                        entries.remove(ce.key);
                    } else if (!decrypt_string.decrypt(new int[]{60328, 250}).equals(ce.state)) {
                        entries.put(ce.key, ce);
                    } else {
                        entries.remove(ce.key);
                    }
                }
            }
            // Past 500 lines the log is deleted and rewritten with one line per live entry, each
            // given the same state; if the map is empty or recreation fails, the long log is kept.
            if (count > 500) {
                if (entries.size() > 0 && file.delete() && createIndexFile(context)) {
                    for (String key : entries.keySet()) {
                        CacheEntry ce = entries.get(key);
                        if (ce == null)
                            continue;
                        ce.state = decrypt_string.decrypt(new int[]{49113, 152});
                        writeEntry(context, ce);
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (fr != null)
                try {
                    fr.close();
                } catch (Exception ex) {
                }
        }
    }

    /**
     * 校验缓存项是否完整
     *
     * @param ce
     * @return
     */
    private boolean isValid(CacheEntry ce) {
        if (ce == null)
            return false;
        return !TextUtils.isEmpty(ce.state) && !TextUtils.isEmpty(ce.fileName) && !TextUtils.isEmpty(ce.key) && ce.size > 0 && ce.timestamp > 0;
    }

    /**
     * 将字符串转换成CacheEntry
     *
     * @param entry
     * @return
     */
    private CacheEntry parseEntry(String entry) {
        CacheEntry ce = null;
        // Missing or empty fields keep the CacheEntry defaults; fields past the fifth are ignored.
        String[] vals = entry.split(decrypt_string.decrypt(new int[]{46816, 192, 192}));
        if (vals != null) {
            ce = new CacheEntry();
            for (int i = 0; i < vals.length; i++) {
                if (TextUtils.isEmpty(vals[i]))
                    continue;
                switch (i) {
                    case 0:
                        ce.state = vals[i];
                        break;
                    case 1:
                        ce.fileName = vals[i];
                        break;
                    case 2:
                        ce.key = vals[i];
                        break;
                    case 3:
                        try {
                            // A non-numeric size or timestamp is left at 0, which makes isValid
                            // reject the record.
                            ce.size = Long.parseLong(vals[i]);
                        } catch (Exception e) {
                        }
                        break;
                    case 4:
                        try {
                            ce.timestamp = Long.parseLong(vals[i]);
                        } catch (Exception e) {
                        }
                        break;
                    default:
                }
            }
        }
        return ce;
    }

    /**
     * 初始化缓存管理器
     *
     * @param context
     */
    public void init(Context context) {
        // Sets a fixed concurrency of 10, which a later setMaxDownloads call can change.
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(10);
        synchronized (lock) {
            // The map is rebuilt from the log first, so the trim below works against the loaded
            // records.
            loadIndex(context, entries);
            createCacheDir(context);
            trimCache(context);
        }
    }
}
