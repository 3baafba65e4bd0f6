package com.ss.android.download.api.monitor;

/**
 * Takes the errors the download library reports.
 */
public interface ErrorMonitor {

    void reportError(Throwable t, String message);
}
