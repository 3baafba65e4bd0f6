package com.ss.android.socialbase.downloader.exception;

/**
 * A download reserved for wifi is paused until wifi returns.
 */
public class WifiConstraintException extends DownloadDataException {

    public WifiConstraintException() {
        super(1014, "paused until wifi");
    }
}
