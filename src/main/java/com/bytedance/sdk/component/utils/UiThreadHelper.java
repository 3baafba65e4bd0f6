package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's Handler, shared.
 */
public class UiThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return MAIN;
    }

    /** Same as getHandler, under the name some callers use. */
    public static Handler getMainHandler() {
        return MAIN;
    }
}
