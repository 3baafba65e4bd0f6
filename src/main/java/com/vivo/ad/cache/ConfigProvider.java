/*
 * Returns a stored string value and decides, under a class-wide lock, whether to replace it or
 * refresh the timing settings in the background. When the value is empty or older than the expiry
 * period, ConfigFetcher.requestConfig stores a new random id as the value and that id is returned.
 * When only the refresh period has passed, the timestamp is reset, a fetch is queued and the old
 * value is returned. Otherwise the stored value is returned untouched. The lock also serializes
 * ConfigFetcher's lazy executor setup.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

public class ConfigProvider {
    // Returns the cached value; when it is missing or expired a new one is stored and fetched in the background.
    public static String getConfig(Context context, SharedPreferences externalPrefs) {
        // The lock covers the read, the decision and the write, so two threads cannot both see an
        // expired value and store two different ids.
        synchronized (ConfigProvider.class) {
            ConfigStore store = ConfigStore.create(context, externalPrefs);
            long now = System.currentTimeMillis();
            String cached = store.getCachedValue();
            long saveTime = store.getTimestamp();
            // Math.abs counts a clock set backwards as elapsed time too; e.g. a save time one hour
            // in the future gives 3600 seconds.
            long elapsedSeconds = Math.abs(now - saveTime) / 1000;

            // With the default 28800-second expiry, a value saved 30000 seconds ago is replaced
            // here, even though the refresh check below would also match.
            if (TextUtils.isEmpty(cached) || elapsedSeconds > store.getExpireSeconds()) {
                // The returned id is the same string requestConfig just saved, so later callers
                // within the expiry period receive it too.
                String requestId = ConfigFetcher.requestConfig(context, store, now);
                // Checked here as well, so the message string is not built when logging is off.
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfo(decrypt_string.decrypt(new int[] {29072, 216, 249, 244, 245, 195, 245, 243, 229, 226, 245, 198, 241, 252, 229, 245, 221, 241, 254, 241, 247, 245, 226}), new StringBuilder().append(decrypt_string.decrypt(new int[] {43156, 248, 245, 230, 243, 241, 180, 224, 252, 241, 250, 180, 218, 184, 180, 243, 241, 250, 241, 230, 245, 224, 241, 213, 250, 240, 192, 230, 245, 250, 231, 242, 241, 230, 192, 251, 213, 228, 228, 199, 224, 251, 230, 241, 180, 226, 245, 248, 225, 241, 169})).append(requestId).append(decrypt_string.decrypt(new int[] {45363, 31, 95, 82, 64, 71, 102, 64, 86, 103, 90, 94, 86, 14})).append(saveTime).append(decrypt_string.decrypt(new int[] {58120, 36, 70, 53})).append(store.getExpireSeconds()).toString());
                }
                return requestId;
            }

            // This runs when elapsed time is past refresh (default 14400 s) but still within
            // expiry. The timestamp is reset and a fetch starts in the background; the cached value
            // is returned.
            if (elapsedSeconds > store.getRefreshSeconds()) {
                // Resetting the timestamp first stops each following call from queuing another
                // fetch until the refresh period passes again; it also restarts the expiry clock.
                store.saveTimestamp(now);
                ConfigFetcher.requestConfig(context, store, now);
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfo(decrypt_string.decrypt(new int[] {10780, 84, 117, 120, 121, 79, 121, 127, 105, 110, 121, 74, 125, 112, 105, 121, 81, 125, 114, 125, 123, 121, 110}), new StringBuilder().append(decrypt_string.decrypt(new int[] {6984, 36, 41, 58, 47, 45, 104, 60, 32, 41, 38, 104, 5, 100, 104, 61, 56, 44, 41, 60, 45, 4, 41, 59, 60, 29, 59, 45, 28, 33, 37, 45, 59, 60, 41, 37, 56, 104, 62, 41, 36, 61, 45, 117})).append(cached).append(decrypt_string.decrypt(new int[] {52634, 182, 246, 251, 233, 238, 214, 251, 233, 238, 207, 233, 255, 206, 243, 247, 255, 167})).append(saveTime).append(decrypt_string.decrypt(new int[] {53413, 137, 232, 152})).append(store.getRefreshSeconds()).toString());
                }
                return cached;
            }

            if (DebugLog.debugEnabled) {
                DebugLog.logInfo(decrypt_string.decrypt(new int[] {46795, 131, 162, 175, 174, 152, 174, 168, 190, 185, 174, 157, 170, 167, 190, 174, 134, 170, 165, 170, 172, 174, 185}), new StringBuilder().append(decrypt_string.decrypt(new int[] {15873, 114, 108, 96, 109, 109, 100, 115, 33, 117, 105, 96, 111, 33, 76, 45, 33, 101, 110, 33, 111, 110, 117, 105, 104, 111, 102, 33, 119, 96, 109, 116, 100, 60})).append(cached).append(decrypt_string.decrypt(new int[] {26826, 230, 166, 171, 185, 190, 159, 185, 175, 158, 163, 167, 175, 247})).append(saveTime).append(decrypt_string.decrypt(new int[] {2310, 42, 75, 59})).append(store.getRefreshSeconds()).toString());
            }
            // Example with defaults: 10000 seconds elapsed is under both 14400 and 28800, so the
            // stored value is returned with no write.
            return cached;
        }
    }
}
