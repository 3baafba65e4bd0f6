/*
 * Gives out a shared Handler bound to a background HandlerThread, which is started when the class
 * loads, and a timeout that falls back to 3000 ms. getHandler builds a new thread and Handler when
 * the thread is missing or has died. Otherwise it creates the Handler lazily on the live thread's
 * looper. Each path takes the class lock and checks again inside it, so racing callers build only
 * one of each.
 */
package com.bytedance.sdk.component.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

public class HandlerHolder {

    private static int timeoutMillis = 3000;

    private volatile static Handler handler;

    private volatile static HandlerThread handlerThread;

    static {

       // Android process priority 10 is the background level; only the thread is started here, and
       // the Handler is created on the first getHandler call.
       handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{15058, 177, 161, 184, 141, 179, 182, 141, 190, 189, 181}), 10);
        handlerThread.start();

    }

    public static Handler getHandler() {

        if (handlerThread == null || !handlerThread.isAlive()) {
            synchronized (HandlerHolder.class) {
                if (handlerThread == null || !handlerThread.isAlive()) {
                    // The new thread uses priority -1, slightly more favourable than default, and
                    // the Handler bound to the dead thread is replaced.
                    handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{8977, 114, 98, 123, 78, 120, 127, 120, 101, 78, 121, 112, 127, 117, 125, 116}), -1);
                    handlerThread.start();
                    // getLooper blocks until the new thread has prepared its looper, so the
                    // Handler never gets a null looper from a started thread.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        } else {
            if (handler == null) {
                synchronized (HandlerHolder.class) {
                    if (handler == null) {
                        handler = new Handler(handlerThread.getLooper());
                    }
                }
            }
        }
        return handler;
    }

    public static int getTimeoutMillis() {
        // A value of zero or less is reset to 3000 before it is returned.
        if (timeoutMillis <= 0) {
            timeoutMillis = 3000;
        }
        return timeoutMillis;
    }
}
