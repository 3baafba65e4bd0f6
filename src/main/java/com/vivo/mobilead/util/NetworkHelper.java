package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The network state the request parameters report. NetUtils' receiver keeps networkState
 * (4 no network, 5 Wi-Fi, 6 cellular) and raises stateChanged on each change.
 */
public final class NetworkHelper {

    public static volatile int networkState;
    public static volatile boolean stateChanged;

    private NetworkHelper() {
    }

    /** True in airplane mode. */
    public static boolean isNetworkDisabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** The types of the networks that are connected now. */
    public static List<Integer> getAvailableNetworks(Context context) {
        List<Integer> types = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return types;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) types.add(info.getType());
        return types;
    }
}
