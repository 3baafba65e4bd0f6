package com.ss.android.socialbase.downloader.exception;

/**
 * An error after which the download is paused rather than failed.
 */
public class RecoverableException extends DownloadDataException {

    /**
     * Stops the current run so that it can be picked up again, as a pause would.
     */
    public RecoverableException() {
        super(1060, "recoverable");
    }
}
