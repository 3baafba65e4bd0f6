package com.ss.android.socialbase.downloader.constants;

/**
 * State of the retry made when the written bytes do not add up to the file length.
 */
public enum ByteInvalidRetryStatus {
    NONE,
    RETRYING,
    COMPLETED_BYTES_INVALID,
    DONE
}
