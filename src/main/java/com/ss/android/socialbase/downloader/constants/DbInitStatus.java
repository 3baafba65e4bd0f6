package com.ss.android.socialbase.downloader.constants;

/**
 * Progress of loading the stored downloads into memory.
 */
public enum DbInitStatus {
    NONE,
    STARTED,
    FINISHED
}
