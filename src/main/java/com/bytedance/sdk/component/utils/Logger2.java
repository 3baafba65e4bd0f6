package com.bytedance.sdk.component.utils;

import android.util.Log;

/**
 * The ad network's shared log: silent until enable() is called, then every call goes to the
 * handler set by setLogHandler, or to android.util.Log while none is set. The short names (d, i,
 * w, e, f) and the long ones (debug, info, warn, error, log...) are the same levels under the
 * names that the callers use.
 */
public class Logger2 {

    /**
     * Receives the lines once logging is on, in place of android.util.Log.
     */
    public interface LogHandler {
        void println(int priority, String tag, String msg, Throwable tr);
    }

    private static volatile boolean enabled = false;
    private static volatile LogHandler handler;

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static void setLogHandler(LogHandler logHandler) {
        handler = logHandler;
    }

    /**
     * The tag written for a caller's tag; a missing one is written as an empty tag.
     */
    public static String tag(String tag) {
        return tag == null ? "" : tag;
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (msg == null && tr == null) {
            return;
        }
        LogHandler h = handler;
        if (h != null) {
            h.println(priority, tag, msg, tr);
            return;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag(tag), text);
    }

    private static String join(Object... values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            sb.append(value);
        }
        return sb.toString();
    }

    private static Throwable firstThrowable(Object... values) {
        if (values != null) {
            for (Object value : values) {
                if (value instanceof Throwable) {
                    return (Throwable) value;
                }
            }
        }
        return null;
    }

    // debug

    public static void debug(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void debug(String tag, String msg, Object value) {
        write(Log.DEBUG, tag, msg + value, null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debugError(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void debugMessage(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void print(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void printTagged(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void logTagged(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void print(String tag, String msg, Object value) {
        write(Log.DEBUG, tag, msg + value, null);
    }

    public static void debugValues(String tag, Object... values) {
        write(Log.DEBUG, tag, join(values), firstThrowable(values));
    }

    public static void f(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    // info

    public static void info(String msg) {
        write(Log.INFO, null, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Object value) {
        write(Log.INFO, tag, msg + value, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void infoValues(String tag, Object... values) {
        write(Log.INFO, tag, join(values), null);
    }

    public static void logValues(String tag, Object... values) {
        write(Log.INFO, tag, join(values), null);
    }

    public static void logInfo(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    // log: verbose

    public static void log(String msg) {
        write(Log.VERBOSE, null, msg, null);
    }

    public static void log(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void log(String tag, Throwable tr) {
        write(Log.VERBOSE, tag, tr == null ? null : tr.getMessage(), tr);
    }

    public static void log(String tag, String msg, Throwable tr) {
        write(Log.VERBOSE, tag, msg, tr);
    }

    public static void logMessage(String msg) {
        write(Log.VERBOSE, null, msg, null);
    }

    public static void logArgs(String msg, Object... values) {
        write(Log.VERBOSE, null, msg, firstThrowable(values));
    }

    // warn

    public static void warn(String msg) {
        write(Log.WARN, null, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, Object... values) {
        write(Log.WARN, tag, join(values), firstThrowable(values));
    }

    public static void w(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void warnArgs(String tag, Object... values) {
        write(Log.WARN, tag, join(values), firstThrowable(values));
    }

    // error

    public static void error(String msg) {
        write(Log.ERROR, null, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Object... values) {
        write(Log.ERROR, tag, join(values), firstThrowable(values));
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void e(String msg) {
        write(Log.ERROR, null, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        write(Log.ERROR, tag, tr == null ? null : tr.getMessage(), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String msg, Throwable tr) {
        write(Log.ERROR, null, msg, tr);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }
}
