package com.qq.e.comm.plugin.download.retry;

import com.qq.e.comm.plugin.download.DownloadErrors;

/**
 * How often a failed download is tried again: after a retryable failure, up to maxRetryCount more
 * attempts, retryInterval milliseconds apart.
 */
public class RetryPolicy {
    private static final long RETRY_INTERVAL_MILLIS = 1000L;
    private final int maxRetryCount;
    private int retries;

    public RetryPolicy(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public long getRetryInterval() {
        return RETRY_INTERVAL_MILLIS;
    }

    /** Success, a pause, a cancel and failures that would repeat are not retried. */
    public boolean shouldRetry(int flags) {
        return flags != 0 && DownloadErrors.isRetryable(flags);
    }

    /** Counts one more attempt; true once the attempts are used up. */
    public boolean shouldGiveUp() {
        return ++retries > maxRetryCount;
    }
}
