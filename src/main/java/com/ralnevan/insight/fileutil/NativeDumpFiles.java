package com.ralnevan.insight.fileutil;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.anr.EventQueue;
import com.ralnevan.insight.runtime.RuntimeLogger;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The process's runtime log as it goes along with crash and ANR reports.
 */
public final class NativeDumpFiles {
    static final long MAX_LOG_BYTES = 64 * 1024;

    private NativeDumpFiles() {
    }

    /**
     * Notes the dump and the app's recent events in the runtime log.
     */
    public static void collectLogs() {
        RuntimeLogger.log("dump", AppContext.getCrashTag());
        RuntimeLogger.log("events", EventQueue.getInstance().getEvents().toString());
    }

    /**
     * Cuts the runtime log to its last MAX_LOG_BYTES and returns it.
     */
    public static File trimLogFile() throws java.io.IOException {
        File log = RuntimeLogger.readLog(System.currentTimeMillis());
        if (log.length() <= MAX_LOG_BYTES) {
            return log;
        }
        byte[] tail = new byte[(int) MAX_LOG_BYTES];
        try (RandomAccessFile file = new RandomAccessFile(log, "rw")) {
            file.seek(file.length() - MAX_LOG_BYTES);
            file.readFully(tail);
            file.setLength(0);
            file.write(tail);
        }
        return log;
    }
}
