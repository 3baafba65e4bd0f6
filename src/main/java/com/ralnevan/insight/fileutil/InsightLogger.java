/*
 * Thin wrappers over android.util.Log that write only while AppContext's config reports debug
 * mode; otherwise each call does nothing. The flag is read on every call, so switching debug mode
 * affects the very next log call. Each call also builds its tag string afresh instead of holding
 * it in a field.
 */
package com.ralnevan.insight.fileutil;

import android.util.Log;

import com.ralnevan.insight.AppContext;
import com.common.decrypt_string;

public final class InsightLogger {

    /* Writes {@code o} at INFO level when debug mode is on. */
    public static void logInfo(Object o) {
        // String.valueOf turns a null o into the text "null" instead of failing.
        if(AppContext.getConfig().isDebugMode()) {
            Log.i((decrypt_string.decrypt(new int[]{0x17d0, 0xbe, 0xa0, 0xa4, 0xb8})), String.valueOf(o));
        }
    }

    public static void logWarn(String message) {
        if(AppContext.getConfig().isDebugMode()) {
            // The message is passed unchanged, with no separator or suffix added.
            Log.w(decrypt_string.decrypt(new int[]{0xffab, 0xc5, 0xdb, 0xdf, 0xc3}), message);
        }
    }

    /* Writes a message followed by a value at INFO level. */
    public static void logInfoWithValue(String message, Object value) {
        if(AppContext.getConfig().isDebugMode()) {
            // Message and value are joined by a fixed separator; a null value is printed as "null"
            // by string concatenation.
            Log.i(decrypt_string.decrypt(new int[]{0x101c, 0x72, 0x6c, 0x68, 0x74}), message + decrypt_string.decrypt(new int[]{0x1644, 0x64}) + value);
        }
    }

    public static void logErrorWithValue(String message, Object value, Throwable throwable) {
        if(AppContext.getConfig().isDebugMode()) {
            // Same message layout as logInfoWithValue, with the throwable's stack trace appended
            // by Log.e.
            Log.e(decrypt_string.decrypt(new int[]{0x5dab, 0xc5, 0xdb, 0xdf, 0xc3}), message + decrypt_string.decrypt(new int[]{0x6a98, 0xb8}) + value, throwable);
        }
    }

    public static void logErrorWithMessage(String message, Throwable throwable) {
        if(AppContext.getConfig().isDebugMode()) {
            // A fixed suffix is appended to the message before the throwable is logged.
            Log.e(decrypt_string.decrypt(new int[]{0x8819, 0x77, 0x69, 0x6d, 0x71}), message + decrypt_string.decrypt(new int[]{0x1be6, 0xc6, 0xa8, 0xb6, 0xb2, 0xae, 0xc6, 0xa5, 0x87, 0x92, 0x85, 0x8e, 0xc6, 0xa3, 0x94, 0x94, 0x89, 0x94}), throwable);
        }
    }

    /* Writes a stack trace at ERROR level under the default tag. */
    public static void logThrowable(Throwable throwable) {
        if(AppContext.getConfig().isDebugMode()) {
            // Logs a fixed message rather than the throwable's own message; the stack trace
            // carries the detail.
            Log.e(decrypt_string.decrypt(new int[]{0xe78, 0x16, 0x8, 0xc, 0x10}), decrypt_string.decrypt(new int[]{0x0e2b, 0x65, 0x7b, 0x7f, 0x63, 0x0b, 0x68, 0x4a, 0x5f, 0x48, 0x43, 0x0b, 0x6e, 0x59, 0x59, 0x44, 0x59}), throwable);
        }
    }

    public static void logDebug(Object o) {
        if(AppContext.getConfig().isDebugMode()) {
            // Writes at DEBUG level; a null o is written as "null".
            Log.d(decrypt_string.decrypt(new int[]{0x11f4, 0x9a, 0x84, 0x80, 0x9c}), String.valueOf(o));
        }
    }

    /* Writes a stack trace at WARN level under the default tag. */
    public static void logWarnThrowable(Throwable throwable) {
        if(AppContext.getConfig().isDebugMode()) {
            // Same fixed-message pattern as logThrowable, at WARN level.
            Log.w(decrypt_string.decrypt(new int[]{0xe9fc, 0x92, 0x8c, 0x88, 0x94}), decrypt_string.decrypt(new int[]{0xb3b7, 0xf9, 0xe7, 0xe3, 0xff, 0x97, 0xf4, 0xd6, 0xc3, 0xd4, 0xdf, 0x97, 0xf2, 0xc5, 0xc5, 0xd8, 0xc5}), throwable);
        }
    }
}
