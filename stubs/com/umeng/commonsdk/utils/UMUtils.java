/*
 * Stand-in for UMeng's common utilities (com.umeng.commonsdk.utils, served by no reachable
 * registry): the members the app calls. Key and channel are the ones given to UMConfigure, the
 * active user the one signed in through MobclickAgent; the device ids are made once and kept in
 * the app's preferences.
 */
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class UMUtils {

    public static String getAppkey(Context context) {
        return UMConfigure.getAppkey();
    }

    public static String getChannel(Context context) {
        return UMConfigure.getChannel();
    }

    /** {provider, id} of the signed-in user, or null. */
    public static String[] getActiveUser(Context context) {
        return MobclickAgent.getProfile();
    }

    public static String getUMId(Context context) {
        return storedId(context, "umid");
    }

    public static String getZid(Context context) {
        return storedId(context, "zid");
    }

    public static boolean checkPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static synchronized String storedId(Context context, String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("umeng_ids", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
