/*
 * Wraps android.util.Log behind two static gates, an enabled flag that starts false and a minimum
 * level that starts at WARN, and each public logging method checks its gates before building any
 * text. Every message goes through formatMessage, which turns String[] arguments into joined text,
 * prefixes the current thread id and then applies String.format. Both setters are private and
 * nothing in this class calls them, so the starting flag and level stay in force here.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import com.common.decrypt_string;

public final class LogUtils {
    /**
     * Computed once during class initialization, so a value that decodeHexString cannot parse
     * would make loading this class fail.
     */
    public static String tag = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{28128, 216, 131, 217, 210, 216, 131, 217, 130, 217, 212, 132, 134, 217, 209, 217, 208, 216, 130, 132, 134, 217, 214, 217, 209, 217, 214, 216, 130, 132, 133}));
    private static boolean enabled = false;
    private static int level = Log.WARN;

    private static String formatMessage(String message, Object... args) {
        // Replaces String[] entries inside the caller's varargs array itself, so String.format
        // prints joined text instead of an array identity string.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinArray((String[]) args[i]);
            }
        }
        return decrypt_string.decrypt(new int[]{13696, 219}) + Thread.currentThread().getId() + decrypt_string.decrypt(new int[]{50731, 118, 11}) + String.format(message, args);
    }

    private static String joinArray(String[] array) {
        if (array.length == 0) return decrypt_string.decrypt(new int[]{21224, 179, 181});
        StringBuilder buffer = new StringBuilder(decrypt_string.decrypt(new int[]{27327, 228}));
        int last = array.length - 1;
        // Stops one short of the end so no separator follows the last element; for three elements,
        // indexes 0 and 1 get a separator and index 2 gets the closing text.
        for (int i = 0; i < last; i++) {
            buffer.append(array[i]).append(decrypt_string.decrypt(new int[]{31969, 205, 193}));
        }
        return buffer.append(array[last]).append(decrypt_string.decrypt(new int[]{35980, 209})).toString();
    }

    private static void logErrorForced(String tag, String message, Object... args) {
        // Skips the enabled flag and checks only the level; with the starting level WARN (5) this
        // passes against ERROR (6).
        if (level <= Log.ERROR) {
            Log.e(tag, formatMessage(message, args));
        }
    }

    public static void logThrowable(Throwable t) {
        // Only the enabled flag is checked here; the level plays no part.
        if (enabled) t.printStackTrace();
    }

    private static void logVerbose(String tag, String message, Object... args) {
        // With the starting level WARN, VERBOSE (2), DEBUG (3) and INFO (4) output stays off even
        // when enabled is true.
        if (enabled && level <= Log.VERBOSE) {
            Log.v(tag, formatMessage(message, args));
        }
    }

    public static void logInfo(String tag, String message, Object... args) {
        if (enabled && level <= Log.INFO) {
            Log.i(tag, formatMessage(message, args));
        }
    }

    public static void logDebug(String tag, String message, Object... args) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(tag, formatMessage(message, args));
        }
    }

    public static void logWarn(String tag, String message, Object... args) {
        if (enabled && level <= Log.WARN) {
            Log.w(tag, formatMessage(message, args));
        }
    }

    private static void setLevel(int level) {
        LogUtils.level = level;
    }

    public static void logError(String tag, String message, Object... args) {
        if (enabled && level <= Log.ERROR) {
            Log.e(tag, formatMessage(message, args));
        }
    }

    private static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }
}
