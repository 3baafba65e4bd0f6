package com.ss.android.socialbase.downloader.exception;

/**
 * A download allowed on wifi only lost its wifi connection while writing.
 */
public class OnlyWifiException extends BaseException {

    public OnlyWifiException() {
        super(1013, "only wifi");
    }
}
