package com.ss.android.download.api.error;

/**
 * Takes the errors the download library catches and does not throw.
 */
public interface ErrorHandler {

    void handleError(Throwable e, String note);
}
