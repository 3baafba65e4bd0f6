/*
 * Builds thread pools whose shutdown() and shutdownNow() can be turned into no-ops by a forbidQuit
 * flag, which leaves forceShutdown() as the way to stop them. ThreadFactoryImpl names each thread
 * and sets its priority, and it numbers every thread it makes. computeThreadSize() clamps the CPU
 * count to 4..8 and sizes the disk pool from it. The disk pool hands tasks it cannot take to a
 * fallback pool that is built on first need. The net pool has four threads and a bounded queue.
 */
package com.valtevio.ydtxcore.thread;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppThreadPoolExecutors extends ThreadPoolExecutor {

    public static final String TAG = "AppThreadPoolExecutors";
    public static final int maxTaskSize = 128;
    /**
     * When true, shutdown() and shutdownNow() do nothing. It is set once in the constructor.
     */
    private boolean forbidQuit;

    public AppThreadPoolExecutors(int corePoolSize,
                                  int maximumPoolSize,
                                  long keepAliveTime,
                                  TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue,
                                  String name, boolean forbidQuit) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new ThreadFactoryImpl(name), forbidQuit);
    }

    public AppThreadPoolExecutors(int corePool,
                                  int maximumPoolSize,
                                  long keepAlive, TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                  ThreadFactory threadFactory,boolean forbidQuit) {
        super(corePool, maximumPoolSize, keepAlive, unit, workQueue, threadFactory);
        this.forbidQuit = forbidQuit;
    }

    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, String name) {
        // Pools built with this constructor can be shut down normally.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, name, false);
    }

    @Override
    public void shutdown() {
        if(!forbidQuit){
            super.shutdown();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        if(!forbidQuit){
            return super.shutdownNow();
        }
        // A pool that forbids quitting returns null here instead of the list of pending tasks, so
        // callers must check for null.
        return null;
    }

    /**
     * Skips the forbidQuit check and starts an orderly shutdown: queued tasks still run and new
     * ones are refused.
     */
    public void forceShutdown(){
        super.shutdown();
    }

    public static class ThreadFactoryImpl implements ThreadFactory {

        public static final String prex = "MC";
        /**
         * Gives each thread a number, starting at 0 and rising by one for each thread.
         */
        private final AtomicInteger total = new AtomicInteger();//原子
        /**
         * Default name part, kept when the constructor gets a null or empty name.
         */
        private String threadName = decrypt_string.decrypt(new int[]{36817, 181, 180, 183, 176, 164, 189, 165});

        public ThreadFactoryImpl(String name) {
            if(!TextUtils.isEmpty(name)){
                threadName = name;
            }
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, createThreadName());
            // A new Thread inherits daemon status from the thread that creates it, so this resets
            // it and pool threads keep the process alive.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // 10 is Thread.MAX_PRIORITY.
            t.setPriority(10);
            return t;
        }

        private String createThreadName() {
            String separator = decrypt_string.decrypt(new int[]{48951, 104});
            // The name is a fixed prefix, then the separator, threadName, the separator again and
            // the counter value.
            return  new StringBuffer().append(decrypt_string.decrypt(new int[]{3938, 47, 33})).append(separator).append(threadName).append(separator).append(total.getAndIncrement()).toString();
        }
    }

    public static int getCPUSupportThreadSize() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 4-8 coreSize boundary
     */
    public static int computeThreadSize() {
        int coreCount = getCPUSupportThreadSize();
        // Clamps the core count to 4..8: 2 cores give 4, 6 cores give 6 and 12 cores give 8.
        int threadSize = Math.max(coreCount, 4);
        threadSize = threadSize <= 8 ? threadSize : 8;
        Log.e(decrypt_string.decrypt(new int[]{27192, 121, 72, 72, 108, 80, 74, 93, 89, 92, 104, 87, 87, 84, 125, 64,
                93, 91, 77, 76, 87, 74, 75}), decrypt_string.decrypt(new int[]{6837, 194, 218, 199, 222, 225, 221, 199, 208, 212, 209, 149,
                230, 220, 207, 208, 143}) + threadSize);
        return threadSize;
    }

    /**
     * the disk && netthread create.
     */
    public static AppThreadPoolExecutors createAppDiskThread() {
        // SynchronousQueue holds no tasks, so once all computeThreadSize()*2 threads (8 to 16) are
        // busy, the next execute is rejected. Idle threads, core ones included, end after 5 ms.
        AppThreadPoolExecutors executor = new AppThreadPoolExecutors(4, computeThreadSize() * 2, 5, TimeUnit.MILLISECONDS,
                new SynchronousQueue<Runnable>(), decrypt_string.decrypt(new int[]{24925, 57, 52, 46, 54, 9, 53, 47, 56, 60, 57}), true);
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            // Fallback pool, built on the first rejection and reused after that. It belongs to
            // this handler instance, so each disk pool gets its own.
            AppThreadPoolExecutors async;

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                synchronized (AppThreadPoolExecutors.class) {
                    if (async == null) {
                        // Four threads with an unbounded queue, so tasks passed here are queued
                        // instead of being rejected again. forbidQuit is false for this pool.
                        async = new AppThreadPoolExecutors(4, 4, 1, TimeUnit.MILLISECONDS,
                                new LinkedBlockingQueue<Runnable>(),decrypt_string.decrypt(new int[]{2042, 141, 149, 136, 145, 174, 146, 136, 159, 155, 158}),false);
                        async.allowCoreThreadTimeOut(true);
                    }
                }
                async.execute(r);
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static AppThreadPoolExecutors createAppNetThread() {
        // Holds at most 128 waiting tasks. With all 4 threads busy and the queue full, the 133rd
        // pending task is rejected by the default handler, which throws
        // RejectedExecutionException.
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(maxTaskSize);
        AppThreadPoolExecutors appExecutors = new AppThreadPoolExecutors(4, 4, 1, TimeUnit.SECONDS, queue, decrypt_string.decrypt(new int[]{30494, 112, 123, 106, 74, 118, 108, 123, 127, 122}),true);
        // Lets even the four core threads exit after one idle second.
        appExecutors.allowCoreThreadTimeOut(true);
        return appExecutors;
    }

}
