/*
 * Thin wrappers over android.util.Log that prepend a fixed prefix to every tag and return Log's
 * result. A null tag becomes the text "null" after the prefix.
 */
package com.vivo.secboxsdk.query;

import android.util.Log;

import com.common.decrypt_string;

public final class SecLog {
    private static String prefixTag(String tag) {
        return decrypt_string.decrypt(new int[]{54227,140,133,140}) + String.valueOf(tag);
    }

    public static int error(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int errorWithCause(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }
}
