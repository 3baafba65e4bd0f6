package com.bytedance.sdk.component.network.client.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * The environment that the device's requests go out through.
 */
public class NetworkEnv {

    /** "1" when the active network runs through a VPN, "0" when it does not, "" when unknown. */
    public static String getEnvCode() {
        Context context = AppContext.getContext();
        try {
            ConnectivityManager manager = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager == null ? null : manager.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : manager.getNetworkCapabilities(network);
            if (caps == null) {
                return "";
            }
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "1" : "0";
        } catch (SecurityException e) {
            return "";
        }
    }
}
