package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.bytedance.sdk.component.net.util.NetworkUtils;
import com.ralnevan.insight.fileutil.ProcessUtils;

/**
 * The device's network and process as the ad network reports them. Network types are
 * NetworkUtils' codes: 0 none, 1 unknown, 2 2G, 3 3G, 4 wifi, 5 4G, and 6 for 5G.
 */
public class DeviceUtils2 {
    private static final int NETWORK_TYPE_NR = 20;

    public static int getNetworkType(Context context) {
        int type = NetworkUtils.getNetworkType2(context);
        if (type == 1 && isNr(context)) {
            return 6;
        }
        return type;
    }

    /** Same as getNetworkType, under the name some callers use. */
    public static int getConnectionType(Context context) {
        return getNetworkType(context);
    }

    private static boolean isNr(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager != null && manager.getNetworkType() == NETWORK_TYPE_NR;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getNetworkTypeName(Context context) {
        return NetworkUtils.getNetworkTypeName(context);
    }

    /** The network type's name, as reported with each event. */
    public static String getNetworkInfo(Context context) {
        return getNetworkTypeName(context);
    }

    /** The network type's name, as reported with each upload. */
    public static String getAccessInfo(Context context) {
        return getNetworkTypeName(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == 4;
    }

    public static boolean is4G(Context context) {
        return getNetworkType(context) == 5;
    }

    public static boolean is5G(Context context) {
        return getNetworkType(context) == 6;
    }

    /** A 2G, 3G, 4G or 5G connection. */
    public static boolean isCellular(Context context) {
        int type = getNetworkType(context);
        return type == 2 || type == 3 || type == 5 || type == 6;
    }

    /** A connection of a kind that is not told apart (neither wifi nor a known mobile type). */
    public static boolean isCellularOther(Context context) {
        return getNetworkType(context) == 1;
    }

    /** Wifi, 4G or 5G. */
    public static boolean isHighSpeed(Context context) {
        int type = getNetworkType(context);
        return type == 4 || type == 5 || type == 6;
    }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public static int getOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation;
    }

    /** An http or https URL. */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    public static String readProcessName(Context context) {
        return ProcessUtils.getProcessName(context);
    }

    /** Records are kept per process; this is the current process's name. */
    public static String getRecordKey(Context context) {
        return readProcessName(context);
    }
}
