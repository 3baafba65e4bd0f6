package com.ss.android.downloadlib.util;

/**
 * The ad download library's log: the download engine's log, plus a shared instance that logs
 * under a tag and the name of the method that logs.
 */
public class DownloadLogger extends com.ss.android.socialbase.downloader.logging.DownloadLogger {

    private static final DownloadLogger INSTANCE = new DownloadLogger();

    public static DownloadLogger getInstance() {
        return INSTANCE;
    }

    public void logDebug(String tag, String method, String msg) {
        logDebug(tag, method + ": " + msg);
    }

    public void logError(String tag, String method, String msg) {
        logError(tag, method + ": " + msg);
    }
}
