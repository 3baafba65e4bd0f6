package com.vivo.mobilead.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's network: its type, whether requests may go out, and a connectivity receiver that
 * tells the registered callbacks about each change.
 */
public final class NetUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_5G = 5;
    public static final int TYPE_OTHER = 6;

    public interface ReceiverCallback {
        void onReceive(Context context, Intent intent, int networkType);
    }

    private static final List<ReceiverCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static Context registeredContext;

    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatch(context, intent);
        }
    };

    private NetUtils() {
    }

    /** Tells the callbacks and the network state about a connectivity change. */
    static void dispatch(Context context, Intent intent) {
        int type = getNetworkType(context);
        int state = type == TYPE_NONE ? 4 : (type == TYPE_WIFI ? 5 : 6);
        if (state != NetworkHelper.networkState) {
            NetworkHelper.networkState = state;
            NetworkHelper.stateChanged = true;
        }
        for (ReceiverCallback callback : CALLBACKS) {
            callback.onReceive(context, intent, type);
        }
    }

    /** Starts listening for connectivity changes; later calls do nothing until onAppExit. */
    public static synchronized void register(Context context) {
        if (registeredContext != null || context == null) return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.registerReceiver(RECEIVER, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registeredContext = app;
    }

    /** The last activity is gone: stop listening. */
    public static synchronized void onAppExit() {
        if (registeredContext != null) {
            try {
                registeredContext.unregisterReceiver(RECEIVER);
            } catch (IllegalArgumentException e) {
                VADLog.w("NetUtils", "receiver was not registered");
            }
            registeredContext = null;
        }
    }

    public static void addReceiverCallback(ReceiverCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) CALLBACKS.add(callback);
    }

    public static void removeReceiverCallback(ReceiverCallback callback) {
        CALLBACKS.remove(callback);
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) return null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Requests are held back while the device has no connected network. */
    public static boolean isRequestBlocked(Context context) {
        return !isNetworkAvailable(context);
    }

    /** One of the TYPE_ constants for the active network. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return TYPE_NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return TYPE_WIFI;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return TYPE_OTHER;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_3G;
        }
    }
}
