package com.efs.sdk.base.core.util.concurrent;

import com.efs.sdk.base.core.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A small pool for uploads.
 */
public final class WorkThreadUtil {
    private static final ExecutorService POOL = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(200));

    private WorkThreadUtil() {
    }

    /**
     * Returns null when the pool refuses the task, for example when its queue is full.
     */
    public static Future<?> submit(Runnable task) {
        try {
            return POOL.submit(task);
        } catch (Throwable t) {
            Log.w("efs.concurrent", "task rejected", t);
            return null;
        }
    }
}
