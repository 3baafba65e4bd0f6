package com.bytedance.sdk.component.adexpress.util;

import com.bytedance.sdk.component.thread.HandlerHolder;
import com.bytedance.sdk.component.thread.TaskExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Where the express renderer runs its background work: execute on the shared pool, post onto the
 * shared looper thread in order, schedule after a delay.
 */
public class TaskScheduler {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "express-scheduler");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }

    /**
     * Runs the task on the shared pool after delayMillis.
     */
    public static void execute(final Runnable task, long delayMillis) {
        SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.execute(task);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void post(Runnable task) {
        HandlerHolder.getHandler().post(task);
    }

    /**
     * Runs the task on the shared pool at the given priority (higher first).
     */
    public static void post(Runnable task, int priority) {
        TaskExecutor.execute(task, priority);
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return SCHEDULER.schedule(task, delay, unit);
    }
}
