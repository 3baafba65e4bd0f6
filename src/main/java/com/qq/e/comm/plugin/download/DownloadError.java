package com.qq.e.comm.plugin.download;

/** A failed download: its DownloadErrors flags and message. */
public class DownloadError extends Exception {
    private final int errorCode;

    public DownloadError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public DownloadError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + ":" + getMessage();
    }
}
