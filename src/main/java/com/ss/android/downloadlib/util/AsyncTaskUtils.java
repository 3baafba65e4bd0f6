package com.ss.android.downloadlib.util;

import android.os.AsyncTask;

/**
 * Runs an AsyncTask on the shared pool, so tasks do not wait behind one another.
 */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        if (task == null) {
            return;
        }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
