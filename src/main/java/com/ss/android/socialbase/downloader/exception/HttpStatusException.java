package com.ss.android.socialbase.downloader.exception;

/**
 * The server answered with a status code the engine cannot use.
 */
public class HttpStatusException extends BaseException {

    private final int httpStatusCode;

    public HttpStatusException(int errorCode, int httpStatusCode, String errorMsg) {
        super(errorCode, errorMsg);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
