/*
 * Holds per-key JSONArray cache state behind a single shared instance, together with two key sets
 * and a timestamp field. The constructor derives a retry limit from an integer plugin setting, or
 * from a remote switch when that setting is above 2, and the limit also decides the enabled flag.
 * Every method except the constructor and the holder's accessor forwards its receiver and
 * arguments to gdtadv with a fixed numeric index and returns the cast result. The static access$
 * methods give LoadTask entry points that take the manager as an explicit first argument.
 */
package com.qq.e.comm.plugin.cache6;

import android.database.Cursor;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.ConfigSwitch;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

public class CacheManager2 {

    /**
     * Fixed at construction: true only when maxRetry is positive, so a setting of 0 or any
     * negative value disables the manager.
     */
    private final boolean enabled;
    /**
     * Key to JSONArray store; it is not synchronized, so any access from more than one thread has
     * to be coordinated by its callers.
     */
    private final Map<String, JSONArray> cacheMap = new HashMap<String, JSONArray>();
    private long lastTime;
    private final Set<String> loadingKeys = new HashSet<String>();
    private final Set<String> failedKeys = new HashSet<String>();
    private final int maxRetry;

    private CacheManager2() {
        // The second argument, 1, is the value used when the setting is absent, which leaves the
        // manager enabled with a limit of 1 by default.
        int mode = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{46609, 102, 118, 97, 117, 116}), 1);

        // values above 2 select a remotely configured mode
        if (mode > 2) {
            // Example: a stored 5 is replaced by the switch value under key "5", which falls back
            // to 1 if unset; stored values 0, 1 or 2 are kept as they are.
            mode = ConfigSwitch.getInstance().getInt(String.valueOf(mode), 1);
        }

        // The limit becomes final here, so later changes to either setting source do not affect an
        // instance that already exists.
        maxRetry = mode;
        enabled = maxRetry > 0;
    }

    /**
     * LoadTask calls this with 0 when the entry check for a session token and media id returns
     * true.
     */
    static long access$12100(CacheManager2 manager, long time) {
        return gdtadv.getJresult(33, 1, manager, time);
    }

    /**
     * The index passed here takes no receiver, and the result is cast to CacheManager2.
     */
    public static CacheManager2 getInstance() {
        return (CacheManager2) gdtadv.getobjresult(34, 1);
    }

    private File getCacheFile(String filename) {
        return (File) gdtadv.getobjresult(35, 0, this, filename);
    }

    private String buildKey(String sessionToken, String mediaId) {
        return (String) gdtadv.getobjresult(36, 0, this, sessionToken, mediaId);
    }

    private JSONObject readEntry(File file,
                                 String sessionToken,
                                 String mediaId,
                                 Cursor cursor) {
        return (JSONObject) gdtadv.getobjresult(37, 0, this, file, sessionToken, mediaId, cursor);
    }

    private void recordLoad(long elapsedMs, int retryCount, ReportParams params) {
        gdtadv.getVresult(38, 0, this, elapsedMs, retryCount, params);
    }

    /**
     * LoadTask passes a start timestamp from System.currentTimeMillis into elapsedMs and the read
     * status code into retryCount.
     */
    static void access$12200(CacheManager2 manager, long elapsedMs, int retryCount, ReportParams params) {
        gdtadv.getVresult(39, 1, manager, elapsedMs, retryCount, params);
    }

    static void access$12400(CacheManager2 manager, String key, JSONArray array) {
        gdtadv.getVresult(40, 1, manager, key, array);
    }

    static void access$12600(CacheManager2 manager, boolean success, long elapsedMs, int retryCount, int extra) {
        gdtadv.getVresult(41, 1, manager, success, elapsedMs, retryCount, extra);
    }

    private void putArray(String key, JSONArray array) {
        gdtadv.getVresult(42, 0, this, key, array);
    }

    private void recordStats(boolean success, long elapsedMs, int retryCount, int extra) {
        gdtadv.getVresult(43, 0, this, success, elapsedMs, retryCount, extra);
    }

    /**
     * LoadTask treats true as meaning the entry was already handled and returns without making any
     * further manager calls.
     */
    static boolean access$12700(CacheManager2 manager, String sessionToken, String mediaId) {
        return gdtadv.getZresult(44, 1, manager, sessionToken, mediaId);
    }

    private JSONArray readArray(String key) {
        return (JSONArray) gdtadv.getobjresult(45, 0, this, key);
    }

    /**
     * LoadTask calls this before the access$12200 report, passing the token and id taken from the
     * built ResponseInfo.
     */
    static void access$13000(CacheManager2 manager, String sessionToken, String mediaId) {
        gdtadv.getVresult(46, 1, manager, sessionToken, mediaId);
    }

    private void writeArray(String key, JSONArray array) {
        gdtadv.getVresult(47, 0, this, key, array);
    }

    private boolean isExpired(String sessionToken, String mediaId) {
        return gdtadv.getZresult(48, 0, this, sessionToken, mediaId);
    }

    private void removeEntry(String sessionToken, String mediaId) {
        gdtadv.getVresult(49, 0, this, sessionToken, mediaId);
    }

    public void loadFromCursor(final String sessionToken,
                               final String mediaId,
                               final Cursor cursor) {
        gdtadv.getVresult(50, 0, this, sessionToken, mediaId, cursor);
    }

    public void cacheResponse(JSONObject uidOrResponse,
                              final String mediaId,
                              final AdType adType) {
        gdtadv.getVresult(51, 0, this, uidOrResponse, mediaId, adType);
    }

    public JSONArray getCachedArray(String mediaId, String sessionToken) {
        return (JSONArray) gdtadv.getobjresult(52, 0, this, mediaId, sessionToken);
    }

    public boolean isEnabled() {
        return gdtadv.getZresult(53, 0, this);
    }

    /**
     * The instance is created when the JVM initializes this holder class, which it does once, on
     * first access.
     */
    private static class SingletonHolder {
        private static final CacheManager2 instance = new CacheManager2();

        static CacheManager2 access$12100() {
            return instance;
        }
    }
}
