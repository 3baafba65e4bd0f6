package com.ss.android.socialbase.downloader.constants;

/**
 * State of a retry that waits before it starts again (status 7).
 */
public enum RetryDelayStatus {
    NONE,
    DELAYING,
    DONE
}
