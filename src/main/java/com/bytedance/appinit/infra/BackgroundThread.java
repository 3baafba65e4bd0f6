/*
 * Lazily creates one HandlerThread and a Handler on its looper, using double-checked locking on
 * volatile fields so that callers across the program post to the same thread.
 */
package com.bytedance.appinit.infra;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.common.decrypt_string;

public class BackgroundThread {
    private static volatile Handler sSecondaryHandler;
    private static volatile HandlerThread sThread;
    private static volatile Handler sHandler;

    public static HandlerThread getThread() {
        if (sThread == null) {
            synchronized (BackgroundThread.class) {
                if (sThread == null) {
                    sThread = new HandlerThread((decrypt_string.decrypt(new int[]{41299, 55, 54, 53, 50, 38, 63, 39, 12, 61, 35, 39, 59, 12, 39, 59, 33, 54, 50, 55})));
                    sThread.start();
                    // HandlerThread.getLooper blocks until the started thread has prepared its
                    // looper, so the Handler is built on a ready looper.
                    Looper looper = sThread.getLooper();
                    sHandler = new Handler(looper);
                }
            }
        }
        return sThread;
    }

    public static Handler getHandler() {
        if (sHandler == null) {
            getThread();
        }
        return sHandler;
    }
}
