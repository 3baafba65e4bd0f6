/*
 * Resolves per-download configuration values by layering a download's own JSON settings over
 * global JSON from DownloaderManager. A remote JSON object can disable single keys in the local
 * layer. Instances are built from a download's settings string or from a given JSONObject. They
 * are cached in a BoundedMap keyed by download id, and cachedSettings, the instance most recently
 * returned, is checked first. Typed getters read localSettings when it holds the key and the key
 * isn't disabled, otherwise the full global config. getBoolean instead consults a nested
 * sub-object and its flag, then the global sub-object and its flag.
 */
package com.ss.android.socialbase.downloader.settings;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.BoundedMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSettings {
    /**
     * Fast path checked before the map, without taking the cache lock.
     */
    private static DownloadSettings cachedSettings = null;
    /**
     * TRUE or FALSE from the global sub-object's flag key, or null when that key is absent.
     */
    private static Boolean globalFlag = null;
    /**
     * Only a sub-object of the global config, not the full object that getGlobalSettings returns.
     * Only getBoolean and putGlobalFlag use it.
     */
    private static JSONObject globalSettings = null;
    /**
     * A key whose value here is 1 is ignored in every per-download layer.
     */
    private static JSONObject remoteSettings = null;
    /**
     * When true, every lookup that would build settings from JSON yields defaultSettings instead.
     */
    private static boolean settingsDisabled = false;
    private static final BoundedMap<Integer, DownloadSettings> settingsCache = new BoundedMap<>(16, 16);
    /**
     * Built before the static block runs. With null local JSON, the constructor never consults
     * remoteSettings, so the order is harmless.
     */
    private static final DownloadSettings defaultSettings = new DownloadSettings(null);
    /**
     * Reassigned by findSettings and putSettings, so one instance shared by JSON identity can be
     * rebound to another id.
     */
    private int downloadId;
    private final JSONObject localSettings;
    private final JSONObject nestedSettings;
    private final Boolean nestedFlag;

    static {
        // Runs at class load, so DownloaderManager.getDownloadSettingJson() must return non-null by then;
        // loadGlobalSettings dereferences it.
        loadGlobalSettings();
    }

    /**
     * Can be called again to reload; it replaces all four globals. A flag value of 1 gives TRUE
     * and 0 gives FALSE, while a missing key leaves null so getBoolean falls through to its
     * default.
     */
    public static void loadGlobalSettings() {
        JSONObject config = DownloaderManager.getDownloadSettingJson();
        settingsDisabled = config.optInt(decrypt_string.decrypt(new int[]{44429, 233, 228, 254, 236, 239, 225, 232, 210, 249, 236, 254, 230, 210, 254, 232, 249, 249, 228, 227, 234}), 0) == 1;
        remoteSettings = config.optJSONObject(decrypt_string.decrypt(new int[]{44096, 36, 41, 51, 33, 34, 44, 37, 36, 31, 52, 33, 51, 43, 31, 43, 37, 57, 51}));
        JSONObject settingsObj = config.optJSONObject(decrypt_string.decrypt(new int[]{53582, 44, 59, 41, 40, 39, 54}));
        Boolean flag = null;
        if (settingsObj != null) {
            String key = decrypt_string.decrypt(new int[]{17045, 241, 240, 243, 244, 224, 249, 225});
            if (settingsObj.has(key)) {
                flag = settingsObj.optInt(key, 0) == 1;
            }
        }
        globalSettings = settingsObj;
        globalFlag = flag;
    }

    private DownloadSettings(JSONObject localSettings) {
        this.localSettings = localSettings;
        Boolean flag = null;
        String nestedKey = decrypt_string.decrypt(new int[]{44771, 129, 150, 132, 133, 138, 155});
        // The nested object is skipped entirely when the remote object disables its key.
        this.nestedSettings = (localSettings == null || isDisabledByRemote(nestedKey)) ? null : localSettings.optJSONObject(nestedKey);
        if (this.nestedSettings != null) {
            String key = decrypt_string.decrypt(new int[]{42160, 212, 213, 214, 209, 197, 220, 196});
            // Mirrors the global flag parse, but the remote object can also disable this flag.
            if (this.nestedSettings.has(key) && !isDisabledByRemote(key)) {
                flag = this.nestedSettings.optInt(key, 0) == 1;
            }
        }
        this.nestedFlag = flag;
    }

    public static JSONObject getGlobalSettings() {
        return DownloaderManager.getDownloadSettingJson();
    }

    /**
     * Writes 1 or 0 into the global sub-object, creating it if absent; the full config returned by
     * getGlobalSettings is not touched.
     */
    public static void putGlobalFlag(String key, boolean value) {
        try {
            if (globalSettings == null) {
                globalSettings = new JSONObject();
            }
            globalSettings.put(key, value ? 1 : 0);
        } catch (JSONException e) {
        }
    }

    public static DownloadSettings getDefault() {
        return defaultSettings;
    }

    public static DownloadSettings getSettings(int downloadId) {
        return findSettings(downloadId, null);
    }

    public static DownloadSettings getSettings(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return defaultSettings;
        }
        return findSettings(downloadInfo.getId(), downloadInfo);
    }

    /**
     * Example: a second call for id 7 returns cachedSettings directly. A first call with no
     * DownloadInfo for 7 gets defaultSettings from loadSettings and stores it under 7.
     */
    private static DownloadSettings findSettings(int downloadId, DownloadInfo downloadInfo) {
        DownloadSettings result;
        DownloadSettings cached = cachedSettings;
        if (cached != null && cached.downloadId == downloadId) {
            return cached;
        }
        BoundedMap<Integer, DownloadSettings> cache = settingsCache;
        synchronized (cache) {
            result = cache.get(Integer.valueOf(downloadId));
        }
        if (result == null) {
            result = downloadInfo == null ? loadSettings(downloadId) : parseSettings(downloadInfo);
            synchronized (cache) {
                cache.put(Integer.valueOf(downloadId), result);
            }
        }
        // This can be the shared defaultSettings, whose id then changes to this download's.
        result.downloadId = downloadId;
        cachedSettings = result;
        return result;
    }

    public boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    /**
     * Order: nested key, nestedFlag, global sub-object key, globalFlag, defaultValue. Example:
     * nested lacks the key and nestedFlag is TRUE gives true, even if the global key is 0. Only
     * the value 1 counts as true, so 2 gives false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (this.nestedSettings != null && !isDisabledByRemote(key)) {
            if (this.nestedSettings.has(key)) {
                return this.nestedSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            Boolean bool = this.nestedFlag;
            if (bool != null) {
                return bool.booleanValue();
            }
        }
        if (globalSettings != null) {
            if (globalSettings.has(key)) {
                return globalSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            Boolean bool2 = globalFlag;
            if (bool2 != null) {
                return bool2.booleanValue();
            }
            return defaultValue;
        }
        return defaultValue;
    }

    public int getIntValue(String key) {
        return getInt(key, 0);
    }

    /**
     * Falls back to the full global config, not the globalSettings sub-object that getBoolean
     * uses.
     */
    public int getInt(String key, int defaultValue) {
        if (this.localSettings != null && this.localSettings.has(key) && !isDisabledByRemote(key)) {
            return this.localSettings.optInt(key, defaultValue);
        }
        return getGlobalSettings().optInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        if (this.localSettings != null && this.localSettings.has(key) && !isDisabledByRemote(key)) {
            return this.localSettings.optLong(key, defaultValue);
        }
        return getGlobalSettings().optLong(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        if (this.localSettings != null && this.localSettings.has(key) && !isDisabledByRemote(key)) {
            return this.localSettings.optDouble(key, defaultValue);
        }
        return getGlobalSettings().optDouble(key, defaultValue);
    }

    public String getString(String key) {
        // The default value comes from decrypt_string.
        return getString(key, decrypt_string.decrypt(new int[]{14486}));
    }

    public String getString(String key, String defaultValue) {
        if (this.localSettings != null && this.localSettings.has(key) && !isDisabledByRemote(key)) {
            return this.localSettings.optString(key, defaultValue);
        }
        return getGlobalSettings().optString(key, defaultValue);
    }

    public JSONObject getJsonObject(String key) {
        if (this.localSettings != null && this.localSettings.has(key) && !isDisabledByRemote(key)) {
            return this.localSettings.optJSONObject(key);
        }
        return getGlobalSettings().optJSONObject(key);
    }

    public JSONArray getJsonArray(String key) {
        if (this.localSettings != null && this.localSettings.has(key) && !isDisabledByRemote(key)) {
            return this.localSettings.optJSONArray(key);
        }
        return getGlobalSettings().optJSONArray(key);
    }

    public static boolean isDisabledByRemote(String key) {
        // With no remote object, no key is disabled.
        return remoteSettings != null && remoteSettings.optInt(key, 0) == 1;
    }

    /**
     * The JSON is matched by reference, not by content. A newly built instance is only remembered
     * in cachedSettings, not added to the id map.
     */
    public static DownloadSettings getSettings(JSONObject jsonObject) {
        DownloadSettings result;
        if (jsonObject == null || jsonObject == getGlobalSettings() || settingsDisabled) {
            return defaultSettings;
        }
        DownloadSettings cached = cachedSettings;
        if (cached != null && cached.localSettings == jsonObject) {
            return cached;
        }
        BoundedMap<Integer, DownloadSettings> cache = settingsCache;
        synchronized (cache) {
            for (DownloadSettings s : cache.values()) {
                if (s.localSettings == jsonObject) {
                    cachedSettings = s;
                    return s;
                }
            }
        }
        result = new DownloadSettings(jsonObject);
        cachedSettings = result;
        return result;
    }

    /**
     * The whole lookup and insert happens under the cache lock. An instance holding the same JSON
     * reference is reused and rebound to this id, and any entry under its previous id still points
     * to it.
     */
    public static void putSettings(int downloadId, JSONObject jsonObject) {
        if (jsonObject == null || jsonObject == getGlobalSettings() || settingsDisabled) {
            return;
        }
        BoundedMap<Integer, DownloadSettings> cache = settingsCache;
        synchronized (cache) {
            DownloadSettings cached = null;
            DownloadSettings cached2 = cachedSettings;
            if (cached2 == null || cached2.localSettings != jsonObject) {
                Iterator<DownloadSettings> it = cache.values().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    DownloadSettings existing = it.next();
                    if (existing.localSettings == jsonObject) {
                        existing.downloadId = downloadId;
                        cached = existing;
                        break;
                    }
                }
                if (cached == null) {
                    cached = new DownloadSettings(jsonObject);
                    cached.downloadId = downloadId;
                }
                cachedSettings = cached;
            } else {
                cached2.downloadId = downloadId;
                cached = cached2;
            }
            cache.put(Integer.valueOf(downloadId), cached);
        }
    }

    public static void removeSettings(int downloadId) {
        // The single-reference cache is cleared only when it belongs to this id.
        DownloadSettings downloadSettings = cachedSettings;
        if (downloadSettings != null && downloadSettings.downloadId == downloadId) {
            cachedSettings = null;
        }
        BoundedMap<Integer, DownloadSettings> cache = settingsCache;
        synchronized (cache) {
            cache.remove(Integer.valueOf(downloadId));
        }
    }

    /**
     * defaultSettings is returned when settings are disabled, no app context exists, or the
     * downloader has no info for the id.
     */
    private static DownloadSettings loadSettings(int downloadId) {
        DownloadInfo downloadInfo;
        if (settingsDisabled) {
            return defaultSettings;
        }
        Context appContext = DownloaderManager.getAppContext();
        if (appContext != null && (downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(downloadId)) != null) {
            return parseSettings(downloadInfo);
        }
        return defaultSettings;
    }

    private static DownloadSettings parseSettings(DownloadInfo downloadInfo) {
        if (settingsDisabled) {
            return defaultSettings;
        }
        try {
            String settingsStr = downloadInfo.getDownloadSettingString();
            // An empty settings string, or any Throwable while parsing it, yields defaultSettings.
            if (!TextUtils.isEmpty(settingsStr)) {
                JSONObject settingsJson = new JSONObject(settingsStr);
                return new DownloadSettings(settingsJson);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultSettings;
    }
}
