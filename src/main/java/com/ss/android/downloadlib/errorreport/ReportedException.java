package com.ss.android.downloadlib.errorreport;

/**
 * An error the error reporter throws on instead of only reporting it, while the app is
 * debuggable.
 */
public class ReportedException extends RuntimeException {

    public ReportedException(Throwable cause) {
        super(cause);
    }
}
