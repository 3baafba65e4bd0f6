package com.ss.android.socialbase.downloader.exception;

/**
 * The stored data of a download does not match the file or the response.
 */
public class DownloadDataException extends BaseException {

    public DownloadDataException(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
