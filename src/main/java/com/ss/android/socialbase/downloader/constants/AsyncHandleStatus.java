package com.ss.android.socialbase.downloader.constants;

/**
 * State of the work that runs after the bytes are written (status 8): waiting for it, running it,
 * restarting the download from it, or done.
 */
public enum AsyncHandleStatus {
    NONE,
    WAITING,
    RUNNING,
    RESTART,
    DONE
}
