/*
 * Stand-in for the host ad SDK's log (outside code, not served by a registry): writes its
 * formatted messages to the system log.
 */
package com.fyber.inneractive.sdk.util;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class IAlog {
    private IAlog() {
    }

    public static void f(String format, Object... args) {
        String message;
        try {
            message = String.format(format, args);
        } catch (IllegalFormatException e) {
            message = format + ' ' + Arrays.toString(args);
        }
        Log.i("IAlog", message);
    }
}
