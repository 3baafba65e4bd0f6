package com.ss.android.downloadlib.addownload.model;

/**
 * How an attempt to open a link, a market page or an app ended: a result type, with an error code
 * or a message when it has one.
 */
public class DownloadTaskResult {
    private final int type;
    private Integer errorCode;
    private String message;

    public DownloadTaskResult(int type) {
        this.type = type;
    }

    public DownloadTaskResult(int type, int errorCode) {
        this.type = type;
        this.errorCode = errorCode;
    }

    public DownloadTaskResult(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
