package com.ralnevan.insight.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The installed package: versions and install times.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static JSONObject collect(Context context) {
        JSONObject info = new JSONObject();
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("package", pkg.packageName);
            info.put("version_name", pkg.versionName);
            info.put("version_code", pkg.getLongVersionCode());
            info.put("first_install_time", pkg.firstInstallTime);
            info.put("last_update_time", pkg.lastUpdateTime);
        } catch (Exception e) {
            try {
                info.put("error", e.toString());
            } catch (JSONException ignored) {
            }
        }
        return info;
    }
}
