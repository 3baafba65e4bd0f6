/*
 * Captures one installed package as immutable fields. The constructor casts its two Object
 * arguments to a PackageManager and a PackageInfo, then copies the name, version and install and
 * update times. It classifies the app through getAppType and asks the package manager for a
 * display label, using a fixed decoded string if that lookup throws.
 */
package com.syraria;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.decrypt_string;

public class AppInfo {

    public final String packageName;
    public final String versionName;
    public final long firstInstallTime;
    public final long lastUpdateTime;
    public final int appType;
    public final String label;

    /**
     * Both arguments must really be a PackageManager and a PackageInfo; anything else fails the
     * casts with ClassCastException before any field is assigned.
     */
    public AppInfo(Object pmObj, Object piObj) {
        PackageManager pm = (PackageManager) pmObj;
        PackageInfo p = (PackageInfo) piObj;
        this.packageName     = p.packageName;
        this.versionName     = p.versionName;
        this.firstInstallTime= p.firstInstallTime;
        this.lastUpdateTime = p.lastUpdateTime;
        this.appType = getAppType(p);
        String tempLabel;
        try {
            tempLabel = String.valueOf(pm.getApplicationLabel(p.applicationInfo));
        } catch (Throwable t) {
            tempLabel = decrypt_string.decrypt(new int[]{51644});
        }
        this.label = tempLabel;
    }
    // -1: unknown, 0: system or updated system app, 1: user app.
    public final int getAppType(PackageInfo pi) {
        ApplicationInfo ai = pi.applicationInfo;
        if (ai == null) return -1;
        int flags = ai.flags;
        if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) return 0;
        // A package carrying only the update flag, without FLAG_SYSTEM, is still classed as 0.
        if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) return 0;
        return 1;
    }

}
