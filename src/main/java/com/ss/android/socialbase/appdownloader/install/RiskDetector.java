package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ss.android.socialbase.downloader.logging.DownloadLogger;

/**
 * Looks at the environment the app runs in once the download library starts, and answers whether
 * the app is debuggable.
 */
public class RiskDetector {
    private static final String TAG = "RiskDetector";

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Logs what the environment checks find.
     */
    public static void checkEnvironment(Context context) {
        DownloadLogger.logInfo(TAG, "rooted=" + EnvironmentCheck.isDeviceRisky(context)
                + " hooked=" + EnvironmentCheck.isHookDetected()
                + " risky=" + EnvironmentCheck.isEnvironmentRisky(context)
                + " testKeys=" + EnvironmentCheck.isSystemTampered());
    }
}
