package com.ss.android.socialbase.downloader.constants;

/**
 * Where the download runnable of one task stands. PAUSED and CANCELED stop its workers; the others
 * tell the end of a run what to report.
 */
public enum HandlerStatus {
    INIT,
    PAUSED,
    CANCELED,
    ERROR,
    FAILED,
    FORBIDDEN,
    PARTIAL_RETRY,
    FILE_READY,
    FILE_RENAMED
}
