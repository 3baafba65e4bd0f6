package com.qq.e.comm.plugin.dynamic2;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Md5Util;

public class PluginStateStore {
    private final static SharedPreferences prefs = PluginManager.getInstance().getAppContext()
            .getSharedPreferences(Md5Util.md5(decrypt_string.decrypt(new int[]{56018, 177, 189, 191, 252, 163, 163, 252, 183, 252, 183, 188, 186, 179, 188, 177, 183})), Context.MODE_PRIVATE);

    public static void saveLoadCount(String str, int i) {
        SharedPreferences sharedPreferences = prefs;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String str2 = str;
        SharedPreferences.Editor cast = edit;
        cast.remove(str2 + decrypt_string.decrypt(new int[]{43476, 139, 161, 183, 177}));
        String str3 = str2 + decrypt_string.decrypt(new int[]{32259, 92, 101, 96});
        if (i <= 0) {
            cast.remove(str3);
        } else {
            cast.putInt(str3, i);
        }
        cast.apply();
    }

    public static boolean consumeFlag(String str) {
        String str2 = str + decrypt_string.decrypt(new int[]{41367, 200, 226, 244, 242});
        boolean z = prefs.getBoolean(str2, false);
        if (z) {
            prefs.edit().remove(str2).putInt(str + decrypt_string.decrypt(new int[]{42724, 187, 130, 135}), Integer.MAX_VALUE).apply();
        }
        return z;
    }

    public static int getLoadCount(String str) {
        return prefs.getInt(str + decrypt_string.decrypt(new int[]{7781, 58, 3, 6}), 0);
    }

    public static void setFlag(String str) {
        prefs.edit().putBoolean(str + decrypt_string.decrypt(new int[]{43042, 125, 87, 65, 71}), true).apply();
    }
}
