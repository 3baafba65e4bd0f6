/*
 * Answers questions about the host app and process: APK size, debuggable and system flags, whether
 * the app owns the activity resolved for a fixed intent, whether the current context's package
 * name matches the plugin's process name, and a settings switch. Three answers are cached in
 * static Boolean fields, with null meaning not yet known. The fields are not synchronized, so
 * concurrent first calls may each compute the value.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.io.File;

public class AppInfoUtil {
    private static Boolean debuggable;
    private static Boolean defaultLauncher;
    private static Boolean mainProcess;

    public static long getApkSize(Context context) {
        if (context == null) {
            return 0L;
        }
        try {
            // Returns the size in bytes of the installed APK file at sourceDir; any failure, such
            // as an unknown package, is logged and yields 0.
            return new File(context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir).length();
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{24723, 212, 246, 231, 179, 242, 227, 248, 179, 224, 250, 233, 246, 179, 246, 253, 240, 252, 230, 253, 231, 246, 225, 179, 246, 235, 240, 246, 227, 231, 250, 252, 253, 169, 179}) + e.getMessage(), new Object[0]);
            return 0L;
        }
    }

    public static boolean isDebuggable() {
        if (debuggable == null) {
            try {
                // A failure, such as a missing app context, caches false for the life of the process.
                debuggable = Boolean.valueOf((PluginManager.getInstance().getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            } catch (Exception e) {
                debuggable = Boolean.FALSE;
            }
        }
        return debuggable.booleanValue();
    }

    public static boolean isEnabledByConfig() {
        // A missing setting defaults to 1, so the check passes unless the setting holds some other
        // value.
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{40200, 109, 107, 111, 120, 97}), 1) == 1;
    }

    public static boolean isDefaultLauncher(Context context) {
        if (context == null) {
            return false;
        }
        // The cached answer is returned even when a different context is passed on a later call.
        if (defaultLauncher != null) {
            return defaultLauncher.booleanValue();
        }
        String packageName = context.getApplicationInfo().packageName;
        if (!TextUtils.isEmpty(packageName)) {
            // Resolves the activity that handles the intent built from this action and category,
            // then checks whether that activity belongs to this app.
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{15458, 3, 12, 6, 16, 13, 11, 6, 76, 11, 12, 22, 7, 12, 22, 76, 3, 1, 22, 11, 13, 12, 76, 47, 35, 43, 44}));
            intent.addCategory(decrypt_string.decrypt(new int[]{35709, 28, 19, 25, 15, 18, 20, 25, 83, 20, 19, 9, 24, 19, 9, 83, 30, 28, 9, 24, 26, 18, 15, 4, 83, 53, 50, 48, 56}));
            try {
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    boolean matches = packageName.equals(resolveInfo.activityInfo.packageName);
                    defaultLauncher = Boolean.valueOf(matches);
                    return matches;
                }
                // When nothing resolves, false is cached. An empty package name or a thrown error
                // returns false without caching, so the lookup runs again on the next call.
                defaultLauncher = Boolean.FALSE;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public static boolean isMainProcess() {
        if (mainProcess != null) {
            return mainProcess.booleanValue();
        }
        PluginManager pluginManager = PluginManager.getInstance();
        Context appContext = pluginManager.getAppContext();
        // With no app context yet, the method returns true without caching, so a later call
        // recomputes the answer.
        if (appContext == null) {
            return true;
        }
        // The result is true when the app context's package name equals the process name recorded
        // in the plugin info.
        boolean matches = TextUtils.equals(appContext.getApplicationContext().getPackageName(), pluginManager.getPluginInfo().getProcessName());
        mainProcess = Boolean.valueOf(matches);
        return matches;
    }

    public static boolean isSystemApp(Context context) {
        // A null context returns false.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
