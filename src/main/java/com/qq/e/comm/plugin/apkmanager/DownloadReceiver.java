package com.qq.e.comm.plugin.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.ads.comm.plugin.util.NetworkUtils;

/** Hears connectivity broadcasts and tells the callback whether the network is now usable. */
class DownloadReceiver extends BroadcastReceiver {
    interface ReceiverCallback {
        void onAvailable();

        void onUnavailable();
    }

    private final ReceiverCallback callback;

    DownloadReceiver(ReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkConnected()) {
            callback.onAvailable();
        } else {
            callback.onUnavailable();
        }
    }
}
