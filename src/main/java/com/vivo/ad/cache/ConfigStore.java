/*
 * Wraps one SharedPreferences instance and reads and writes a stored value, its save timestamp and
 * two period settings in seconds, each under a fixed key. Reads fall back to defaults: 28800 for
 * expiry, 14400 for refresh, null for the value and 0 for the timestamp. All writes use apply, so
 * they show in memory at once and reach disk asynchronously.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

class ConfigStore {
    private SharedPreferences prefs;

    private ConfigStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    static ConfigStore create(Context context, SharedPreferences externalPrefs) {
        // Caller-supplied preferences take priority; otherwise the process-wide file from
        // PrefsHolder is used.
        SharedPreferences target = externalPrefs != null ? externalPrefs : PrefsHolder.getPrefs(context);
        return new ConfigStore(target);
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    long getExpireSeconds() {
        // 28800 seconds is eight hours, used until a positive expiry has been saved.
        return getPrefs().getLong(decrypt_string.decrypt(new int[] {48331, 152, 142, 136, 158, 153, 142, 148, 153, 142, 158, 152, 142, 148, 159, 130, 134, 142, 148, 152, 142, 136, 132, 133, 143}), 28800);
    }

    long getRefreshSeconds() {
        return getPrefs().getLong(decrypt_string.decrypt(new int[] {62199, 164, 178, 180, 162, 165, 178, 168, 162, 167, 179, 182, 163, 178, 168, 163, 190, 186, 178, 168, 187, 190, 186, 190, 163, 168, 164, 178, 180, 184, 185, 179}), 14400);
    }

    String getCachedValue() {
        // Null before the first save, which ConfigProvider's isEmpty check treats as missing.
        return getPrefs().getString(decrypt_string.decrypt(new int[] {40683, 184, 174, 168, 190, 185, 174, 180, 167, 170, 184, 191, 180, 184, 174, 168, 190, 185, 174, 180, 189, 170, 167, 190, 174}), (String) null);
    }

    void saveValue(String value, long now) {
        // Value and timestamp go into one edit, so a reader never sees a new value paired with the
        // old time.
        getPrefs().edit().putString(decrypt_string.decrypt(new int[] {7911, 180, 162, 164, 178, 181, 162, 184, 171, 166, 180, 179, 184, 180, 162, 164, 178, 181, 162, 184, 177, 166, 171, 178, 162}), value).putLong(decrypt_string.decrypt(new int[] {31324, 15, 25, 31, 9, 14, 25, 3, 16, 29, 15, 8, 3, 9, 15, 25, 3, 8, 21, 17, 25, 15, 8, 29, 17, 12}), now).apply();
    }

    void saveTimes(long expireSeconds, long refreshSeconds) {
        // Non-positive values, such as ConfigFetcher's -1 defaults, mean keep the current setting;
        // if both are non-positive, no editor is opened at all.
        if (expireSeconds <= 0 && refreshSeconds <= 0) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        if (expireSeconds > 0) {
            editor.putLong(decrypt_string.decrypt(new int[] {23923, 32, 54, 48, 38, 33, 54, 44, 33, 54, 38, 32, 54, 44, 39, 58, 62, 54, 44, 32, 54, 48, 60, 61, 55}), expireSeconds);
        }
        if (refreshSeconds > 0) {
            editor.putLong(decrypt_string.decrypt(new int[] {33249, 178, 164, 162, 180, 179, 164, 190, 180, 177, 165, 160, 181, 164, 190, 181, 168, 172, 164, 190, 173, 168, 172, 168, 181, 190, 178, 164, 162, 174, 175, 165}), refreshSeconds);
        }
        editor.apply();
    }

    void saveTimestamp(long now) {
        getPrefs().edit().putLong(decrypt_string.decrypt(new int[] {2626, 17, 7, 1, 23, 16, 7, 29, 14, 3, 17, 22, 29, 23, 17, 7, 29, 22, 11, 15, 7, 17, 22, 3, 15, 18}), now).apply();
    }

    long getTimestamp() {
        // With no timestamp saved, the 0 default makes the elapsed time since the epoch very
        // large, which forces the expiry branch.
        return getPrefs().getLong(decrypt_string.decrypt(new int[] {19985, 66, 84, 82, 68, 67, 84, 78, 93, 80, 66, 69, 78, 68, 66, 84, 78, 69, 88, 92, 84, 66, 69, 80, 92, 65}), 0);
    }
}
