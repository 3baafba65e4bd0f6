/*
 * Reads the installed version name of one fixed package, caches it, and reports each failure path
 * as event 100192 with its own code. The codes are 1 for an empty name, 2 for no app context, 3
 * for no PackageManager, 4 for no PackageInfo, 5 for package not found and 6 for any other error.
 * A settings flag read once at class load can switch the lookup off, and then a fixed string is
 * returned. The cache uses double-checked locking on a volatile field, so only one thread performs
 * the lookup at a time.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class AppVersionUtil {
    private static volatile String cachedVersion;
    /**
     * This is fixed during class initialization, so later changes to the setting have no effect
     * while the class stays loaded.
     */
    private static final boolean enabled;

    static {
        enabled = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{52778, 77, 92, 76, 91, 79}), 1) == 1;
    }

    public static String getAppVersion() {
        if (!enabled) {
            return decrypt_string.decrypt(new int[]{62206});
        }
        if (cachedVersion == null) {
            synchronized (AppVersionUtil.class) {
                // The field is rechecked inside the lock so that a thread which waited does not
                // repeat a lookup another thread already finished.
                if (cachedVersion == null) {
                    cachedVersion = getPackageVersion(decrypt_string.decrypt(new int[]{64368, 19, 31, 29, 94, 4, 21, 30, 19, 21, 30, 4, 94, 29, 31, 18, 25, 28, 21, 1, 1}));
                }
            }
        }
        // A null from getPackageVersion leaves the cache empty, so the lookup reruns on the next
        // call while a fallback string is returned now. The errorVersion string is non-null, so it
        // is cached permanently.
        return cachedVersion == null ? decrypt_string.decrypt(new int[]{24076}) : cachedVersion;
    }

    private static String getPackageVersion(String packageName) {
        String errorLogFormat = decrypt_string.decrypt(new int[]{6466, 37, 39, 54, 20, 39, 48, 49, 43, 45, 44, 12, 35, 47, 39, 98, 39, 48, 48, 45, 48, 110, 98, 39, 58, 33, 39, 50, 54, 43, 45, 44, 98, 127, 98, 103, 49});
        String errorVersion = decrypt_string.decrypt(new int[]{15316});
        ReportParams2 reportParams2 = new ReportParams2();
        if (TextUtils.isEmpty(packageName)) {
            Logger2.log(decrypt_string.decrypt(new int[]{55651, 4, 6, 23, 53, 6, 17, 16, 10, 12, 13, 45, 2, 14, 6, 67, 6, 17, 17, 12, 17, 79, 67, 19, 2, 0, 8, 2, 4, 6, 45, 2, 14, 6, 67, 94, 94, 67, 13, 22, 15, 15}));
            StatReporter.reportEventWithParams(100192, null, 1, reportParams2);
            return null;
        }
        // The package name attached here travels with every failure report below.
        reportParams2.put(decrypt_string.decrypt(new int[]{62276, 52, 47, 35}), packageName);
        Context appContext = PluginManager.getInstance().getAppContext();
        if (appContext != null) {
            try {
                PackageManager packageManager = appContext.getPackageManager();
                if (packageManager == null) {
                    Logger2.log(decrypt_string.decrypt(new int[]{61850, 253, 255, 238, 204, 255, 232, 233, 243, 245, 244, 212, 251, 247, 255, 186, 255, 232, 232, 245, 232, 182, 186, 234, 247, 186, 167, 167, 186, 244, 239, 246, 246, 182, 186, 234, 241, 253, 186, 167, 186}) + packageName);
                    StatReporter.reportEventWithParams(100192, null, 3, reportParams2);
                    return null;
                }
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    // versionName may itself be null, which leaves cachedVersion null and causes a
                    // retry on the next call.
                    return packageInfo.versionName;
                }
                Logger2.log(decrypt_string.decrypt(new int[]{40165, 130, 128, 145, 179, 128, 151, 150, 140, 138, 139, 171, 132, 136, 128, 197, 128, 151, 151, 138, 151, 201, 197, 140, 139, 131, 138, 197, 216, 216, 197, 139, 144, 137, 137, 201, 197, 149, 142, 130, 197, 216, 197}) + packageName);
                StatReporter.reportEventWithParams(100192, null, 4, reportParams2);
                return errorVersion;
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.log(errorLogFormat, e.toString());
                StatReporter.reportEventWithParams(100192, null, 5, reportParams2);
                return errorVersion;
            } catch (Exception e2) {
                Logger2.log(errorLogFormat, e2.toString());
                StatReporter.reportEventWithParams(100192, null, 6, reportParams2);
                return errorVersion;
            }
        } else {
            Logger2.log(decrypt_string.decrypt(new int[]{25876, 115, 113, 96, 66, 113, 102, 103, 125, 123, 122, 90, 117, 121, 113, 52, 113, 102, 102, 123, 102, 56, 52, 119, 123, 122, 96, 113, 108, 96, 52, 41, 41, 52, 122, 97, 120, 120, 56, 52, 100, 127, 115, 52, 41, 52}) + packageName);
            StatReporter.reportEventWithParams(100192, null, 2, reportParams2);
        }
        return null;
    }
}
