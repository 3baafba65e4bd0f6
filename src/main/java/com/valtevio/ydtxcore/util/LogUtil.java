/*
 * Writes to Android Logcat under the single tag TAG, with the static enable switch gating every
 * call. The string overloads all pass through logger, which maps a level number to Log.i, Log.d,
 * Log.w or Log.e; despite its name, the "tag" argument is the message text, formatted with args
 * when any are given. The Class overloads first prefix the message with the caller's simple class
 * name, and the Throwable overloads call Log directly.
 */
package com.valtevio.ydtxcore.util;

import android.util.Log;

import com.common.decrypt_string;

import java.util.Locale;

/**
 * 日志工具类
 *
 */
public final class LogUtil {

    //日志开关
    public static boolean enable = true;

    //日志Tag
    public static String TAG = "MiniCore";


    /**
     * Returns true only when a line was written; it returns false when logging is off or the level
     * is outside 0 to 3.
     */
    private static boolean logger(int level, String tag, Object... args) {
        if (!enable) {
            return false;
        }
        // A null message is replaced by a decoded placeholder and args are ignored; otherwise a
        // non-empty args array makes the message a Locale.US format pattern, so a stray % in it
        // throws from String.format.
        if (tag == null) {
            tag = decrypt_string.decrypt(new int[]{40978, 124, 103, 126, 126});
        } else if (args != null && args.length != 0) {
            tag = String.format(Locale.US, tag, args);
        }

        switch (level) {
            case 0:
                Log.i(LogUtil.TAG, tag);
                return true;
            case 1:
                Log.d(LogUtil.TAG, tag);
                return true;
            case 2:
                Log.w(LogUtil.TAG, tag);
                return true;
            case 3:
                Log.e(LogUtil.TAG, tag);
                return true;
            default:
                return false;
        }

    }

    public static boolean info(String tag, Object... args) {
        return logger(0, tag, args);
    }

    public static boolean info(Class<?> clazz, String tag, Object... args) {
        // The class name and message are merged with a decoded pattern first, and logger then
        // formats that result again with args.
        return logger(0, String.format(Locale.US, decrypt_string.decrypt(new int[]{51677, 134, 248, 174, 128, 253, 248, 174}), clazz.getSimpleName(), tag), args);
    }

    public static boolean debug(String tag, Object... args) {
        return logger(1, tag, args);
    }

    public static boolean debug(Class<?> clazz, String tag, Object... args) {
        return logger(1, String.format(Locale.US, decrypt_string.decrypt(new int[]{29721, 66, 60, 106, 68, 57, 60, 106}), clazz.getSimpleName(), tag), args);
    }

    public static boolean warn(String tag, Object... args) {
        return logger(2, tag, args);
    }

    /**
     * Bypasses logger, so only the enable switch applies and the stack trace is logged at warn
     * level.
     */
    public static boolean warn(Throwable throwable) {
        if (!enable) {
            return false;
        }
        Log.w(LogUtil.TAG, throwable);
        return true;
    }

    public static boolean error(String tag, Object... args) {
        return logger(3, tag, args);
    }

    public static boolean error(String message, Throwable throwable) {
        if (!enable) {
            return false;
        }
        Log.e(LogUtil.TAG, message, throwable);
        return true;
    }

}
