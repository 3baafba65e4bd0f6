package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The classes of the application context and of each context it wraps, outermost first, so a
 * context replaced or wrapped by other code shows.
 */
public class ContextInfo {
    public static String read(Context context) {
        StringBuilder sb = new StringBuilder();
        Context current = context.getApplicationContext();
        // a context that wraps itself would loop forever, so the walk stops at ten
        for (int depth = 0; current != null && depth < 10; depth++) {
            if (sb.length() > 0) {
                sb.append('>');
            }
            sb.append(current.getClass().getName());
            current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
        }
        return sb.toString();
    }
}
