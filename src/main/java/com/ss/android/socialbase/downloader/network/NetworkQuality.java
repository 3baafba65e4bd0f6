package com.ss.android.socialbase.downloader.network;

/**
 * How fast the network has been lately, by average bandwidth.
 */
public enum NetworkQuality {
    UNKNOWN,
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT
}
