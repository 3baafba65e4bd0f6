package com.ss.android.socialbase.downloader.downloader;

/**
 * How long a download waits before its next retry.
 */
public interface RetryDelayTimeCalculator {

    long calculateRetryDelayTime(int retryTimes, int maxRetryTimes);
}
