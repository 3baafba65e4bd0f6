package com.ss.android.socialbase.downloader.network;

/**
 * Keeps a moving average of the measured bandwidth and rates it: below 150 kbit/s poor, below
 * 550 moderate, below 2000 good, else excellent; unknown until measured.
 */
public class NetworkQualityMonitor {
    private static final double WEIGHT = 0.3;
    private static final long MIN_SAMPLE_BYTES = 1024;

    private static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();

    private double averageKbps = -1;

    public static NetworkQualityMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a measurement of bytes received over a time; tiny samples are ignored.
     */
    public synchronized void addSample(long bytes, long timeMs) {
        if (timeMs <= 0 || bytes < MIN_SAMPLE_BYTES) {
            return;
        }
        double kbps = bytes * 8.0 / timeMs;
        averageKbps = averageKbps < 0 ? kbps : averageKbps * (1 - WEIGHT) + kbps * WEIGHT;
    }

    public synchronized NetworkQuality getNetworkQuality() {
        if (averageKbps < 0) {
            return NetworkQuality.UNKNOWN;
        }
        if (averageKbps < 150) {
            return NetworkQuality.POOR;
        }
        if (averageKbps < 550) {
            return NetworkQuality.MODERATE;
        }
        if (averageKbps < 2000) {
            return NetworkQuality.GOOD;
        }
        return NetworkQuality.EXCELLENT;
    }
}
