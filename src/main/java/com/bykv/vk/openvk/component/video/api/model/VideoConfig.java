/*
 * Holds the settings for one video load: a key, network timeouts, preload and buffer sizes, flags,
 * an extras map and a JSON object that setSource and setAdType fill. It carries two VideoInfo2
 * sources, and every media getter (URL, local path, sizes, score, cache readiness, the active
 * source) chooses between them the same way. It uses the remote source when isRemoteSourceUsable
 * passes, otherwise the local one, otherwise a fixed fallback. That choice is recomputed on each
 * call from loadMode, type, the remote URL and AppContext.getMode(), so a later setType can change
 * what all those getters return.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.common.decrypt_string;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VideoConfig implements Serializable {

    public int priority;
    public String url;
    /**
     * Final, so the map itself is never replaced. putExtra and getExtra lock on this object around
     * every access they make.
     */
    public final HashMap<String, Object> extras = new HashMap<>();
    private String key;
    /**
     * Evaluates to 204800 (1024 * 200).
     */
    private int maxSize = 1024 * 200;
    private int offset = 0;
    /**
     * The constructor does not set this field. Its mode argument goes into loadMode instead, so
     * this field keeps 0 here.
     */
    private int mode = 0;
    private int type = 0;
    private int loadMode = 0;
    private int preloadSize;
    private int bufferSize;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private int writeTimeout = 10000;
    private int delay = 0;
    /**
     * Starts as an empty object, so setSource, setAdType and the getJson* readers never meet null.
     * getJson returns this same instance, so writes made through it land here.
     */
    private JSONObject json = new JSONObject();
    private List<String> urls;
    private String cacheKey;
    private String referer;
    private boolean muted;
    private boolean enabled;
    private int retryCount;
    private long expireTime;
    private VideoInfo2 localSource;
    private VideoInfo2 remoteSource;
    private boolean paused;
    private boolean preloaded;
    private int playerMode;
    private int status;

    /**
     * Either source may be null, and the getters then fall back as described at each. The mode
     * argument is stored as loadMode, which isRemoteSourceUsable compares with 1.
     */
    public VideoConfig(String key, VideoInfo2 localSource, VideoInfo2 remoteSource, int type, int mode) {
        this.key = key;
        this.localSource = localSource;
        this.remoteSource = remoteSource;
        this.type = type;
        this.loadMode = mode;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Reads an int under a decoded key and gives 0 when that key is absent or not a number.
     * getJsonIntAlt does the same with its own decoded key.
     */
    public int getJsonInt() {
        return json.optInt(decrypt_string.decrypt(new int[]{}), 0);
    }

    public int getJsonIntAlt() {
        return json.optInt(decrypt_string.decrypt(new int[]{}), 0);
    }

    public String getJsonString() {
        return json.optString(decrypt_string.decrypt(new int[]{}));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns the chosen source's getBufferSize, not a separate width value. It gives 0 when no
     * remote source is usable and no local source exists.
     */
    public int getVideoWidth() {
        if (isRemoteSourceUsable()) {
            return remoteSource.getBufferSize();
        }
        if (localSource != null) {
            return localSource.getBufferSize();
        }
        return 0;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public void setReferer(String ref) {
        referer = ref;
    }

    public int getPreloadSize() {
        return preloadSize;
    }

    public void setPreloadSize(int size) {
        preloadSize = size;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int size) {
        bufferSize = size;
    }

    public void setUrls(List<String> urlList) {
        urls = urlList;
    }

    public void setCacheKey(String key) {
        cacheKey = key;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long time) {
        expireTime = time;
    }

    public boolean getMuted() {
        return muted;
    }

    public void setMuted(boolean flag) {
        muted = flag;
    }

    public long getVideoLength() {
        if (isRemoteSourceUsable()) {
            return remoteSource.getFileSize();
        }
        if (localSource != null) {
            return localSource.getFileSize();
        }
        return 0;
    }

    /**
     * With neither source present this answers true, unlike the other getters, which fall back to
     * 0, -1 or null.
     */
    public boolean isSupported() {
        if (isRemoteSourceUsable()) {
            return remoteSource.isCacheReady();
        }
        if (localSource != null) {
            return localSource.isCacheReady();
        }
        return true;
    }

    public void setUrl(String u) {
        url = u;
    }

    public void setPriority(int p) {
        priority = p;
    }

    /**
     * Three entry conditions must all hold: loadMode is 1, a remote source exists, and its URL is
     * non-empty. Example: loadMode 1, URL set, AppContext mode 0 and type 0 give false, so the
     * getters use localSource.
     */
    public boolean isRemoteSourceUsable() {
        if (loadMode == 1 && remoteSource != null && !TextUtils.isEmpty(remoteSource.getUrl())) {
            // In AppContext mode 2 the API level decides alone (26, O, or later) and type is not
            // consulted; in any other mode type must be 1.
            if (AppContext.getMode() == 2) {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            }
            if (type == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to -1 rather than 0 when neither source exists.
     */
    public float getAspectRatio() {
        if (isRemoteSourceUsable()) {
            return remoteSource.getScore();
        }
        if (localSource != null) {
            return localSource.getScore();
        }
        return -1;
    }

    public String getVideoUrl() {
        if (isRemoteSourceUsable()) {
            return remoteSource.getUrl();
        }
        if (localSource != null) {
            return localSource.getUrl();
        }
        return null;
    }

    public String getFilePath() {
        if (isRemoteSourceUsable()) {
            return remoteSource.getLocalPath();
        }
        if (localSource != null) {
            return localSource.getLocalPath();
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public void setType(int t) {
        type = t;
    }

    /**
     * Synchronized together with getExtra, so puts and gets through these two methods never race
     * on the HashMap. HashMap accepts a null key or value.
     */
    public synchronized void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public synchronized Object getExtra(String key) {
        return extras.get(key);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int t) {
        connectTimeout = t;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int t) {
        readTimeout = t;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(int t) {
        writeTimeout = t;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int d) {
        delay = d;
    }

    public VideoInfo2 getLocalSource() {
        return localSource;
    }

    public VideoInfo2 getRemoteSource() {
        return remoteSource;
    }

    /** Whether the player starts the video paused. */
    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Whether the start of the video was loaded into the cache before the play. */
    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    /** The ad's play mode: 1 streams the video through the network player. */
    public int getPlayerMode() {
        return playerMode;
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }

    /** The status that the video plugin gave the load (HTTP-like: 400 means it cannot be loaded). */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Where the play comes from (1: the ad's own player); it goes into the reports' JSON. */
    public void setSource(int source) {
        putJson("source", source);
    }

    /** The ad's interaction type, as text; it goes into the reports' JSON. */
    public void setAdType(String adType) {
        putJson("ad_type", adType);
    }

    /**
     * JSONObject.put throws JSONException, for example for a non-finite number. It is dropped
     * here, so the public setters never throw and the key keeps whatever it held before.
     */
    private void putJson(String key, Object value) {
        try {
            json.put(key, value);
        } catch (org.json.JSONException ignored) {
        }
    }

    /**
     * Returns the source object itself, or null when neither source exists.
     */
    public VideoInfo2 getActiveSource() {
        if (isRemoteSourceUsable()) {
            return remoteSource;
        }
        if (localSource != null) {
            return localSource;
        }
        return null;
    }
}
