package com.syraria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.syraria.sdk.UYMManager;

/**
 * Asks for a report a little after the network comes back, while the reporter is enabled.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /** Seconds between the network coming back and the report. */
    public static final long DELAY_SECONDS = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (!"unknown".equals(NetworkProbe.getNetworkTypeInfo(context)[0])) {
            UYMManager.requestReport(context, DELAY_SECONDS);
        }
    }
}
