/*
 * Lazily creates two shared Handlers through holder classes: one bound to the main looper, and one
 * on a dedicated HandlerThread started the first time workerHandler is called. Class
 * initialisation makes each holder run once, and nothing here quits the worker thread.
 */
package com.qq.e.dl.image;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.common.decrypt_string;

public class Handlers {

    public static Handler mainHandler() {
        return Handlers.MainHandlerHolder.handler;
    }

    public static Handler workerHandler() {
        return Handlers.WorkerHandlerHolder.handler;
    }

    private static class MainHandlerHolder {
        static final Handler handler = new Handler(Looper.getMainLooper());
    }

    private static class WorkerHandlerHolder {
        static final Handler handler;

        static {
            HandlerThread workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{21265, 85, 93, 69, 121, 99, 116, 112, 117}));
            workerThread.start();
            handler = new Handler(workerThread.getLooper());
        }
    }
}
