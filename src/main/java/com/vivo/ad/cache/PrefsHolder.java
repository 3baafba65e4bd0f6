/*
 * Opens one SharedPreferences file lazily and caches it for the process. Double-checked locking on
 * a volatile field means only the first caller takes the lock and opens the file, and later calls
 * return the cached instance.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

class PrefsHolder {
    private static volatile SharedPreferences prefs;

    static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    // Mode 0 is Context.MODE_PRIVATE; only the context from the first call is ever
                    // used.
                    prefs = context.getSharedPreferences(decrypt_string.decrypt(new int[] {21128, 251, 237, 235, 253, 250, 237, 215, 233, 248, 248, 251, 252, 231, 250, 237, 215, 235, 233, 235, 224, 237}), 0);
                }
            }
        }
        return prefs;
    }
}
