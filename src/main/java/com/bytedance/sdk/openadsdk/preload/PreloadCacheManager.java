/*
 * Keeps a map of preload cache records keyed by file name, seeded at construction from a JSON
 * array read through AdTimeStats. scheduleCleanup flattens incoming nested file lists and, 20
 * seconds later on the main thread, cleanupEntries merges them, drops expired and
 * least-recently-used records beyond the configured maximum, and enqueues downloads for records
 * whose files are missing or empty. It then saves the map and deletes the dropped files, after
 * which trimFiles removes untracked files from the cache directory. A ReentrantLock guards these
 * steps and the set of in-flight downloads that the download callbacks clear.
 */
package com.bytedance.sdk.openadsdk.preload;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.NetworkClient;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.FileDownloader;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类 根据下发缓存信息 维护新增、清理缓存文件
 *
 */
public class PreloadCacheManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization guarantees that creation happens once even with concurrent callers.
     */
    private static final class InstanceHolder {
        private static final PreloadCacheManager instance = new PreloadCacheManager();
    }

    public static PreloadCacheManager getInstance() {
        return PreloadCacheManager.InstanceHolder.instance;
    }


    /**
     * Records keyed by file name; a later record with the same name replaces the earlier one.
     */
    private Map<String, PreloadCacheItem> entries = new HashMap<>();
    private ReentrantLock lock = new ReentrantLock();
    /**
     * File names with a download enqueued and not yet finished, used to stop a second enqueue for
     * the same file. It is changed only while lock is held.
     */
    private Set<String> downloading = new HashSet<>();

    /**
     * Any parse error in the stored JSON is swallowed, keeping the records added before the
     * failure. An empty stored string leaves the map empty.
     */
    private PreloadCacheManager() {
        // 初始缓存
        String json = AdTimeStats.getInstance().getString(decrypt_string.decrypt(new int[]{10246, 117, 98, 109, 89,
                100, 116, 103, 104, 98, 89, 112, 111, 98, 99, 105, 89, 101, 103, 110, 101, 99}),
                decrypt_string.decrypt(new int[]{41148}));
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                addEntry(arr.optJSONObject(i));
            }
        } catch (Throwable ignored) {
        }
    }

    private NetworkClient getDownloader() {
        return ConfigHolder.getInstance().getNetworkClient();
    }

    /**
     * Null objects are skipped, such as array elements that optJSONObject could not read as
     * objects.
     */
    private void addEntry(JSONObject param) {
        if (null == param) {
            return;
        }
        PreloadCacheItem preloadCacheItem = new PreloadCacheItem(param);
        entries.put(preloadCacheItem.getFileName(), preloadCacheItem);
    }

    /**
     * preloadObject must be non-null, because extractFileArrays dereferences it. The work runs
     * 20000 ms later on the main handler, so the disk and JSON work in cleanupEntries happens on
     * the main thread.
     */
    public void scheduleCleanup(JSONObject preloadObject) {
        JSONArray fileArray = extractFileArrays(preloadObject);
        if (null == fileArray || fileArray.length() == 0) {
            return;
        }
        UiThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String crateLog = decrypt_string.decrypt(new int[]{14870, 121, 120, 68, 115, 117, 115, 127, 96, 115,
                        114, 88, 115, 97, 84, 100, 119, 120, 114, 85, 119, 117, 126, 115, 54, 101, 98, 119, 100, 98,
                        44}) + fileArray.length();
                Logger2.d(decrypt_string.decrypt(new int[]{28985, 123, 75, 88, 87, 93, 111, 80, 93, 92, 86, 122, 88,
                        90, 81, 92, 116, 88, 87, 88, 94, 92, 75}), crateLog);
                cleanupEntries(fileArray);
            }
        }, 20000L);
    }

    /**
     * Flattens the inner array of every outer element into one array, in order. Non-object outer
     * elements and those without the inner array are skipped, and inner elements are copied as
     * they are. Two outer objects holding 2 and 3 items give a result of 5 items.
     */
    private JSONArray extractFileArrays(JSONObject preloadCacheData) {
        JSONArray arr = preloadCacheData.optJSONArray(decrypt_string.decrypt(new int[]{39220, 87, 70, 81, 85, 64, 93,
                66, 81, 71}));
        JSONArray fileArr = new JSONArray();
        if (arr == null) {
            return fileArr;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) {
                continue;
            }
            JSONArray items = item.optJSONArray(decrypt_string.decrypt(new int[]{17525, 5, 7, 16, 22, 20, 22, 29, 16,
                    42, 23, 7, 20, 27, 17, 42, 3, 28, 17, 16, 26}));
            if (null == items) {
                continue;
            }
            for (int j = 0; j < items.length(); j++) {
                fileArr.put(items.opt(j));
            }
        }
        return fileArr;
    }

    private void cleanupEntries(JSONArray itemList) {
        // The step order matters. Expired and excess records are removed before downloadMissing so
        // they are not downloaded again, and the map is saved after that removal so the stored
        // list matches what remains.
        int size = 0;
        try {
            lock.lock();
            int targetSize = itemList.length();

            // Step 1: Add entries
            for (int i = 0; i < targetSize; i++) {
                addEntry(itemList.optJSONObject(i));
            }

            // Step 2: Extract and remove expired and excess entries
            Map<String, PreloadCacheItem> removed = extractExcess();

            // Step 3: Download entries whose files are missing
            int missed = downloadMissing();

            // Save the current entries
            saveEntries();

            // Step 4: Delete the files of the removed entries
            delete(removed);

            // Step 5: Number of files still missing
            size = missed;
        } finally {
            // The lock is released before trimFiles, which lists the directory and reads entries
            // outside the lock.
            lock.unlock();
        }

        // 如果磁盘上文件比总数多，需要清理
        trimFiles(size);
    }

    /**
     * Runs only when the directory holds more files than max minus the number still missing,
     * leaving room for pending downloads. For example, max 10 with 3 missing gives a threshold of
     * 7, so 8 files trigger it. When it runs, every file whose key is not in entries is deleted,
     * not just the surplus.
     */
    private void trimFiles(int missed) {
        File cacheDir = new File(MediaCacheDirs.getDefaultCacheDir());
        File[] files = cacheDir.listFiles();

        int max = AppContext.getInstance().getMaxCacheCount();
        if (files != null && files.length > (max - missed)) {
            for (int i = 0; i < files.length; i++) {
                String key = getFileKey(files[i]);
                if (!entries.containsKey(key)) {
                    if (files[i].exists()) {
                        files[i].delete();
                        String crateLog = decrypt_string.decrypt(new int[]{13592, 124, 125, 116, 125, 108, 125, 56,
                                118, 119, 108, 56, 118, 125, 125, 124, 34}) + key;
                        Logger2.e(decrypt_string.decrypt(new int[]{18813, 63, 15, 28, 19, 25, 43, 20, 25, 24, 18, 62,
                                28, 30, 21, 24, 48, 28, 19, 28, 26, 24, 15}), crateLog);
                    }
                }
            }
        }
    }

    /**
     * Cuts the name at the last occurrence of the string returned by decrypt_string.decrypt, or
     * keeps the whole name when that string is absent, to compare against entry keys.
     */
    private String getFileKey(File file) {
        String name = file.getName();
        int pos = name.lastIndexOf(decrypt_string.decrypt(new int[]{12166, 168}));
        if (pos != -1) {
            name = name.substring(0, pos);
        }
        return name;
    }


    /**
     * Each removed record's file is deleted only if it resolves inside the default cache
     * directory. The result is logged, not returned.
     */
    private void delete(Map<String, PreloadCacheItem> removed) {
        // Delete the files of the removed entries
        for (String key : removed.keySet()) {
            PreloadCacheItem excessItem = removed.get(key);
            boolean isDeleted = excessItem.deleteFile(MediaCacheDirs.getDefaultCacheDir());
            String deleteLog = decrypt_string.decrypt(new int[]{31195, 175, 169, 162, 251, 191, 190, 183, 190, 175,
                    190, 225, 251}) + excessItem.getFileName()
                    + decrypt_string.decrypt(new int[]{3814, 198, 202, 148, 131, 149, 147, 138, 146, 198}) + isDeleted;
            Logger2.d(decrypt_string.decrypt(new int[]{10798, 108, 92, 79, 64, 74, 120, 71, 74, 75, 65, 109, 79, 77,
                    70, 75, 99, 79, 64, 79, 73, 75, 92}), deleteLog);
        }
    }

    /**
     * Returns how many records lack a non-empty file, including those already downloading;
     * trimFiles treats this count as reserved slots. Records whose path resolves outside the cache
     * directory are skipped and not counted. A name is added to downloading before its enqueue,
     * and the callback removes it.
     */
    private int downloadMissing() {
        int downloads = 0;
        for (String key : entries.keySet()) {
            VideoConfig req = buildRequest(entries.get(key));
            if (req == null) {
                continue;
            }

            // 校验文件
            String videoPath = req.getKey();
            String videoKey = req.getFilePath();
            String url = req.getVideoUrl();
            File video = new File(videoPath, videoKey);
            if (!isInsideDir(video, videoPath)) {
                continue;
            }
            boolean exists = video.exists();
            String tag = decrypt_string.decrypt(new int[]{34581, 87, 103, 116, 123, 113, 67, 124, 113, 112, 122, 86,
                    116, 118, 125, 112, 88, 116, 123, 116, 114, 112, 103});
            // A zero-length file counts as missing and is downloaded again.
            if (exists && video.length() > 0) {
                String crateLog = decrypt_string.decrypt(new int[]{54457, 153, 223, 208, 213, 220, 153, 131}) + videoKey
                        + decrypt_string.decrypt(new int[]{28507, 123, 62, 35, 50, 40, 47, 122});
                Logger2.d(tag, crateLog);
                continue;
            }

            downloads++;
            if (downloading.contains(videoKey)) {
                String crateLog = decrypt_string.decrypt(new int[]{44080, 16, 68, 81, 67, 91, 16, 10}) + videoKey
                        + decrypt_string.decrypt(new int[]{15401, 9, 64, 90, 9, 91, 92, 71, 71, 64, 71, 78, 8});
                Logger2.i(tag, crateLog);
                continue;
            }

            downloading.add(videoKey);
            startDownload(url, videoPath, videoKey);
        }
        return downloads;
    }

    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir, "").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Enqueues asynchronously. Both onResponse and onFailure remove videoKey from downloading, so
     * a later cleanup can retry a file whose download failed.
     */
    private void startDownload(final String url, String videoPath, final String videoKey) {
        FileDownloader download = getDownloader().getDownloadFactory();
        download.setUrl(url);
        download.initFiles(videoPath, videoKey);
        download.enqueue(new Callback2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                String crateLog = decrypt_string.decrypt(new int[]{13325, 105, 98, 122, 99, 97, 98, 108, 105, 45}) + url
                        + decrypt_string.decrypt(new int[]{13790, 254, 184, 183, 176, 183, 173, 182, 228, 254, 189,
                        177, 186, 187, 254, 227, 254}) + response.getBody();
                Logger2.d(decrypt_string.decrypt(new int[]{37535, 221, 237, 254, 241, 251, 201, 246, 251, 250, 240,
                        220, 254, 252, 247, 250, 210, 254, 241, 254, 248, 250, 237}), crateLog);
                removeFromDownloading(videoKey);
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                String crateLog = decrypt_string.decrypt(new int[]{8039, 3, 8, 16, 9, 11, 8, 6, 3, 71}) + url
                        + decrypt_string.decrypt(new int[]{721, 241, 183, 176, 184, 189, 180, 181, 235, 241}) + e;
                Logger2.e(decrypt_string.decrypt(new int[]{24895, 125, 77, 94, 81, 91, 105, 86, 91, 90, 80, 124, 94,
                        92, 87, 90, 114, 94, 81, 94, 88, 90, 77}), crateLog);
                removeFromDownloading(videoKey);
            }
        });
    }

    /**
     * Callbacks may run on another thread, so the set is changed under the same lock
     * cleanupEntries holds. A callback that arrives during a cleanup waits until the cleanup
     * releases the lock.
     */
    private void removeFromDownloading(String key) {
        try {
            lock.lock();
            downloading.remove(key);
        } finally {
            lock.unlock();
        }
    }

    /**
     * When the record has no file name, the hash of its URL becomes the local name, while the
     * record stays keyed by its empty name in entries. The default cache directory is passed to
     * the VideoConfig constructor and also set as its key.
     */
    private VideoConfig buildRequest(PreloadCacheItem offlineItem) {
        if (offlineItem == null) {
            return null;
        }
        String fileName = offlineItem.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = HashUtils.hash(offlineItem.getUrl());
        }

        VideoInfo2 video = new VideoInfo2();
        video.setUrl(offlineItem.getUrl());
        video.setLocalPath(fileName);
        video.setCacheStatus(0);
        VideoConfig config = new VideoConfig(MediaCacheDirs.getDefaultCacheDir(), video, video, 0, 0);
        config.setKey(MediaCacheDirs.getDefaultCacheDir());
        return config;
    }

    /**
     * Serializes every non-null record with toJson into one JSON array and stores its string form
     * through AdTimeStats.putString.
     */
    private void saveEntries() {
        JSONArray arr = new JSONArray();
        for (String key : entries.keySet()) {
            PreloadCacheItem oi = entries.get(key);
            if (oi != null) {
                arr.put(oi.toJson());
            }
        }
        String json = arr.toString();
        AdTimeStats.getInstance().putString(decrypt_string.decrypt(new int[]{19734, 101, 114, 125, 73, 116, 100, 119,
                120, 114, 73, 96, 127, 114, 115, 121, 73, 117, 119, 126, 117, 115}), json);
        String crateLog = decrypt_string.decrypt(new int[]{61170, 129, 147, 132, 151, 210, 132, 155, 150, 151, 157,
                210, 145, 147, 145, 154, 151, 200}) + json;
        Logger2.d(decrypt_string.decrypt(new int[]{20663, 245, 197, 214, 217, 211, 225, 222, 211, 210, 216, 244, 214,
                212, 223, 210, 250, 214, 217, 214, 208, 210, 197}), crateLog);
    }

    /**
     * Returns every removed record keyed by file name, so the caller can delete their files.
     * Expired records are removed first, and diff is computed afterwards, so only live records
     * count toward maxCount. For example, 12 live records with maxCount 10 give diff 2, removing
     * the two with the oldest last-used time.
     */
    private Map<String, PreloadCacheItem> extractExcess() {
        // Extract expired ones
        Map<String, PreloadCacheItem> ret = new HashMap<String, PreloadCacheItem>();
        List<PreloadCacheItem> list = new ArrayList<PreloadCacheItem>();
        Iterator<Map.Entry<String, PreloadCacheItem>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, PreloadCacheItem> entry = it.next();
            if (entry.getValue().isExpired()) {
                ret.put(entry.getKey(), entry.getValue());
                it.remove();
            } else {
                list.add(entry.getValue());
            }
        }

        int maxCount = AppContext.getInstance().getMaxCacheCount();
        String countLog = decrypt_string.decrypt(new int[]{41904, 195, 213, 196, 196, 217, 222, 215, 144, 222, 197,
                221, 138}) + maxCount;
        Logger2.d(decrypt_string.decrypt(new int[]{48590, 140, 188, 175, 160, 170, 152, 167, 170, 171, 161, 141, 175,
                173, 166, 171, 131, 175, 160, 175, 169, 171, 188}), countLog);

        int diff = entries.size() - maxCount;
        if (diff > 0) {
            // Sort by last used time, oldest first, then by file modification time
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareItems((PreloadCacheItem) lhs, (PreloadCacheItem) rhs);
                }

                public int compareItems(PreloadCacheItem lhs, PreloadCacheItem rhs) {
                    long lhsValue = lhs.getLastUsedTime();
                    long rhsValue = rhs.getLastUsedTime();
                    // Ascending by last-used time. Ties fall back to ascending file modification
                    // time.
                    long retValue = lhsValue - rhsValue;
                    if (retValue == 0) {
                        String dir = MediaCacheDirs.getDefaultCacheDir();
                        retValue = lhs.getLastModified(dir) - rhs.getLastModified(dir);
                    }
                    // Long.signum maps the long difference to -1, 0 or 1, so it is never truncated
                    // into the int result.
                    return Long.signum(retValue);
                }
            });

            // Move the first diff items out of the cache
            for (int i = 0; i < diff; i++) {
                // list holds exactly the live records, so its size equals entries.size() before
                // this loop, and indexes below diff are in range whenever maxCount is not
                // negative.
                PreloadCacheItem item = list.get(i);
                entries.remove(item.getFileName());
                ret.put(item.getFileName(), item);
            }
        }
        return ret;
    }


}
