package com.qq.e.comm.plugin.download;

/** The flags of a download's state and the kinds of failure they make up; 0 is success. */
public final class DownloadErrors {
    public static final int UNKNOWN = 1;
    public static final int IO = 2;
    public static final int NO_URL = 4;
    public static final int LENGTH_MISMATCH = 0x10;
    public static final int CANCELLED = 0x40;
    public static final int PAUSED = 0x80;
    public static final int FILE_WRITE = 0x200;
    public static final int NO_DIRECTORY = 0x800;
    public static final int DELETE_FAILED = 0x2000;
    public static final int MOVE_FAILED = 0x4000;
    public static final int TARGET_MISSING = 0x8000;
    public static final int UNKNOWN_HOST = 0x10000;
    public static final int CONNECT_TIMEOUT = 0x20000;
    public static final int CONNECT_FAILED = 0x80000;
    public static final int RANGE_NOT_SATISFIABLE = 0x100000;
    public static final int HTTP_STATUS = 0x200000;
    public static final int STREAM_BROKEN = 0x400000;
    public static final int NO_STREAM = 0x800000;
    public static final int READ_TIMEOUT = 0x1000000;
    public static final int NO_RANGE = 0x2000000;
    public static final int GAVE_UP = 0x4000000;

    private static final int NETWORK = UNKNOWN_HOST | CONNECT_TIMEOUT | STREAM_BROKEN | READ_TIMEOUT;
    private static final int FILE = LENGTH_MISMATCH | NO_DIRECTORY | DELETE_FAILED | MOVE_FAILED | TARGET_MISSING;
    private static final int RETRYABLE = NETWORK | UNKNOWN | IO | CONNECT_FAILED | RANGE_NOT_SATISFIABLE
            | HTTP_STATUS | NO_STREAM | NO_RANGE | LENGTH_MISMATCH;

    private DownloadErrors() {
    }

    public static boolean isPaused(int flags) {
        return (flags & PAUSED) != 0;
    }

    public static boolean isCancelled(int flags) {
        return (flags & CANCELLED) != 0;
    }

    public static boolean isNetworkError(int flags) {
        return (flags & NETWORK) != 0;
    }

    public static boolean isFileError(int flags) {
        return (flags & FILE) != 0;
    }

    public static boolean isStorageError(int flags) {
        return (flags & FILE_WRITE) != 0;
    }

    /** A failure that another attempt may get past: never one that the user asked for. */
    public static boolean isRetryable(int flags) {
        return (flags & RETRYABLE) != 0 && !isPaused(flags) && !isCancelled(flags);
    }

    /** The server refused the range of the partial file, so those bytes cannot be continued. */
    public static boolean shouldDeleteFile(int flags) {
        return (flags & RANGE_NOT_SATISFIABLE) != 0;
    }
}
