package com.welsavel.ignite.authenticator.logger;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * The authenticator's log. Messages are format strings with their arguments; info messages go to
 * the replaceable {@link #logger}, which writes to the system log until another one is set.
 */
public final class Logger2 {

    public static final Logger2 INSTANCE = new Logger2();

    private static final String TAG = "IgniteAuthenticator";

    public ILogger logger = (format, args) -> Log.i(TAG, format(format, args));

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void log(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    /** A message that is no valid format for its arguments is logged as it stands, followed by them. */
    static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format + ' ' + Arrays.toString(args);
        }
    }
}
