package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.query.DownloadUtils;

/**
 * The wifi state as last read, so a write loop checks a field instead of asking the system for
 * every buffer.
 */
public final class NetworkState {
    public static volatile boolean wifiConnected;

    private NetworkState() {
    }

    public static void refresh() {
        wifiConnected = DownloadUtils.isWifiConnected();
    }
}
