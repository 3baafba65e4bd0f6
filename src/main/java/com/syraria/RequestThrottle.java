/*
 * Rate-limits requests per type using long values persisted by a PrefStore, which puts a decoded
 * prefix on every key. shouldRequest reads a per-type interval in seconds and the time of the last
 * request, while saveInterval writes both values for one type name built from a decoded string.
 * PrefStore reads and writes through PrefsProvider's SharedPreferences only in the main process.
 * Elsewhere, reads return defaults and writes are dropped, so shouldRequest then always returns
 * true.
 */
package com.syraria;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;

public class RequestThrottle {

    public static volatile RequestThrottle instance;
    public final Context context;
    public final PrefStore store = new PrefStore(decrypt_string.decrypt(new int[]{11834,123,96,98}));

    /**
     * Holds the application context rather than c itself.
     */
    public RequestThrottle(Context c) {
        this.context = c.getApplicationContext();
    }

    public long getInterval() {
        return store.getLong(decrypt_string.decrypt(new int[]{57863,116,106,102,117,115,88,107,100}), 0L);
    }

    public final boolean shouldRequest(String type) {
        long intelval = store.getLong(type + decrypt_string.decrypt(new int[]{10761,96,103,125,108,123,127,104,101}), 0);
        // An interval of 0 or less, including a missing or unreadable one, always allows the
        // request.
        if (intelval > 0) {
            long last = store.getLong(type+decrypt_string.decrypt(new int[]{28564,224,231}), 0);
            long now = System.currentTimeMillis();
            // Example: interval 60 with the last request 30,000 ms ago gives 30 and false; 61,000
            // ms ago gives true. Integer division treats 59,999 ms as 59 s, and Math.abs counts a
            // clock moved backwards as elapsed time.
            if (Math.abs(now - last)/1000 >= intelval) return true;
        } else {
            return true;
        }
        return false;
    }

    public void saveInterval(long i) {
        // Records i as the interval and the current time in milliseconds as the last-request time,
        // both keyed by the same decoded type name.
        store.putLong(decrypt_string.decrypt(new int[]{18978,81,79,67,80,86,125})+decrypt_string.decrypt(new int[]{62347,226,229,255,238,249,253,234,231}), i);
        store.putLong(decrypt_string.decrypt(new int[]{18978,81,79,67,80,86,125})+decrypt_string.decrypt(new int[]{39458,86,81}), System.currentTimeMillis());
    }

    public class PrefStore {
        public final String prefix;

        public PrefStore(String prefix) {
            // The decoded separator is appended only to a non-empty prefix.
            this.prefix = !TextUtils.isEmpty(prefix) ? prefix + decrypt_string.decrypt(new int[]{21502,161}) : prefix;
        }
        // Writes only from the main process.
        public final void putString3(String key, String value) {
            try {
                // If NetworkProbe.appContext is null, isMainProcess catches the resulting
                // exception and returns false, so the write is silently dropped.
                if (DeviceInfo.isMainProcess(NetworkProbe.appContext)) {
                    PrefsProvider provider = PrefsProvider.getInstance();
                    if (!TextUtils.isEmpty(key)) {
                        // apply() commits asynchronously; values are stored as strings and parsed
                        // back by getLong.
                        provider.preferences.edit().putString(key, value).apply();
                    }
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        public void putLong(String key, long value) {
            putString3(this.prefix + key, String.valueOf(value));
        }

        public long getLong(String key, long defValue) {
            String v = getString2(this.prefix + key, String.valueOf(defValue));
            try {
                // A stored value that is not numeric falls back to defValue.
                return Long.parseLong(v);
            } catch (Exception e) {
                return defValue;
            }
        }
        private String getString2(String key, String defValue) {
            try {
                if (DeviceInfo.isMainProcess(NetworkProbe.appContext)) {
                    PrefsProvider provider = PrefsProvider.getInstance();
                    return provider.preferences.getString(key, defValue);
                } else {
                    return defValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return defValue;
        }
    }
}
