package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.config.AdFetchResult;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONObject;

/**
 * The splash ads kept on the device, by cache key (a slot and its ad type): the server's answer
 * and when it expires.
 */
public class SplashCacheManager {
    private static final String KEY_BODY = "body";
    private static final String KEY_EXPIRE = "expire_time";

    private static volatile SplashCacheManager instance;
    private final SharedPrefs store = CacheFactory.getStore("tt_splash_cache");

    public static SplashCacheManager getInstance() {
        if (instance == null) {
            synchronized (SplashCacheManager.class) {
                if (instance == null) {
                    instance = new SplashCacheManager();
                }
            }
        }
        return instance;
    }

    /** How the cached ad of a key comes back. */
    public interface CacheCallback {
        /** The cached ad, or null when the key holds none. */
        void onCacheLoaded(SplashAdResult result);

        void onCacheFailed();
    }

    public boolean hasCache(String key) {
        return key != null && store.getString(key, null) != null;
    }

    /**
     * Whether the slot's cached ad is past its expire time (an entry without one never expires).
     * With remove, an expired entry is dropped.
     */
    public boolean isExpired(AdSlot slot, boolean remove) {
        String key = slot == null ? null : slot.getCacheKey();
        if (!hasCache(key)) {
            return false;
        }
        try {
            long expireTime = new JSONObject(store.getString(key, null)).optLong(KEY_EXPIRE);
            boolean expired = expireTime > 0 && expireTime < System.currentTimeMillis();
            if (expired && remove) {
                store.remove(key);
            }
            return expired;
        } catch (Exception e) {
            return true;
        }
    }

    /** Drops the slot's cached ad, as one that has been shown. */
    public void remove(AdSlot slot) {
        String key = slot == null ? null : slot.getCacheKey();
        if (key != null) {
            store.remove(key);
        }
    }

    /** Drops every splash ad kept on the device. */
    public void clear() {
        store.clear();
    }

    /** Reads the key's cached answer; an entry that cannot be read fails. */
    public void loadCache(String key, CacheCallback callback) {
        SplashAdResult result;
        try {
            String entry = key == null ? null : store.getString(key, null);
            if (entry == null) {
                result = null;
            } else {
                JSONObject json = new JSONObject(entry);
                result = new SplashAdResult(AdFetchResult.parse(json.getJSONObject(KEY_BODY)), true);
                result.setExpireTime(json.optLong(KEY_EXPIRE));
            }
        } catch (Exception e) {
            callback.onCacheFailed();
            return;
        }
        callback.onCacheLoaded(result);
    }
}
