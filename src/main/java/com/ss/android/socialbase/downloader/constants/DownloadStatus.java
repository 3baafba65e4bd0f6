package com.ss.android.socialbase.downloader.constants;

/**
 * Groups of the status codes a download goes through. 1 prepare, 2 start, 3 connected, 4
 * progress, 5 retry, 6 first start, 7 retry after a delay, 8 handling after the bytes are
 * written, 11 written and waiting; -1 failed, -2 paused, -3 succeeded, -4 canceled, -6 first
 * success, -7 stopped by the caller.
 */
public final class DownloadStatus {

    private DownloadStatus() {
    }

    /**
     * True while a task holds a runnable or waits to run again: statuses 1 to 8.
     */
    public static boolean isDownloading(int status) {
        return status > 0 && status <= 8;
    }

    /**
     * True once a task has finished, whatever the outcome.
     */
    public static boolean isDownloadOver(int status) {
        return status == -1 || status == -3 || status == -4 || status == -6;
    }

    public static boolean isPaused(int status) {
        return status == -2;
    }

    public static boolean isCancelled(int status) {
        return status == -4;
    }

    /**
     * A canceled or failed download leaves nothing worth keeping on disk.
     */
    public static boolean shouldDeleteFile(int status) {
        return status == -4 || status == -1;
    }

    /**
     * Statuses at which the time spent downloading so far is added up: every stop, a finished
     * write, a retry and a progress step.
     */
    public static boolean isRealTimeUploadStatus(int status) {
        return status == 4 || status == 5 || status == 7 || status == 11 || isTimeUploadStatus(status);
    }

    /**
     * Statuses at which the download time is stored with the task: the ones that end a run.
     */
    public static boolean isTimeUploadStatus(int status) {
        return status == -1 || status == -2 || status == -3 || status == -4 || status == -6 || status == -7;
    }

    /**
     * Statuses reported to the monitor: start, first start, the ends of a run and a finished write.
     */
    public static boolean isMonitorStatus(int status) {
        return status == 2 || status == 6 || status == 11 || isTimeUploadStatus(status);
    }
}
