package com.vivo.secboxsdk.query;

import android.util.Log;

import com.common.decrypt_string;

/**
 * Logcat wrapper that puts a fixed prefix on every tag. A null tag becomes "null".
 */
public final class SecLog {
    private static String prefixTag(String str) {
        return decrypt_string.decrypt(new int[]{54227,140,133,140}) + String.valueOf(str);
    }

    public static int error(String str, String str2) {
        return Log.e(prefixTag(str), str2);
    }

    public static int info(String str, String str2) {
        return Log.i(prefixTag(str), str2);
    }

    public static int errorWithCause(String str, String str2, Throwable th) {
        return Log.e(prefixTag(str), str2, th);
    }
}
