package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.RetryDelayTimeCalculator;

/**
 * Waits longer after each retry: 1 s after the first, doubling up to 60 s; none once the retries
 * are used up.
 */
public class DefaultRetryDelayTimeCalculator implements RetryDelayTimeCalculator {
    private static final long BASE_DELAY_MS = 1000L;
    private static final long MAX_DELAY_MS = 60000L;

    @Override
    public long calculateRetryDelayTime(int retryTimes, int maxRetryTimes) {
        if (retryTimes <= 0 || (maxRetryTimes > 0 && retryTimes > maxRetryTimes)) {
            return 0L;
        }
        long delay = BASE_DELAY_MS << Math.min(retryTimes - 1, 16);
        return Math.min(delay, MAX_DELAY_MS);
    }
}
