package com.ss.android.socialbase.downloader.network;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

/**
 * Measures what the app receives while downloads run: sessions may overlap, the measurement
 * spans from the first begin to the last end and goes to the quality monitor.
 */
public class NetworkSession {
    private static final NetworkSession INSTANCE = new NetworkSession();

    private int openSessions;
    private long startBytes;
    private long startTime;

    public static NetworkSession getInstance() {
        return INSTANCE;
    }

    public synchronized void begin() {
        if (openSessions++ == 0) {
            startBytes = TrafficStats.getUidRxBytes(Process.myUid());
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void end() {
        if (openSessions == 0) {
            return;
        }
        if (--openSessions == 0 && startBytes != TrafficStats.UNSUPPORTED) {
            long bytes = TrafficStats.getUidRxBytes(Process.myUid()) - startBytes;
            NetworkQualityMonitor.getInstance().addSample(bytes, SystemClock.elapsedRealtime() - startTime);
        }
    }
}
