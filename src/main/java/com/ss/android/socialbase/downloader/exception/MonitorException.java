package com.ss.android.socialbase.downloader.exception;

/**
 * An error whose extra info goes to the monitor with the report.
 */
public class MonitorException extends BaseException {
}
