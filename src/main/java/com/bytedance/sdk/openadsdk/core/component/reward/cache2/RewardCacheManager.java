/*
 * Keeps reward-video ad data in two AdCache instances, a primary and a secondary, picked by the
 * boolean primary argument on many calls. cacheRewardInfo turns an AdModel into an encoded JSON
 * entry. loadRewardInfo decodes and parses the entry back, and rejects models whose video material
 * or key fails its checks. getCachedData wraps that load with a read throttle and an expiry check
 * and returns a JSON string. The singleton also hands AdSlot persistence to a RewardDataStore, and
 * clearCache wipes both caches plus matching files in the app cache directory.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bytedance.sdk.component.utils.FileUtils2;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.cache.ExternalStorage;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache.AdCache;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettingsStore;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileFilter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频缓存管理；
 */
public class RewardCacheManager {

    // 上次读取值的时间点
    private long lastReadTime;

    /**
     * Application-level context when one is passed in; only clearCache uses it, to locate the
     * cache directories.
     */
    private final Context appContext;
    private final AdCache primaryCache;      // 主排缓存
    private final AdCache secondaryCache;    // 副排缓存
    private final RewardDataStore store;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RewardCacheManager instance;

    /**
     * Creates the single instance lazily with the global context; the second null check inside the
     * lock stops two racing threads from both constructing it.
     */
    public static RewardCacheManager getInstance() {
        if (instance == null) {
            synchronized (RewardCacheManager.class) {
                if (instance == null) {
                    instance = new RewardCacheManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private RewardCacheManager(Context context) {
        this.appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
        this.store = new RewardDataStore();
        // 初始化主排配置
        AdSettingsStore.FrequencyConfig p = AdSettingsStore.getPrimaryConfig();
        AdCache.Config.Strategy pe = AdCache.Config.Strategy.fromValue(p.getStrategy());
        AdCache.Config.SortMode pf = AdCache.Config.SortMode.fromValue(p.getPolicy());
        // A non-positive configured capacity falls back to 1, so a configured capacity of 0 gives
        // a one-entry cache and the cache never gets a zero size.
        int pw = p.getCapacity() > 0 ? p.getCapacity() : 1;
        AdCache.Config.Builder pcfg = new AdCache.Config.Builder()
                .name(decrypt_string.decrypt(new int[]{23660, 62, 9, 27, 13, 30, 8}))
                .enabled(true).strategy(pe).policy(pf).capacity(pw);
        this.primaryCache = new AdCache(pcfg.build());
        // 初始化副排配置
        AdSettingsStore.FrequencyConfig s = AdSettingsStore.getSecondaryConfig();
        AdCache.Config.Strategy se = AdCache.Config.Strategy.fromValue(s.getStrategy());
        AdCache.Config.SortMode sf = AdCache.Config.SortMode.fromValue(s.getPolicy());
        // The secondary cache uses the same fallback as the primary, so a capacity of -3 or 0
        // becomes 1.
        int sw = s.getCapacity() > 0 ? s.getCapacity() : 1;
        AdCache.Config.Builder scfg = new AdCache.Config.Builder()
                .name(decrypt_string.decrypt(new int[]{35840, 70, 117, 108, 108}))
                .enabled(true).strategy(se).policy(sf).capacity(sw);
        this.secondaryCache = new AdCache(scfg.build());
    }

    /**
     * Maps the primary flag to one of the two caches; the methods that take a primary flag reach
     * their cache through here.
     */
    private AdCache getCache(boolean primary) { return primary ? primaryCache : secondaryCache; }

    /**
     * Stores the model under the slot's cache key. A null model is ignored, and any failure,
     * including a null slot, is swallowed so caching never throws to the caller. The inverted
     * immortal flag and a time bucket are passed to put.
     */
    public synchronized void cacheRewardInfo(boolean primary, AdSlot slot, AdModel dm, boolean immortal) {
        if (dm == null) return;
        try {
            String key = slot.getCacheKey();
            String json = StringCodec.encode(dm.toJson().toString());
            // 以三小时为一个时间段
            long us = System.currentTimeMillis() / 1000L / 60L / 60L / 3L + AdUtils2.getFlagValue(dm);
            // The bucket us above counts whole three-hour periods since the epoch and then adds
            // AdUtils2.getFlagValue(dm); at 10,800,000 ms that is 10800 s, then 180 min, then 3 h,
            // giving bucket 1 before the flag is added.
            String tag = dm.getCacheTag();
            // The model TTL is multiplied by 1000, so it is treated as seconds: a TTL of 60
            // becomes 60000 ms.
            long ttl = dm.getCacheTtl() * 1000L;
            AdCache.Entry entry = new AdCache.Entry(json, tag, ttl, dm.getCachePriority());
            AdCache cache = getCache(primary);
            cache.put(key, entry, !immortal, us);
        } catch (Throwable ignored) {}
    }

    /**
     * The three removal variants delegate straight to AdCache under this object's lock; AdCache
     * decides what each one removes.
     */
    public synchronized void removeEntry(boolean primary, String key) { getCache(primary).removeEntry(key); }
    public synchronized void removeKey(boolean primary, String key) { getCache(primary).removeKey(key); }
    public synchronized void deleteEntry(boolean primary, String key) { getCache(primary).deleteEntry(key); }

    /**
     * An empty or null key or value makes this a no-op, so blank strings never reach the cache.
     */
    public synchronized void saveString(boolean primary, String key, String val) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) return;
        getCache(primary).saveString(key, val);
    }

    public synchronized boolean hasEntry(boolean primary, String key) { return getCache(primary).hasEntry(key); }

    /**
     * Uses the same empty-input guard as saveString, but passes the immortal flag through
     * unchanged rather than inverted as cacheRewardInfo does.
     */
    public synchronized void saveStringWithFlag(boolean primary, String key, String val, boolean immortal) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) return;
        getCache(primary).saveStringWithFlag(key, val, immortal);
    }

    /**
     * 清理激励视频内存中及磁盘内的视频缓存
     */
    public void clearCache() {
        // Clears the in-memory entries of both caches before touching disk.
        primaryCache.clear();
        secondaryCache.clear();

        File cacheDir;
        final String externalStorageState = ExternalStorage.getStorageState();
        // The external cache dir is used when the storage state equals a fixed state string or
        // external storage is not removable. It falls back to the internal dir if
        // getExternalCacheDir returns null, and the internal dir is used in every other case.
        if (decrypt_string.decrypt(new int[]{62813, 48, 50, 40, 51, 41, 56, 57}).equals(externalStorageState) || !Environment.isExternalStorageRemovable()) {
            if (appContext.getExternalCacheDir() != null) {
                cacheDir = appContext.getExternalCacheDir();
            } else {
                cacheDir = appContext.getCacheDir();
            }
        } else {
            //SD卡不存在或者被移除
            cacheDir = appContext.getCacheDir();
        }

        if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
            // Selects only files whose names contain a fixed substring; null entries are rejected.
            File[] files = cacheDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname != null) {
                        return pathname.getName().contains(decrypt_string.decrypt(new int[]{18069, 231, 240, 226, 244, 231, 241, 202, 227, 252, 241, 240, 250, 202, 246, 244, 246, 253, 240}));
                    }
                    return false;
                }
            });
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Each deletion failure is ignored, so one file that cannot be deleted does
                    // not stop the rest.
                    try {
                        FileUtils2.delete(file);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Returns a JSON summary of the cached model, or one of two fixed strings. def comes back when
     * reads are throttled or the entry has expired; the final fallback comes back when nothing
     * loads or the JSON build fails.
     */
    public String getCachedData(boolean primary, String key) {
        long cd = AppContext.getSettings().getReadInterval(key);
        String def = decrypt_string.decrypt(new int[]{38769, 64});
        // Throttle check: with an interval of 5000 and the last successful read 3000 ms ago, 3000
        // < 5000, so def is returned without touching the cache.
        if (cd > 0) {
            if (System.currentTimeMillis() - lastReadTime < cd) { return def; }
        }
        AdModel adModel = loadRewardInfo(primary, key);
        if (adModel != null) {
            long cdm = adModel.getCacheDuration();
            // Expiry check in ms: a cacheTime of 1000 plus a duration of 500 is 1500, which is
            // before a current time of 1600, so the entry is removed and def is returned.
            if (adModel.getCacheTime() + cdm < System.currentTimeMillis()) {
                removeEntry(primary, key);
                return def;
            }
            JSONObject map = buildRewardJson(adModel);
            if (map != null) {
                // Only a successful read moves lastReadTime, so throttled, expired or missing
                // reads do not restart the interval.
                lastReadTime = System.currentTimeMillis();
                return map.toString();
            }
        }
        return decrypt_string.decrypt(new int[]{18710, 38});
    }

    /**
     * Copies eight model fields into a new JSON object under fixed keys; a JSONException is
     * printed and yields null.
     */
    private JSONObject buildRewardJson(AdModel adModel) {
        try {
            JSONObject map = new JSONObject();
            String key = decrypt_string.decrypt(new int[]{26634, 120, 111, 123, 85, 99, 110});
            map.put(key, adModel.getAdId());
            map.put(decrypt_string.decrypt(new int[]{54700, 205, 197, 200}), adModel.getStartTime());
            map.put(decrypt_string.decrypt(new int[]{63351, 20, 30, 19}), adModel.getEndTime());
            map.put(decrypt_string.decrypt(new int[]{54457, 201, 203, 208, 218, 220}), adModel.getExtInfo());
            map.put(decrypt_string.decrypt(new int[]{43577, 84, 88, 77, 92, 75, 80, 88, 85, 102, 82, 92, 64}), adModel.getLogExtra());
            map.put(decrypt_string.decrypt(new int[]{36379, 104, 68, 104, 126, 117, 127, 68, 111, 104}), adModel.getCacheTime());
            map.put(decrypt_string.decrypt(new int[]{63607, 20, 22, 20, 31, 18, 40, 3, 30, 26, 18}), adModel.getCacheDuration());
            map.put(decrypt_string.decrypt(new int[]{35404, 41, 52, 56}), adModel.getCreativeId());
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates AdSlot persistence to the store with en as the key; saveEntryIfValid skips an
     * empty key, and store.save ignores an empty key too.
     */
    public void saveEntry(AdSlot adSlot, String en) { store.save(en, adSlot); }
    public AdSlot getEntry(String en) { return store.load(en); }
    public void saveEntryIfValid(AdSlot adSlot, String en) { if (!TextUtils.isEmpty(en)) { saveEntry(adSlot, en); } }

    /**
     * Holds the lock for the whole decode and parse so it cannot interleave with writers. Returns
     * null for a missing entry, a failed parse or any thrown error.
     */
    public AdModel loadRewardInfo(boolean primary, String key) {
        synchronized (this) {
            AdCache cache = getCache(primary);
            AdCache.Entry entry = cache.get(key);
            if (entry == null) { return null; }
            String json = StringCodec.decode(entry.data);
            try {
                AdModel model = AdModelParser.parse(new JSONObject(json));
                if (model == null) return null;
                // Marks the model as read from cache with source 101, and copies the entry's store
                // and expire times onto it.
                model.setFromCache(true);
                model.setCacheSource(101);
                model.setStoreTime(entry.storeTime);
                model.setExpireTime(entry.expireTime);
                // A non-interactive model that is not a live ad needs video info from
                // VideoMaterialHolder, or it is rejected. An interactive model is rejected when
                // the key ends with a fixed suffix.
                if (!AdTypeHelper.isInteractive(model)) {
                    if (!AdMetrics.isLiveAdEnabled(model)) {
                        VideoInfo2 videoInfo = VideoMaterialHolder.getOrCreateVideoInfo(model);
                        if (videoInfo == null) {
                            return null;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(key) && key.endsWith(decrypt_string.decrypt(new int[]{46931, 50, 52, 50, 58, 61}))) {
                        return null;
                    }
                }
                return model;
            } catch (Throwable e) {
                return null;
            }
        }
    }

    public long getMaxAge() { return 10500000; }
}
