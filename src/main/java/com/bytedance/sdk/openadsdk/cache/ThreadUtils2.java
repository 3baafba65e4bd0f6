/*
 * Thread helpers: main-thread detection, dispatch to the main thread through MainHandlerHolder's
 * handler, and thin pass-throughs to TaskExecutor. runOnMainThread runs the task inline when the
 * caller is already on the main thread and posts it otherwise. runIfAllowed does the same, but
 * also runs inline on any thread when the direct-run setting is on.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.os.Looper;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.common.decrypt_string;

public class ThreadUtils2 {
    public static boolean isMainThread() {
        Looper main = Looper.getMainLooper();
        Looper current = Looper.myLooper();
        // On a thread without a Looper, myLooper is null and the result is false.
        return main == current;
    }

    public static void runOnMainThread(Runnable r) {
        Looper main = Looper.getMainLooper();
        Looper current = Looper.myLooper();
        if (main == current) {
            r.run();
        } else {
            // The posted runnable runs later, and the caller does not wait for it.
            MainHandlerHolder.getHandler().post(r);
        }
    }

    /** Runs the task on the SDK's background executor. */
    public static void execute(AsyncTask2 task) {
        TaskExecutor.execute(task);
    }

    /** Same as execute, under the name that the lifecycle tracker uses. */
    public static void post(AsyncTask2 task) {
        execute(task);
    }

    public static void registerListener(AsyncTask2 l) {
        // register and unregister pass the same AsyncTask2 straight to TaskExecutor.
        TaskExecutor.register(l);
    }

    public static void unregisterListener(AsyncTask2 l) {
        TaskExecutor.unregister(l);
    }

    public static void runIfAllowed(Runnable r) {
        boolean directRun = AppContext.getSettings().isDirectRunEnabled();
        String msg = decrypt_string.decrypt(new int[]{24186,25,8,31,27,14,31,90,27,30,90,51,53,90,71,90}) + directRun;
        Logger2.printTagged(decrypt_string.decrypt(new int[]{51360,212,200,210,197,193,196,141,208,216,210}), msg);
        // With direct run enabled, r runs on the calling thread even if that is a background
        // thread, so r must tolerate that.
        if (directRun || Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            MainHandlerHolder.getHandler().post(r);
        }
    }
}
