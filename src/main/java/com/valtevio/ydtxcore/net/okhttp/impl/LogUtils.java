/*
 * Writes info and error messages to Android Log when the static open flag is set. All arguments
 * are joined into one line with a separator between them.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.util.Log;

import com.common.decrypt_string;

/**
 * 日志
 */

public class LogUtils {
    /**
     * This flag gates every method, including printCallStackByThrowable.
     */
    private static boolean open = true;
    private final static String TAG ="okhttpLib";

    public static void i(Object... objs) {
        if (open){
            String log = buildStr(objs);
            Log.i(decrypt_string.decrypt(new int[]{42355, 28, 24, 27, 7, 7, 3, 63, 26, 17}), log);
        }
    }

    public static void e(Object... objs) {
        if (open){
            String log = buildStr(objs);
            Log.e(decrypt_string.decrypt(new int[]{23646, 49, 53, 54, 42, 42, 46, 18, 55, 60}), log);
        }
    }

    public static void printCallStackByThrowable() {
        if (open){
            // A new Throwable is created only to capture the current call stack, which is then
            // logged at info level.
            i(Log.getStackTraceString(new Throwable()));
        }
    }

    private static String buildStr(Object... objs) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (Object o : objs) {
            sb.append(o);
            // The separator goes only between items, so three arguments get two separators and a
            // single argument gets none.
            if (index < objs.length - 1){
                sb.append(decrypt_string.decrypt(new int[]{39662, 206, 194, 206}));
            }
            index++;
        }
        return sb.toString();
    }
}
