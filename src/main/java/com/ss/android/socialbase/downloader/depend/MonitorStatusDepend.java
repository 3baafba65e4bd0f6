package com.ss.android.socialbase.downloader.depend;

/**
 * A monitor depend that also names the statuses it wants events for.
 */
public interface MonitorStatusDepend extends IMonitorDepend {

    int[] getMonitorStatuses();
}
