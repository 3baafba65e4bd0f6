package com.ss.android.downloadlib.deeplink;

/**
 * Hears whether the install of an ad's app was seen to start.
 */
public interface InstallMonitor {

    void onInstallResult(boolean started);
}
