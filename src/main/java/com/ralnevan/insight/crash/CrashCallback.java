package com.ralnevan.insight.crash;

import java.io.File;

/**
 * Builds the report of a Java crash the handler caught.
 */
public interface CrashCallback {
    boolean shouldHandle(Throwable throwable);

    /**
     * @param dirName the crash directory's name under the log directory
     * @param logFile the crash text the handler wrote
     * @param digest  the digest of the stack, or null
     * @param marked  whether the directory carries the marker (extra data or discarded)
     */
    void onCrash(long time, Thread thread, Throwable throwable, String dirName, File logFile, String digest,
                 boolean marked);
}
