/*
 * Gates Android logging behind a static on/off switch and a minimum priority. Nothing is written
 * until enable() runs, which also lowers the level to Log.DEBUG; setLevel alone never turns output
 * on. Each method checks enabled first and then drops a null message, or a null message together
 * with a null throwable. It logs only when level is at or below the call's own priority. The
 * one-argument forms supply a fixed decoded tag, and the varargs forms join their arguments
 * through formatArgs.
 */
package com.bykv.vk.openvk.component.video.api.util;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

public class VideoLog {

    /**
     * Compared against the Log priorities, which rise from VERBOSE through DEBUG, INFO and WARN to
     * ERROR. Example: with level WARN, an info call fails level <= Log.INFO and is dropped, while
     * an error call passes.
     */
    private static int level = Log.INFO;
    private static String tag = "";
    private static boolean enabled = false;

    public static void setLevel(int level) {
        VideoLog.level = level;
    }

    public static void enable() {
        enabled = true;
        setLevel(Log.DEBUG);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
        if (!enabled) {
            return;
        }
        debug(decrypt_string.decrypt(new int[]{}), msg);
    }

    public static void debug(String tagx, String msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) return;

        if (level <= Log.DEBUG) {
            Log.d(resolveTag(tagx), msg);
        }
    }

    public static void debug(String tagx, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        // These message-and-throwable forms still log when only one of the two is null.
        if (msg == null && tr == null) return;

        if (level <= Log.DEBUG) {
            Log.d(resolveTag(tagx), msg, tr);
        }
    }

    /**
     * A call with exactly two String arguments resolves to debug(String, String) above, not to
     * this method. This form is gated at the debug level but writes through Log.v.
     */
    public static void debug(String tagx, Object... msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) return;

        if (level <= Log.DEBUG) {
            Log.v(resolveTag(tagx), formatArgs(msg));
        }
    }

    public static void info(String msg) {
        if (!enabled) {
            return;
        }
        info(decrypt_string.decrypt(new int[]{}), msg);
    }

    public static void info(String tagx, String msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) return;

        if (level <= Log.INFO) {
            Log.i(resolveTag(tagx), msg);
        }
    }

    public static void info(String tagx, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (msg == null && tr == null) return;

        if (level <= Log.INFO) {
            Log.i(resolveTag(tagx), msg, tr);
        }
    }

    /**
     * Like the debug varargs form, this checks against Log.INFO but writes through Log.v.
     */
    public static void info(String tagx, Object... msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) return;

        if (level <= Log.INFO) {
            Log.v(resolveTag(tagx), formatArgs(msg));
        }
    }

    public static void warn(String tagx, String msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) return;

        if (level <= Log.WARN) {
            Log.w(resolveTag(tagx), msg);
        }
    }

    public static void error(String msg) {
        if (!enabled) {
            return;
        }
        error(decrypt_string.decrypt(new int[]{}), msg);
    }

    public static void error(String tagx, String msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) return;

        if (level <= Log.ERROR) {
            Log.e(resolveTag(tagx), msg);
        }
    }

    public static void error(String tagx, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (msg == null && tr == null) return;

        if (level <= Log.ERROR) {
            Log.e(resolveTag(tagx), msg, tr);
        }
    }

    /**
     * Appends each argument's toString, or a fixed decoded string for null, and follows every
     * argument, the last one included, with a decoded separator. Null or empty input yields
     * another decoded string.
     */
    private static String formatArgs(Object... args) {
        if (args == null || args.length == 0) {
            return decrypt_string.decrypt(new int[]{});
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Object arg : args) {
            if (arg != null) {
                stringBuilder.append(arg.toString());
            } else {
                stringBuilder.append(decrypt_string.decrypt(new int[]{}));
            }
            stringBuilder.append(decrypt_string.decrypt(new int[]{}));
        }
        return stringBuilder.toString();
    }

    /**
     * Uses the caller's tag while the class-wide tag is empty, and empty is its initial value.
     */
    private static String resolveTag(String tag) {
        if (TextUtils.isEmpty(VideoLog.tag)) {
            return tag;
        }
        return formatArgs(new Object[]{});
    }
}
