/*
 * Static logging front for the download module. Each method writes to android.util.Log when the
 * shared logLevel allows it, and separately forwards to an optional LogListener, which receives
 * every message regardless of level. Tags go through formatTag, except in logVerbose's own Log
 * call. Null messages are dropped; the throwable variants log when either the message or the
 * throwable is present.
 */
package com.ss.android.socialbase.downloader.logging;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

/**
 * 用于下载模块的log工具类
 * 带"WithDefaultTag"的使用默认Tag，其他的需要在外部指定；
 */
public class DownloadLogger {

    // Log levels, matching the android.util.Log priorities.
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;
    private static final int VERBOSE = 2;

    /**
     * Defaults to INFO, so debug and verbose output reach Log only after setLogLevel lowers it; a
     * lower number means more output.
     */
    private static int logLevel = INFO;

    /**
     * Any int is accepted; 7, for example, silences all Log output while the listener still
     * receives messages.
     */
    public static void setLogLevel(int logLevel) {
        DownloadLogger.logLevel = logLevel;
    }

    /**
     * Each method reads this once into a local, so a concurrent change cannot null it between the
     * check and the call.
     */
    private static LogListener listener;

    /**
     * True only at DEBUG or VERBOSE.
     */
    public static boolean isDebugEnabled() {
        return logLevel <= DEBUG;
    }

    /**
     * Every callback is an empty default, so subclasses override only the levels they need.
     */
    public static abstract class LogListener {
        public void onVerbose(String tag, String msg) {

        }

        public void onInfo(String tag, String msg) {

        }

        public void onDebug(String tag, String msg) {

        }

        public void onWarn(String tag, String msg) {

        }

        public void onError(String tag, String msg) {

        }

        public void onErrorWithThrowable(String tag, String msg, Throwable throwable) {

        }
    }

    public static void logVerbose(String tag, String msg) {
        if (msg != null) {
            // Log.v receives the raw tag, while the listener receives the formatted one.
            if (logLevel <= VERBOSE) {
                Log.v(tag, msg);
            }

            final LogListener listenerCopy = listener;
            if (listenerCopy != null) {
                listenerCopy.onVerbose(formatTag(tag), msg);
            }

        }
    }

    public static void logDebugWithDefaultTag(String msg) {
        // The default tag comes from a decrypted string and is still formatted by logDebug.
        logDebug(decrypt_string.decrypt(new int[]{9186,166,141,149,140,142,141,131,134,135,144,174,141,133,133,135,144}), msg);
    }

    /**
     * A null or empty tag yields a fixed default tag; any other tag gets a fixed prefix.
     */
    public static String formatTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return decrypt_string.decrypt(new int[]{63457,165,142,150,143,141,142,128,133,132,147,173,142,134,134,132,147});
        }
        return decrypt_string.decrypt(new int[]{21906,214,253,229,252,254,253,243,246,247,224,191}) + tag;
    }

    public static void logDebug(String tag, String msg) {
        if (msg != null) {
            if (logLevel <= DEBUG) {
                Log.d(formatTag(tag), msg);
            }

            final LogListener listenerCopy = listener;
            if (listenerCopy != null) {
                listenerCopy.onDebug(formatTag(tag), msg);
            }

        }
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable tr) {
        if (msg != null || tr != null) {
            if (logLevel <= DEBUG) {
                Log.d(formatTag(tag), msg, tr);
            }

            final LogListener listenerCopy = listener;
            if (listenerCopy != null) {
                // The listener receives msg and tr joined by string concatenation, so a null part
                // appears as "null".
                listenerCopy.onDebug(formatTag(tag), msg + tr);
            }

        }
    }

    public static void logInfo(String tag, String msg) {
        if (msg != null) {
            if (logLevel <= INFO) {
                Log.i(formatTag(tag), msg);
            }

            final LogListener listenerCopy = listener;
            if (listenerCopy != null) {
                listenerCopy.onInfo(formatTag(tag), msg);
            }

        }
    }

    public static void logInfoWithDefaultTag(String msg) {
        // Goes through logWarn, so the message is emitted at warn priority and reaches onWarn.
        logWarn(decrypt_string.decrypt(new int[]{57691,31,52,44,53,55,52,58,63,62,41,23,52,60,60,62,41}), msg);
    }

    public static void logWarn(String tag, String msg) {
        if (msg != null) {
            if (logLevel <= WARN) {
                Log.w(formatTag(tag), msg);
            }

            final LogListener listenerCopy = listener;
            if (listenerCopy != null) {
                listenerCopy.onWarn(formatTag(tag), msg);
            }

        }
    }

    public static void logError(String tag, String msg) {
        if (msg != null) {
            if (logLevel <= ERROR) {
                Log.e(formatTag(tag), msg);
            }

            final LogListener listenerCopy = listener;
            if (listenerCopy != null) {
                listenerCopy.onError(formatTag(tag), msg);
            }

        }
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        if (msg != null || tr != null) {
            if (logLevel <= ERROR) {
                // Log.e prints the throwable's stack trace, and the listener receives the
                // throwable as a separate argument.
                Log.e(formatTag(tag), msg, tr);
            }

            final LogListener listenerCopy = listener;
            if (listenerCopy != null) {
                listenerCopy.onErrorWithThrowable(formatTag(tag), msg, tr);
            }

        }
    }

}
