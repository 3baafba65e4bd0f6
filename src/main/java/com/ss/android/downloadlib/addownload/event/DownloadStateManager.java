/*
 * A process-wide singleton that holds three things: the last space-check time read and written by
 * DownloadProgressCallback, a map of listeners keyed by string, and a per-key count lookup. Its
 * static helpers delete a download's saved file, but only when a per-download setting allows it.
 * The listener map is a ConcurrentHashMap, while lastActionTime and counts are plain fields with
 * no synchronization.
 */
package com.ss.android.downloadlib.addownload.event;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载状态管理类
 * 记录监听器、计数和最后操作时间，并提供删除下载文件的方法
 */
public class DownloadStateManager {

    /**
     * 单例实例
     */
    private static volatile DownloadStateManager instance;
    /**
     * 最后操作时间戳
     */
    private long lastActionTime = 0;
    /**
     * 监听器集合
     */
    private ConcurrentHashMap<String, DownloadStateListener> listeners = new ConcurrentHashMap<>();
    /**
     * 按键存储的计数
     */
    private HashMap<String, Integer> counts = new HashMap<>();
    private List<String> idList = new CopyOnWriteArrayList<>();

    /**
     * 获取Singleton实例，采用双重检查锁实现
     */
    public static DownloadStateManager getInstance() {
        // Double-checked locking over the volatile field creates exactly one instance, even when
        // the first calls race.
        if (instance == null) {
            synchronized (DownloadStateManager.class) {
                if (instance == null) {
                    instance = new DownloadStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听器
     *
     * @param adId     唯一标识
     * @param listener 监听器
     */
    public void registerListener(String adId, DownloadStateListener listener) {
        if (!TextUtils.isEmpty(adId)) { // 空值检查
            // Null or empty ids are ignored, and the same id replaces the earlier listener. A null
            // listener is rejected by ConcurrentHashMap with a NullPointerException.
            listeners.put(adId, listener);
        }
    }

    /**
     * 取消注册监听器
     *
     * @param adId 唯一标识
     */
    public void unregisterListener(String adId) {
        if (!TextUtils.isEmpty(adId)) { // 空值检查
            listeners.remove(adId);
        }
    }

    /**
     * 获取上次操作时间
     *
     * @return 上次操作时间戳，单位：毫秒
     */
    long getLastActionTime() {
        // Package-private; the value is 0 until markActionTime is first called.
        return lastActionTime;
    }

    /**
     * 标记操作时间
     */
    void markActionTime() {
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * 获取指定键的计数
     *
     * @param eventType 键
     * @return 计数，不存在时为 0
     */
    public int getCount(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return 0;
        }
        if (counts == null) {
            // The map is recreated lazily if it is null, so the lookup below cannot fail on a null
            // map.
            counts = new HashMap<>();
        }
        // Example: a key that was never stored gives 0.
        return counts.containsKey(eventType) ? counts.get(eventType) : 0;
    }

    public static void deleteDownloadFileByAd(AdDownloadInfo adInfo) {
        // Requires a positive ad id; the download itself is then looked up by the record's
        // download id.
        if (adInfo == null || adInfo.getAdId() <= 0L) {
            return;
        }

        Downloader downloader = Downloader.getInstance(DownloadConfig2.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(adInfo.getDownloadId());
        if (downloadInfo == null) {
            return;
        }
        deleteDownloadFile(downloadInfo);
    }

    /**
     * 删除下载文件
     */
    public static void deleteDownloadFile(DownloadInfo info) {
        if (info == null) {
            return;
        }

        int defaultInt = DownloadSettings.getSettings(info.getId())
                .getInt(decrypt_string.decrypt(new int[]{43081, 45, 44, 37, 44, 61, 44, 22, 47, 32, 37, 44, 22, 40, 47, 61, 44, 59, 22, 32, 39, 58, 61, 40, 37, 37}), 0);
        // Deletion is gated by a per-download setting, and the default of 0 deletes nothing.
        if (defaultInt == 0) {
            return;
        }
        try {
            String savePath = info.getSavePath() + File.separator + info.getName();
            if (TextUtils.isEmpty(savePath)) {
                return;
            }
            File file = new File(savePath);
            // Only an existing regular file is deleted; a directory at that path is left in place.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            // Exceptions are swallowed and the result of delete is ignored, so callers get no
            // signal of failure.
            e.printStackTrace();
        }
    }
}
