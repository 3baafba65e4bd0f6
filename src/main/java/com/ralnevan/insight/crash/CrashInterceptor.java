package com.ralnevan.insight.crash;

/**
 * Sees a Java crash first. Bit 1 of the result drops the crash; afterCrash runs for a dropped
 * crash instead of the previous handler.
 */
public interface CrashInterceptor {
    int intercept(Throwable throwable, Thread thread);

    void afterCrash(Throwable throwable, Thread thread);
}
