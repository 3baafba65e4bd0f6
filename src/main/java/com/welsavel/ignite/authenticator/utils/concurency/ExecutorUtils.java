/*
 * Provides one shared background thread pool and a handler bound to the main looper, both built
 * once when the class is first loaded. The pool keeps one core thread, grows to two only when its
 * queue of five is full, and lets even the core thread exit after 30 seconds idle. Work that
 * arrives when both threads are busy and five tasks are waiting is discarded without an exception.
 */
package com.welsavel.ignite.authenticator.utils.concurency;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorUtils {
    public static final ThreadPoolExecutor executor;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        ThreadFactory threadFactory = new ThreadFactory() {
            // Shared by every thread this factory makes, so names end in 1, 2, 3 and so on, and a
            // thread created after an idle timeout gets the next number.
            public final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable runnable) {
                return new Thread(runnable, decrypt_string.decrypt(new int[]{10343, 36, 8, 9, 4, 18, 21, 21, 2, 9, 4, 30, 50, 19, 14, 11, 68}) + this.counter.getAndIncrement());
            }
        };
        // With two running and five queued, an eighth concurrent task lands here and is lost; the
        // submitter gets no error and no result.
        RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
            @Override
            public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                //Does Nothing
            }
        };
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(5);
        executor = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, workQueue, threadFactory, rejectionHandler);
        // After 30 idle seconds the pool can drop to zero threads, and the next task starts a
        // fresh one.
        executor.allowCoreThreadTimeOut(true);
    }

}
