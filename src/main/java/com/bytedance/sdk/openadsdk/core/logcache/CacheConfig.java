/*
 * Holds the log-cache settings: a TTL, a cache size, a file count and an enabled flag. parseConfig
 * reads them from a JSON string, or fromJson from a JSONObject. CacheInitializer consumes an
 * instance to start or update the log cache.
 */
package com.bytedance.sdk.openadsdk.core.logcache;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheConfig {
    /**
     * No range check is applied. CacheInitializer puts this value into the startup JSON and also
     * passes it to AdLog.setLogLevel on later updates.
     */
    private int ttl;
    private int maxCacheSize;
    /**
     * CacheInitializer multiplies this by 1024 * 1024 before handing it on, so 3 becomes 3145728.
     */
    private int maxFiles;
    private boolean enabled;

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public int getMaxFiles() {
        return maxFiles;
    }

    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }

    /**
     * 解析配置
     * @param configString 配置字符串
     * @return 配置对象，如果解析失败返回 null
     */
    public static CacheConfig parseConfig(String configString) {
        // Null and empty strings both give null.
        if (TextUtils.isEmpty(configString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(configString);
            return CacheConfig.fromJson(jsonObject);
        } catch (JSONException e) {
            // Malformed JSON is logged and turned into null, so callers must handle null as well
            // as a config.
            Logger2.info(decrypt_string.decrypt(new int[]{32473, 154, 149, 182, 190, 154, 182, 183, 191, 176, 190}), decrypt_string.decrypt(new int[]{52594, 2, 19, 0, 1, 23, 82, 20, 19, 27, 30, 23, 22, 72}) + e);
            return null;
        }
    }

    /**
     * 从JSONObject创建CacheConfig对象
     * @param jsonObject JSONObject对象
     * @return CacheConfig对象，如果jsonObject为null则返回null
     */
    public static CacheConfig fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CacheConfig config = new CacheConfig();
        // optInt falls back to 0 for a missing or non-numeric value, giving a zero limit.
        // optBoolean falls back to false, so an absent key for setEnabled leaves the cache
        // disabled.
        config.setMaxCacheSize(jsonObject.optInt(decrypt_string.decrypt(new int[]{9835, 14, 19, 27, 2, 25, 14, 52, 15, 10, 18, 24})));
        config.setTtl(jsonObject.optInt(decrypt_string.decrypt(new int[]{43363, 15, 12, 4, 60, 15, 6, 21, 6, 15})));
        config.setMaxFiles(jsonObject.optInt(decrypt_string.decrypt(new int[]{13098, 71, 75, 82, 117, 89, 67, 80, 79})));
        config.setEnabled(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{17391, 134, 156, 176, 128, 159, 138, 129})));
        return config;
    }

    @Override
    public String toString() {
        // Writes the current four values into a new JSON object. Errors from put are only printed,
        // so a string is always returned.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{9182, 187, 166, 174, 183, 172, 187, 129, 186, 191, 167, 173}), getMaxCacheSize());
            json.put(decrypt_string.decrypt(new int[]{24175, 3, 0, 8, 48, 3, 10, 25, 10, 3}), getTtl());
            json.put(decrypt_string.decrypt(new int[]{45918, 51, 63, 38, 1, 45, 55, 36, 59}), getMaxFiles());
            json.put(decrypt_string.decrypt(new int[]{48412, 117, 111, 67, 115, 108, 121, 114}), isEnabled());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
