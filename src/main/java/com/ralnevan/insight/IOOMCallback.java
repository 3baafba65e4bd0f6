package com.ralnevan.insight;

/**
 * Told about an out-of-memory crash, before the process ends.
 */
public interface IOOMCallback {
    void onCrash(CrashType type, Throwable throwable, Thread thread, long time);
}
