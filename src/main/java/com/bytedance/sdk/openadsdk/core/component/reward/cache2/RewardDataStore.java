/*
 * Persists AdSlot objects as JSON strings in a named SharedPrefs store, keyed by a cache key the
 * caller supplies; both load and save swallow all errors.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache2;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.device.AdSlotSerializer;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

/**
 * 激励视频缓存的广告数据存储
 */
public class RewardDataStore {

    private static final SharedPrefs storage = CacheFactory.getStorage(decrypt_string.decrypt(new int[]{56954, 28, 15, 22, 22, 37, 8, 31, 13, 27, 8, 30, 37, 27, 30, 9, 22, 21, 14}));

    public AdSlot load(String cacheKey) {
        try {
            // A missing key passes null to fromJson, and any exception thrown there yields null.
            AdSlot adSlot = AdSlotSerializer.fromJson(storage.getString(cacheKey, (String) null));

            return adSlot;
        } catch (Throwable t) {}
        return null;
    }

    public void save(String cacheKey, AdSlot model) {
        try {
            // Null slots and empty keys are ignored; the key is also handed to toJson along with
            // the slot.
            if (model == null || TextUtils.isEmpty(cacheKey)) return;
            String json = AdSlotSerializer.toJson(model, cacheKey).toString();
            storage.putString(cacheKey, json);
        } catch (Throwable ignored) {}
    }
}
