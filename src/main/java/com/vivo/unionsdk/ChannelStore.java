package com.vivo.unionsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persistent key-value store (one SharedPreferences file): the fetched config entries,
 * the channel and its status, per-package flags, sync and cache times, the device uuid, the
 * assist view position and the display id of the logged-in account.
 */
public class ChannelStore {

    private static final String PREFS_NAME = "unionsdk_store";
    private static final String KEY_CONFIG_UPDATE_TIME = "config_update_time";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";
    private static final String KEY_CACHE_TIME = "rules_cache_time";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_CHANNEL_STATUS = "channel_status";
    private static final String KEY_ASSIST_X = "assist_x";
    private static final String KEY_ASSIST_Y = "assist_y";
    private static final String KEY_DISPLAY_ID = "display_id";
    private static final String KEY_AUTH_TIME = "auth_time";

    @SuppressLint("StaticFieldLeak")
    private static ChannelStore instance;

    private final SharedPreferences prefs;
    /** Set between startEdit and applyEdit; puts then go into one batch. */
    private SharedPreferences.Editor batch;

    private ChannelStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ChannelStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelStore(context);
        }
        return instance;
    }

    public synchronized void startEdit() {
        batch = prefs.edit();
    }

    public synchronized void applyEdit() {
        if (batch != null) {
            batch.apply();
            batch = null;
        }
    }

    private synchronized SharedPreferences.Editor editor() {
        return batch != null ? batch : prefs.edit();
    }

    private synchronized void save(SharedPreferences.Editor editor) {
        if (editor != batch) {
            editor.apply();
        }
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = editor();
        save(editor.putString(key, value));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = editor();
        save(editor.putBoolean(key, value));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Records that the package went through the privacy step; getBoolean(packageName, false) is
     * true afterwards.
     */
    public void setPackageFlag(String packageName) {
        putBoolean(packageName, true);
    }

    private void putLong(String key, long value) {
        SharedPreferences.Editor editor = editor();
        save(editor.putLong(key, value));
    }

    public long getConfigUpdateTime() {
        return prefs.getLong(KEY_CONFIG_UPDATE_TIME, 0L);
    }

    public void setConfigUpdateTime(long time) {
        putLong(KEY_CONFIG_UPDATE_TIME, time);
    }

    public long getLastSyncTime() {
        return prefs.getLong(KEY_LAST_SYNC_TIME, 0L);
    }

    public void setLastSyncTime(long time) {
        putLong(KEY_LAST_SYNC_TIME, time);
    }

    /**
     * When the shortcut rules were last fetched, 0 if never.
     */
    public long getCacheTime() {
        return prefs.getLong(KEY_CACHE_TIME, 0L);
    }

    public void setCacheTime(long time) {
        putLong(KEY_CACHE_TIME, time);
    }

    public String getUuid() {
        return prefs.getString(KEY_UUID, null);
    }

    public void setUuid(String uuid) {
        putString(KEY_UUID, uuid);
    }

    public String getChannel() {
        return prefs.getString(KEY_CHANNEL, null);
    }

    public void saveChannel(String channel) {
        putString(KEY_CHANNEL, channel);
    }

    /**
     * Channel check status: 0 unknown, 1 confirmed by the server.
     */
    public int getStatus() {
        return prefs.getInt(KEY_CHANNEL_STATUS, 0);
    }

    public void setStatus(int status) {
        SharedPreferences.Editor editor = editor();
        save(editor.putInt(KEY_CHANNEL_STATUS, status));
    }

    /**
     * Last saved assist view position, {0, 0} when none was saved.
     */
    public int[] getAssistViewPosition() {
        return new int[]{prefs.getInt(KEY_ASSIST_X, 0), prefs.getInt(KEY_ASSIST_Y, 0)};
    }

    public void saveAssistViewPosition(int x, int y) {
        SharedPreferences.Editor editor = editor();
        save(editor.putInt(KEY_ASSIST_X, x).putInt(KEY_ASSIST_Y, y));
    }

    /**
     * Time of the last successful check of the client connection.
     */
    public void saveTimestamp(long time) {
        putLong(KEY_AUTH_TIME, time);
    }

    public void saveDisplayId(String displayId) {
        putString(KEY_DISPLAY_ID, displayId);
    }

    /**
     * The display id saved at the last login, which is the account's openid.
     */
    public String getOpenId() {
        return prefs.getString(KEY_DISPLAY_ID, null);
    }
}
