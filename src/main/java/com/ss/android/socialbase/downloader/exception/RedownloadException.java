package com.ss.android.socialbase.downloader.exception;

/**
 * The file changed on the server: the download starts again from the first byte.
 */
public class RedownloadException extends BaseException {

    public RedownloadException(String fileName) {
        super(1025, fileName);
    }

    public String getFileName() {
        return getErrorMessage();
    }
}
