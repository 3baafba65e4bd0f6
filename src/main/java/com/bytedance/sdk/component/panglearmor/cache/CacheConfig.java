/*
 * Holds one process-wide set of cache limits, created lazily through a double-checked singleton
 * and replaced as a group by updateFromJson, while the getters only read the current values. Each
 * limit has a default that is applied again whenever its key is missing, so an update that names
 * only some keys resets the others instead of keeping earlier values.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import com.common.decrypt_string;

import org.json.JSONObject;

public class CacheConfig {

    /**
     * volatile lets double-checked locking publish the instance so other threads never see it half
     * built.
     */
    private static volatile CacheConfig instance = null;
    
    private boolean enabled = false;
    /**
     * 180000 ms is three minutes and 43200000 ms is twelve hours; LogCache divides the second by
     * the first, which gives 240 with these defaults.
     */
    private long windowMillis = 180000L;
    private long expireMillis = 43200000L;
    private long maxCount = 3L;
    private long maxRecords = 30L;
    private long maxBatch = 15L;

    private CacheConfig() {
    }

    public static CacheConfig getInstance() {
        if (instance == null) {
            synchronized (CacheConfig.class) {
                if (instance == null) {
                    instance = new CacheConfig();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument leaves every field as it was.
     */
    public synchronized void updateFromJson(JSONObject json) {
        if (json != null && !json.toString().isEmpty()) {
            enabled = json.optBoolean(decrypt_string.decrypt(new int[] {36461, 30, 8, 3, 30, 2, 31, 8, 3, 12, 15, 1, 8}), false);
            windowMillis = json.optLong(decrypt_string.decrypt(new int[] {43753, 128, 135, 157, 140, 155, 159, 136, 133}), 180000L);
            expireMillis = json.optLong(decrypt_string.decrypt(new int[] {58569, 172, 177, 185, 160, 187, 172, 173, 188, 168, 189, 160, 166, 167}), 43200000L);
            maxCount = json.optLong(decrypt_string.decrypt(new int[] {36720, 3, 24, 31, 7, 25, 30, 4, 21, 2, 6, 17, 28}), 3L);
            maxRecords = json.optLong(decrypt_string.decrypt(new int[] {28435, 114, 105, 122, 126, 102, 103, 123, 76, 102, 125, 122, 103}), 30L);
            maxBatch = json.optLong(decrypt_string.decrypt(new int[] {9221, 100, 107, 98, 105, 96, 90, 112, 107, 108, 113}), 15L);
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long getExpireMillis() {
        return this.expireMillis;
    }

    public long getWindowMillis() {
        return this.windowMillis;
    }

    public long getMaxCount() {
        return this.maxCount;
    }

    public long getMaxRecords() {
        return this.maxRecords;
    }

    public long getMaxBatch() {
        return this.maxBatch;
    }
}
