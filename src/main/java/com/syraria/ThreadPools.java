/*
 * Lazily builds two shared executors with double-checked locking on ThreadPools.class: a
 * single-thread executor for submit and a scheduled pool for schedule2. Both use one factory that
 * names threads with a decoded prefix followed by a rising counter. Failures are swallowed: submit
 * returns null and schedule2 simply returns. Tasks passed to submit are wrapped in SafeRunnable2,
 * so their exceptions never propagate.
 */
package com.syraria;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    /**
     * volatile lets the double-checked locking publish only a fully constructed executor to other
     * threads.
     */
    public static volatile ExecutorService singleExecutor;
    public static volatile ScheduledThreadPoolExecutor scheduler;

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger idx = new AtomicInteger(0);
        @Override
        public Thread newThread(Runnable r) {
            int[] current = {7614,255,196,198,147};
            // The counter starts at 0 and increments before use, so the first thread gets suffix
            // 1.
            return new Thread(r, decrypt_string.decrypt(current) + idx.incrementAndGet());
        }
    };

    public static ScheduledThreadPoolExecutor getScheduler() {
        if (scheduler == null) {
            synchronized (ThreadPools.class) {
                if (scheduler == null) {
                    int cores = Runtime.getRuntime().availableProcessors();
                    // Clamps the core size to the range 2 to 4: one core gives 2, three give 3,
                    // eight give 4.
                    int core = Math.max(2, Math.min(cores, 4));
                    scheduler = new ScheduledThreadPoolExecutor(core, threadFactory);
                    scheduler.setKeepAliveTime(3, TimeUnit.SECONDS);
                    // Idle core threads exit after 3 seconds, so an unused scheduler holds no
                    // threads.
                    scheduler.allowCoreThreadTimeOut(true);
                }
            }
        }
        return scheduler;
    }

    public static Future<?> submit(Runnable r) {
        try {
            if (singleExecutor == null) {
                synchronized (ThreadPools.class) {
                    if (singleExecutor == null) {
                        singleExecutor = Executors.newSingleThreadExecutor(threadFactory);
                    }
                }
            }
            // Because the wrapper catches everything, the returned Future completes normally even
            // when the task throws.
            return singleExecutor.submit(new SafeRunnable2(r));
        } catch (Throwable t) {
            t.getMessage();
            return null;
        }
    }

    public static void schedule2(Runnable r, long delay, TimeUnit unit) {
        try {
            ScheduledThreadPoolExecutor s = getScheduler();
            // r is not wrapped here; anything it throws is held in the discarded ScheduledFuture
            // and not seen.
            s.schedule(r, delay, unit);
        } catch (Throwable t) {
            t.getMessage();
        }
    }
    // Runs the task and swallows anything it throws.
    public static class SafeRunnable2 implements Runnable {
        public final Runnable task;
        public SafeRunnable2(Runnable task) { this.task = task; }
        @Override
        public final void run() {
            try {
                if (this.task != null) {
                    this.task.run();
                }
            } catch (Throwable t) {
                t.getMessage();
            }
        }
    }
}
