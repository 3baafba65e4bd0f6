package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnevan.insight.fileutil.ProcessUtils;

/**
 * Process and network facts about the device the SDK runs on.
 */
public class DeviceUtils {

    public static String getProcessName(Context context) {
        return ProcessUtils.getProcessName(context);
    }

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    /** One line naming the device and the process, for log headers. */
    public static String getDeviceInfo(Context context) {
        return android.os.Build.BRAND + " " + android.os.Build.MODEL + ", Android " + android.os.Build.VERSION.RELEASE
                + " (API " + android.os.Build.VERSION.SDK_INT + "), process " + getProcessName(context);
    }

    /**
     * The cached log runs in the main process only, the one whose files it owns.
     */
    public static boolean isSupported(Context context) {
        return context != null && isMainProcess(context);
    }

    /**
     * True when an active network is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
