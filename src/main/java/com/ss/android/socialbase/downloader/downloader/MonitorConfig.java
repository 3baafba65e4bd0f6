package com.ss.android.socialbase.downloader.downloader;

/**
 * What the app tells the monitor about itself: its version and the monitor section it reports to.
 */
public interface MonitorConfig {

    String getClientVersionCode();

    String getClientVersion();

    int getMonitorSection();
}
