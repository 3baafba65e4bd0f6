package com.ss.android.socialbase.downloader.exception;

/**
 * What the download loop does after an error was handled: stop, go on, or return at once.
 */
public enum StatusCode {
    CONTINUE,
    STOP,
    RETURN
}
