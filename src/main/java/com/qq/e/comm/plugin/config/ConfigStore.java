/*
 * Holds settings gathered from several layered JSON sources and answers typed lookups by key,
 * optionally narrowed by a nested key. The constructor reads a local config file from a private
 * app directory, then loads the persisted remote config, JSON cache and file cache through
 * CacheIo, and only then marks itself initialized. Lookups walk the layers in a fixed order and
 * return the first non-null value, ending in built-in defaults. The import methods persist a
 * payload first and replace the matching in-memory layer only when saving succeeds. Applying a
 * remote config re-registers its keys with ConfigManager and EdgeAnalyticsConfig2.
 */
package com.qq.e.comm.plugin.config;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ConfigManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig2;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONObject;

public class ConfigStore {
    /**
     * Starts from a built-in value until setAppKey replaces it.
     */
    private String appKey = decrypt_string.decrypt(new int[]{9378});
    protected String configId;
    protected FileStore fileStore;
    private final AnalyticsStore analyticsStore;

    private Context context;
    private final JsonCache jsonStore;
    private String localConfig;
    protected BasicJsonStore remoteConfig;
    protected JsonStore remoteStore;
    private String sourceId;
    private String storeDirName;
    private final BasicJsonStore fallbackStore;
    private final JsonStore tempStore;
    private JsonStore memoryStore;
    /**
     * False while the constructor loads its stores, so setRemoteConfig only records the config
     * then. After construction, a new remote config is also applied at once.
     */
    private boolean initialized;

    public ConfigStore(Context context) {
        this.context = context;
        memoryStore = new JsonStore();

        tempStore = new JsonStore();
        fallbackStore = new DefaultSettings();
        fileStore = new FileStore();
        analyticsStore = new AnalyticsStore();
        jsonStore = new JsonCache();
        // Directory name passed to Context.getDir when the local config file is read and when it
        // is written.
        storeDirName = FileUtils2.getPathWithDefaultHost(decrypt_string.decrypt(new int[]{61514,47,21,59,59,21,41,37,39,21,57,47,62,62,35,36,45}));
        // Runs before initialized is set, so the persisted remote config is stored but not applied
        // here; applyRemoteConfig applies it when called.
        loadLocalConfig();
        loadRemoteConfig();
        loadCache();
        loadFileCache();
        initialized = true;
    }

    /**
     * Joins the agent id and the ad type's code with a fixed separator, giving one key per agent
     * and type pair.
     */
    public static String buildKey(String agentId, AdType type) {
        return agentId + decrypt_string.decrypt(new int[]{57784,231}) + type.getCode();
    }

    private void loadLocalConfig() {
        File dir;
        String fileName = decrypt_string.decrypt(new int[]{25380,67,64,80,123,87,81,77,64});
        try {
            dir = this.context.getDir(storeDirName, Context.MODE_PRIVATE);
            File file = new File(dir, fileName);
            localConfig = FileUtils2.readFileAsString(file);
        } catch (Throwable e) {
            localConfig = null;
            GDTLogger.d(decrypt_string.decrypt(new int[]{17546,195,197,170,207,242,233,239,250,254,227,229,228,170,253,226,227,230,239,170,230,229,235,238,227,228,237,170,249,255,227,238}));
        }
    }

    private void touchKey(String key) {
        // Intentionally empty
    }

    private void loadCache() {
        CacheIo.Result<JsonStore> result = CacheIo.loadJsonStore(context);
        // A null result leaves remoteStore and configId unchanged, which is null during
        // construction.
        if (result != null) {
            setCache(result.getConfigId(), result.getStore());
        } else {
            GDTLogger.d(decrypt_string.decrypt(new int[]{36734,50,17,31,26,94,50,17,29,31,18,94,58,59,40,94,61,18,17,11,26,94,13,27,10,10,23,16,25,94,24,31,23,18}));
        }
    }

    private void setCache(String configId, JsonStore store) {
        this.configId = configId;
        remoteStore = store;
    }

    private void loadFileCache() {
        CacheIo.Result<FileStore> result = CacheIo.loadFileStore(context);
        if (result != null) {
            setFileStore(result.getConfigId(), result.getStore());
        } else {
            GDTLogger.d(decrypt_string.decrypt(new int[]{5905,93,126,112,117,49,93,126,114,112,125,49,85,84,71,49,82,125,126,100,117,49,98,116,101,101,120,127,118,49,119,112,120,125}));
        }
    }

    private void setFileStore(String configId, FileStore store) {
        this.fileStore = store;
    }

    private void loadRemoteConfig() {
        CacheIo.Result<BasicJsonStore> result = CacheIo.loadRemoteConfig(context);
        if (result != null) {
            setRemoteConfig(result.getConfigId(), result.getStore());
        } else {
            GDTLogger.d(decrypt_string.decrypt(new int[]{6337,141,174,160,165,225,141,174,162,160,173,225,146,133,138,225,130,173,174,180,165,225,178,164,181,181,168,175,166,225,167,160,168,173}));
        }
    }

    /**
     * Records the id and config. Once the constructor has finished, a non-null config is also
     * applied with clearing, replacing the keys registered before.
     */
    private void setRemoteConfig(String configId, BasicJsonStore config) {
        sourceId = configId;
        remoteConfig = config;
        if (initialized && config != null) {
            applyJson(config.getJson(), true);
        }
    }

    public int getInteger(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        touchKey(key);
        Object value = getValue(key);
        // Only a value held as Integer counts. A Long, Double or numeric string from any layer
        // gives defaultValue; a stored "5", for instance, returns defaultValue.
        if (value == null || !(value instanceof Integer)) {
            return defaultValue;
        }
        return (Integer) value;
    }

    public int getIntWithKey(String key, String nestedKey, int defaultValue) {
        Object value = getValueWithKey(key, nestedKey);
        if (value == null || !(value instanceof Integer)) {
            return defaultValue;
        }
        return (Integer) value;
    }

    /**
     * Flat lookup order: EdgeAnalyticsConfig2, jsonStore, memoryStore, remoteStore, tempStore,
     * remoteConfig, then the defaults. The first non-null value wins, so a value written with
     * putValue goes to tempStore and is shadowed by the same key in any earlier layer. A null or
     * empty key gives null, and any exception is logged and also gives null.
     */
    public Object getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Object value = EdgeAnalyticsConfig2.getValue(key, null);
            if (value != null) {
                return value;
            }
            value = jsonStore.get(key);
            if (value != null) {
                return value;
            }
            if (memoryStore != null) {
                value = memoryStore.get(key);
                if (value != null) {
                    return value;
                }
            }
            if (remoteStore != null) {
                value = remoteStore.get(key);
                if (value != null) {
                    return value;
                }
            }
            if (tempStore != null) {
                value = tempStore.get(key);
                if (value != null) {
                    return value;
                }
            }
            if (remoteConfig != null) {
                value = remoteConfig.get(key);
                if (value != null) {
                    return value;
                }
            }
            return fallbackStore != null ? fallbackStore.get(key) : null;
        } catch (Throwable e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{23284,177,140,151,145,132,128,157,155,154,212,157,154,212,135,145,128,128,157,154,147,185,149,154,149,147,145,134,218,147,145,128,212,167,145,128,128,157,154,147,212,146,155,134,212,159,145,141}));
            return null;
        }
    }

    /**
     * Nested lookup order: EdgeAnalyticsConfig2 with the nested key, analyticsStore, fileStore,
     * memoryStore, remoteStore, tempStore. If none of them has the pair, it falls back to the flat
     * getValue(key), which adds remoteConfig and the defaults. An empty nested key skips straight
     * to the flat lookup.
     */
    public Object getValueWithKey(String key, String nestedKey) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (TextUtils.isEmpty(nestedKey)) {
            return getValue(key);
        }
        try {
            Object value = EdgeAnalyticsConfig2.getValue(key, nestedKey);
            if (value != null) {
                return value;
            }
            value = analyticsStore.getNested(key, nestedKey);
            if (value != null) {
                return value;
            }
            if (fileStore != null) {
                value = fileStore.getNested(key, nestedKey);
                if (value != null) {
                    return value;
                }
            }
            if (memoryStore != null) {
                value = memoryStore.getNested(key, nestedKey);
                if (value != null) {
                    return value;
                }
            }
            if (remoteStore != null) {
                value = remoteStore.getNested(key, nestedKey);
                if (value != null) {
                    return value;
                }
            }
            if (tempStore != null) {
                value = tempStore.getNested(key, nestedKey);
                if (value != null) {
                    return value;
                }
            }
            return getValue(key);
        } catch (Throwable e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{40660,145,172,183,177,164,160,189,187,186,244,189,186,244,167,177,160,160,189,186,179,153,181,186,181,179,177,166,250,179,177,160,146,187,166,132,184,181,183,177,185,177,186,160}));
            return null;
        }
    }

    public String getConfigId() {
        return configId;
    }

    /** The setting for one placement (the nested key), else the flat setting, else the default. */
    public int getInt(String key, String posId, int defaultValue) {
        return getIntWithKey(key, posId, defaultValue);
    }

    public String getString(String key, String posId, String defaultValue) {
        return getStringWithKey(key, posId, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getStringOrFallback(key, defaultValue);
    }

    public String getStringWithKey(String key, String nestedKey, String defaultValue) {
        Object value = getValueWithKey(key, nestedKey);
        // Any non-null value is turned into text with toString, so an Integer 3 comes back as "3".
        return value == null ? defaultValue : value.toString();
    }

    /**
     * Writes only to tempStore, which ranks below jsonStore, memoryStore and remoteStore in both
     * lookups.
     */
    public void putValue(String key, Object value) {
        tempStore.put(key, value);
    }

    public Object get(String key) {
        return getValue(key);
    }

    public void put(String key, JSONObject value) {
        putValue(key, value);
    }

    public void putValueWithKey(String key, Object value, String nestedKey) {
        tempStore.putNested(key, value, nestedKey);
    }

    public void putJson(String key, JSONObject json) {
        Logger2.log(decrypt_string.decrypt(new int[]{47975,3,14,20,23,11,6,30,71,4,8,9,1,14,0,71,66,20}), new Object[]{json});
        // A null json clears jsonStore and the analytics entry for key. Otherwise each store takes
        // one named sub-object; optJSONObject yields null when that sub-object is absent, which
        // clears that store just the same.
        if (json == null) {
            jsonStore.set(null);
            analyticsStore.put(key, null);
        } else {
            jsonStore.set(json.optJSONObject(decrypt_string.decrypt(new int[]{23965,252,237,237})));
            analyticsStore.put(key, json.optJSONObject(decrypt_string.decrypt(new int[]{53894,246,234,231,229,227,235,227,232,242})));
        }
    }

    /**
     * Does nothing for a null or empty object. With clearCacheFirst, the reported set and
     * EdgeAnalyticsConfig2 are cleared first, so the new keys replace the old ones instead of
     * adding to them. Each value is read with optString, so nested objects arrive as their JSON
     * text. A failure partway through is logged, and keys registered before it stay in place.
     */
    protected final void applyJson(JSONObject json, boolean clearCacheFirst) {
        if (json != null && json.length() != 0) {
            try {
                Iterator<String> keys;
                if (clearCacheFirst) {
                    ConfigManager.clearReported();
                    EdgeAnalyticsConfig2.clear();
                }
                keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.optString(key);
                    ConfigManager.markReported(value);
                    EdgeAnalyticsConfig2.register(key, value);
                }
            } catch (Throwable e) {
                Logger2.log(decrypt_string.decrypt(new int[]{37009,225,240,227,226,244,210,253,254,228,245,194,245,250,194,244,229,229,248,255,246,226,177,244,227,227,254,227}), e);
            }
        }
    }

    public Object getAnalyticsValue(String key) {
        return analyticsStore.get(key);
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getStringOrFallback(String key, String fallback) {
        touchKey(key);
        // Same layered flat lookup as getValue; a non-null value is returned as its toString text.
        Object value = getValue(key);
        return value == null ? fallback : value.toString();
    }

    public String getStoreDirName() {
        return storeDirName;
    }

    public String getOptionalString(String key) {
        touchKey(key);
        Object value = getValue(key);
        return value == null ? null : value.toString();
    }

    public String getStringOrNull(String key, String fallback) {
        return getStringWithKey(key, fallback, null);
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Persists first; remoteStore and configId change only when saving returns true, so a refused
     * save keeps the current layer. If decoding fails after a successful save, the error is logged
     * and the in-memory layer stays as it was.
     */
    public void importCache(String agentId, String json) {
        if (CacheIo.saveJsonCache(context, agentId, json)) {
            try {
                setCache(agentId, new JsonStore(CacheIo.readJson(json)));
            } catch (UnsupportedEncodingException e) {
                Logger2.log(e.getMessage(), e);
            }
        }
    }

    public String getLocalConfig() {
        return localConfig;
    }

    /**
     * Kept in memory only, never saved. A null or empty string resets memoryStore to an empty
     * store, and a parse failure leaves the previous store in place because the assignment is
     * never reached.
     */
    public void loadMemoryCache(String json) {
        try {
            JsonStore store = new JsonStore();
            this.memoryStore = !TextUtils.isEmpty(json) ? new JsonStore(CacheIo.readJson(json)) : store;
        } catch (Throwable e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{19302,35,30,5,3,22,18,15,9,8,70,17,14,15,10,3,70,19,22,2,7,18,3,70,37,9,8,18,3,30,18,70,53,3,18,18,15,8,1}));
        }
    }

    public void importFileCache(String configId, String json) {
        // Both the id and the json must be empty to clear the persisted file cache and reset to an
        // empty store. If only one of them is empty, the call still goes through saveFileCache.
        if (TextUtils.isEmpty(configId) && TextUtils.isEmpty(json)) {
            CacheIo.clearFileCache(context);
            fileStore = new FileStore();
        } else {
            if (CacheIo.saveFileCache(context, configId, json)) {
                try {
                    setFileStore(configId, new FileStore(CacheIo.readJson(json)));
                } catch (UnsupportedEncodingException e) {
                    Logger2.log(e.getMessage(), e);
                }
            }
        }
    }

    public void setAppKey(String key) {
        appKey = key;
    }

    /**
     * Goes through setRemoteConfig, so after construction the new config is applied as well as
     * saved.
     */
    public void importRemoteConfig(String configId, String json) {
        if (CacheIo.saveRemoteConfig(context, configId, json)) {
            try {
                setRemoteConfig(configId, new BasicJsonStore(CacheIo.readJson(json)));
            } catch (UnsupportedEncodingException e) {
                Logger2.log(e.getMessage(), e);
            }
        }
    }

    /**
     * Updates the field first, then writes the same file name in the same directory that
     * loadLocalConfig reads during construction.
     */
    public void setLocalConfig(String config) {
        localConfig = config;
        File dir = this.context.getDir(storeDirName, Context.MODE_PRIVATE);
        File file = new File(dir, decrypt_string.decrypt(new int[]{6408,111,108,124,87,123,125,97,108}));
        FileUtils2.writeTextQuietly(file, config);
    }

    /**
     * Re-applies the stored remote config with clearing. Needed after construction because the
     * config loaded by the constructor is stored but not applied.
     */
    public void applyRemoteConfig() {
        if (remoteConfig != null) {
            applyJson(remoteConfig.getJson(), true);
        }
    }
}
