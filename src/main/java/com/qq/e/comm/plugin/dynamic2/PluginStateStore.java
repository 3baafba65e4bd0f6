/*
 * Persists per-plugin load state in a private SharedPreferences file whose name is the MD5 of a
 * decrypted string. Each method builds its preference key by appending a fixed suffix to the
 * caller's key: ints hold counts and a boolean holds a flag. Every write goes through apply, so it
 * returns before the value reaches disk.
 */
package com.qq.e.comm.plugin.dynamic2;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Md5Util;

public class PluginStateStore {
    /**
     * Built when the class first loads, so PluginManager must already have an app context by then.
     */
    private final static SharedPreferences prefs = PluginManager.getInstance().getAppContext()
            .getSharedPreferences(Md5Util.md5(decrypt_string.decrypt(new int[]{56018, 177, 189, 191, 252, 163, 163, 252, 183, 252, 183, 188, 186, 179, 188, 177, 183})), Context.MODE_PRIVATE);

    public static void saveLoadCount(String key, int count) {
        SharedPreferences.Editor editor = prefs.edit();
        // Besides writing the count, this removes one other key derived from the same plugin key.
        editor.remove(key + decrypt_string.decrypt(new int[]{43476, 139, 161, 183, 177}));
        String countKey = key + decrypt_string.decrypt(new int[]{32259, 92, 101, 96});
        // Zero or a negative count removes the key, and a later read then returns the default 0.
        if (count <= 0) {
            editor.remove(countKey);
        } else {
            editor.putInt(countKey, count);
        }
        editor.apply();
    }

    public static boolean consumeFlag(String key) {
        String flagKey = key + decrypt_string.decrypt(new int[]{41367, 200, 226, 244, 242});
        boolean flagged = prefs.getBoolean(flagKey, false);
        if (flagged) {
            // Clearing the flag and storing Integer.MAX_VALUE happen in one edit, so both are
            // applied together.
            prefs.edit().remove(flagKey).putInt(key + decrypt_string.decrypt(new int[]{42724, 187, 130, 135}), Integer.MAX_VALUE).apply();
        }
        return flagged;
    }

    public static int getLoadCount(String key) {
        return prefs.getInt(key + decrypt_string.decrypt(new int[]{7781, 58, 3, 6}), 0);
    }

    public static void setFlag(String key) {
        prefs.edit().putBoolean(key + decrypt_string.decrypt(new int[]{43042, 125, 87, 65, 71}), true).apply();
    }
}
