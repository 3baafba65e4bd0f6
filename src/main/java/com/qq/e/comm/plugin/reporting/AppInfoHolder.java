package com.qq.e.comm.plugin.reporting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app's details that requests carry, read once from the package manager when first
 * used. A field that cannot be read stays null.
 */
final class AppInfoHolder {
    static final String packageName;
    static final String versionCode;
    static final String appName;
    static final String installDate;
    static final String sdkVersion = SDKStatus.getSDKVersion();

    static {
        Context context = PluginManager.getInstance().getAppContext();
        PackageInfo info = readPackageInfo(context);
        packageName = context == null ? null : context.getPackageName();
        versionCode = info == null ? null : String.valueOf(info.versionCode);
        appName = info == null || info.applicationInfo == null ? null
                : String.valueOf(context.getPackageManager().getApplicationLabel(info.applicationInfo));
        installDate = info == null ? null : String.valueOf(info.firstInstallTime);
    }

    private AppInfoHolder() {
    }

    private static PackageInfo readPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The app's build details: target SDK and whether it is debuggable; null without a context. */
    static JSONObject getExtra(Context context) {
        ApplicationInfo app = context == null ? null : context.getApplicationInfo();
        if (app == null) {
            return null;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("tsdk", app.targetSdkVersion);
            extra.put("dbg", (app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0);
        } catch (JSONException ignored) {
        }
        return extra;
    }
}
