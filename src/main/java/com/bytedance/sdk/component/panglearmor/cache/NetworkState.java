/*
 * Reports connectivity and SIM details and turns per-hour counts kept in LogCache records into
 * fixed-length arrays for the summary MotionSampler builds. One lazily built instance holds the
 * connectivity and telephony services, looked up once when the application context is present,
 * plus a window in hours that both history methods use as their array length. MotionSampler calls
 * setWindowHours right before reading the histories, so the arrays match the hours it uses for its
 * own hourly counts.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.LinkedList;

import org.json.JSONObject;

public class NetworkState {
    private static volatile NetworkState instance;
    private ConnectivityManager connectivityManager = null;
    /**
     * Last result of detectNetworkType, refreshed on each getNetworkType call; -1 until the first
     * call.
     */
    private volatile int networkType = -1;
    private TelephonyManager telephonyManager = null;
    /**
     * Length of both history arrays, where slot i means i hours back.
     */
    private volatile int windowHours;

    /**
     * A null context leaves both managers null, after which detectNetworkType returns 0 and
     * getSimState returns -1.
     */
    public NetworkState() {
        Context context = AppContext.getContext();
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(
                    decrypt_string.decrypt(new int[]{60858, 217, 213, 212, 212, 223, 217, 206, 211, 204, 211, 206, 195}));
            telephonyManager = (TelephonyManager) context.getSystemService(
                    decrypt_string.decrypt(new int[]{50133, 165, 189, 186, 187, 176}));
        }
        // Starts from the configured expiry in whole hours; e.g. 90 minutes truncates to 1.
        setWindowHours((int)(CacheConfig.getInstance().getExpireMillis() / 1000 / 60 / 60));
    }

    public static NetworkState getInstance() {
        if (instance == null) {
            synchronized (NetworkState.class) {
                if (instance == null) {
                    instance = new NetworkState();
                }
            }
        }
        return instance;
    }

    // Calls a hidden boolean method of ConnectivityManager by reflection; false on any failure.
    private static boolean callHiddenBooleanMethod(ConnectivityManager connectivityManager) {
        String methodName = decrypt_string.decrypt(new int[]{49820, 251, 249, 232, 209, 243, 254, 245, 240, 249, 216,
                253, 232, 253, 217, 242, 253, 254, 240, 249, 248});
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // The result is unboxed; a null or non-Boolean result throws and is caught, giving
            // false.
            return (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            return false;
        }
    }

    // Clamps the history window to between one hour and one week.
    public void setWindowHours(int nhour) {
        if (nhour < 1) {
            windowHours = 1;
        } else if (nhour > 168) {
            windowHours = 168;
        } else {
            windowHours = nhour;
        }
    }

    /**
     * Puts each record's count field in slot i, where i is how many whole hours the record lies
     * before the list's last record. E.g. last at hour 100 and a record at hour 98 fill slot 2.
     * Records outside the window are skipped, and records in the same hour overwrite rather than
     * add, so the later one in the list wins.
     */
    public int[] getHistoryFromLast() {
        int[] hour_circulate = new int[windowHours];
        LinkedList<JSONObject> exceptionList = LogCache.getInstance().getRecords(
            decrypt_string.decrypt(new int[]{14089, 122, 121, 86, 103, 108, 125}));
        if (exceptionList != null && exceptionList.size() > 0) {
            JSONObject last = exceptionList.getLast();
            String timeKey = decrypt_string.decrypt(new int[]{19161, 173});
            // A missing timestamp reads as 0, which places that record far outside the window.
            int latesthour = (int)(last.optLong(timeKey,
                0) / 1000 / 60 / 60);
            for (JSONObject each : exceptionList) {
                long timestamp = each.optLong(timeKey, 0);
                int count = each.optInt(decrypt_string.decrypt(new int[]{9586, 4, 19, 30}), 0);
                int interval = (int)(latesthour - timestamp / 1000 / 60 / 60);
                if (interval >= 0 && interval < windowHours) {
                    hour_circulate[interval] = count;
                }
            }
        }
        return hour_circulate;
    }

    /**
     * Same layout as getHistoryFromLast but counted back from the current hour, so slot 0 is the
     * present hour and a record stamped in a future hour gets a negative offset and is dropped.
     */
    public int[] getHistoryFromNow() {
        int[] hour_circulate = new int[windowHours];
        LinkedList<JSONObject> exceptionList = LogCache.getInstance().getRecords(
            decrypt_string.decrypt(new int[]{62804, 39, 36, 11, 39, 55, 38, 49, 49, 58}));
        if (exceptionList != null && exceptionList.size() > 0) {
            int now = (int)(System.currentTimeMillis() / 1000 / 60 / 60);
            for (JSONObject each : exceptionList) {
                long timestamp = each.optLong(decrypt_string.decrypt(new int[]{11837, 73}), 0);
                int count = each.optInt(decrypt_string.decrypt(new int[]{8980, 98, 117, 120}), 0);
                int interval = (now - (int)(timestamp / 1000 / 60 / 60));
                if (interval >= 0 && interval < windowHours) {
                    hour_circulate[interval] = count;
                }
            }
        }
        return hour_circulate;
    }

    public int getNetworkType() {
        networkType = detectNetworkType();
        return networkType;
    }

    // 0: none or unknown, 1: wifi, 2: cellular, 3: wifi with the hidden flag set.
    private int detectNetworkType() {
        try {
            NetworkInfo info = connectivityManager != null
                ? connectivityManager.getActiveNetworkInfo()
                : null;
            if (info != null && info.isAvailable()) {
               // From Android 6.0 on, the transports of the active network decide; wifi is tested
               // before cellular, so a network with both counts as wifi.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                   Network network = connectivityManager.getActiveNetwork();
                   if (network != null) {
                       NetworkCapabilities nc =
                               connectivityManager.getNetworkCapabilities(network);
                       if (nc != null) {
                           boolean isCell = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                           boolean isWifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                           if (callHiddenBooleanMethod(connectivityManager) && isWifi) {
                               return 3;
                           } else if (isWifi) {
                               return 1;
                           } else if (isCell) {
                               return 2;
                           }
                           // A network with neither transport ends here; a missing network or
                           // capabilities object falls through to the final 0.
                           return 0;
                       }
                   }
               } else {
                   // Older releases use the legacy type of the active NetworkInfo; any other type
                   // falls through to 0.
                   int type = info.getType();
                   if (type == ConnectivityManager.TYPE_WIFI) {
                       if (callHiddenBooleanMethod(connectivityManager)) {
                           return 3;
                       } else {
                           return 1;
                       }
                   } else if (type == ConnectivityManager.TYPE_MOBILE) {
                       return 2;
                   }
               }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * -1 marks a missing manager; otherwise the TelephonyManager SIM state constant is returned
     * unchanged.
     */
    public int getSimState() {
        if (telephonyManager != null) {
            return telephonyManager.getSimState();
        } else {
            return -1;
        }
    }
}
