package com.ss.android.socialbase.downloader.exception;

/**
 * A download allowed on wifi only meets a mobile network.
 */
public class WifiInvalidException extends BaseException {

    public WifiInvalidException() {
        super(1013, "wifi required");
    }
}
