package com.bytedance.sdk.component.thread.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Work that runs off the main thread, its result then handed to onPostExecute on the main thread.
 */
public abstract class BackgroundTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor WORKERS = Executors.newCachedThreadPool();

    protected abstract Object doInBackground(Object[] params);

    protected void onPostExecute(Object result) {
    }

    public void execute(final Object... params) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
