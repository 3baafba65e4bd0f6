package com.ralnevan.insight.fileutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How the app is installed and built for this device.
 */
public final class AppEnvironment {
    private AppEnvironment() {
    }

    public static JSONObject collect(Context context) {
        JSONObject env = new JSONObject();
        ApplicationInfo info = context.getApplicationInfo();
        try {
            env.put("target_sdk", info.targetSdkVersion);
            env.put("debuggable", (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            env.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            env.put("installer", context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (JSONException | IllegalArgumentException e) {
            return env;
        }
        return env;
    }
}
