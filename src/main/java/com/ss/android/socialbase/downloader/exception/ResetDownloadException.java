package com.ss.android.socialbase.downloader.exception;

/**
 * The stored state cannot be resumed: the data is cleared and the download starts again.
 */
public class ResetDownloadException extends Exception {

    public ResetDownloadException(String errorMsg) {
        super(errorMsg);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
