package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/** The device's network: whether a request can go out, and what kind of network carries it. */
public class Orion {
    /** The active network, or null when there is none or it cannot be read. */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Throwable unused) {
            return null;
        }
    }

    /** Whether a network is connected or connecting. */
    public static boolean isAvailable(Context context) {
        return isConnected(activeNetwork(context));
    }

    private static boolean isConnected(NetworkInfo info) {
        return info != null && (info.getState() == NetworkInfo.State.CONNECTED
                || info.getState() == NetworkInfo.State.CONNECTING);
    }

    /** -1 no network, 0 Wi-Fi, 1 mobile, 2 mobile behind a proxy, 3 any other network. */
    public static byte getState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (!isConnected(info)) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return (byte) (Proxy.getDefaultHost() != null || Proxy.getHost(context) != null ? 2 : 1);
        }
        return 3;
    }

    /** The active network's type and subtype names, or null when there is no network. */
    public static String current() {
        Context context;
        synchronized (AppContextHolder.class) {
            context = AppContextHolder.context;
        }
        NetworkInfo info = context == null ? null : activeNetwork(context);
        if (info == null) {
            return null;
        }
        return info.getTypeName() + "/" + info.getSubtypeName();
    }
}
