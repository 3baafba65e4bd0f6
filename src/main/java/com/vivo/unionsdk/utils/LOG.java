package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.vivo.unionsdk.cache.FileLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Log front end of the SDK. Every line goes to logcat under the current prefix; once setLog has
 * seen a debuggable host, lines are also written to the log file through FileLogger.
 */
public final class LOG {

    /** Set by setLog for a debuggable host; field values of accounts are printed only then. */
    public static boolean DEBUG = false;

    public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);

    /** Which side of the connection writes the log; it prefixes every tag. */
    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    private static LopPrefix sPrefix = LopPrefix.SDK;
    private static boolean sFileLog = false;

    private LOG() {
    }

    public static void init(LopPrefix prefix) {
        if (prefix != null) {
            sPrefix = prefix;
        }
    }

    /**
     * File logging is turned on only for a debuggable host, and the session file is opened once.
     */
    public static void setLog(Context context) {
        if (context == null || sFileLog) {
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            DEBUG = true;
            sFileLog = true;
            FileLogger.startSession();
        }
    }

    private static String tag(String tag) {
        return sPrefix.name() + "-" + tag;
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag(tag), String.valueOf(msg), tr);
        if (sFileLog) {
            FileLogger.debug(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag(tag), String.valueOf(msg), tr);
        if (sFileLog) {
            FileLogger.info(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag(tag), String.valueOf(msg), tr);
        if (sFileLog) {
            FileLogger.warning(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
        if (sFileLog) {
            FileLogger.error(tag, msg, tr);
        }
    }

    /**
     * One line of the log file: time, level, tag and message, then the stack trace if any.
     */
    public static String formatLog(String level, String tag, String msg, Throwable tr) {
        StringBuilder sb = new StringBuilder();
        sb.append(sDateFormat.format(System.currentTimeMillis())).append(' ')
                .append(level).append('/').append(tag(tag)).append(": ").append(msg).append('\n');
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            sb.append(sw).append('\n');
        }
        return sb.toString();
    }
}
