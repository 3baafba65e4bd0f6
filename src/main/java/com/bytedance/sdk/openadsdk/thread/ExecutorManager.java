/*
 * Lazily created singleton that runs Runnables in the background. execute2 asks getExecutor for
 * the single-thread executor, which is built on first use with one thread and an unbounded queue,
 * so its tasks run one at a time in submission order. A 2-to-5-thread pool is the other branch of
 * getExecutor, and a set singleExecutorService would take precedence over both. Threads come from
 * NamedThreadFactory, which names them and makes them non-daemon at maximum priority.
 */
package com.bytedance.sdk.openadsdk.thread;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorManager {

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ExecutorManager INSTANCE;
    private volatile ExecutorService singleExecutorService;
    private volatile ThreadPoolExecutor poolExecutor;
    private volatile ThreadPoolExecutor singleExecutor;


    private ExecutorManager() {

    }

    public static ExecutorManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ExecutorManager.class) {
                // The second check inside the lock stops two racing first callers from each
                // creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new ExecutorManager();
                }
            }
        }
        return INSTANCE;
    }

    public void execute2(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Submission failures, such as a rejected task, are printed and not thrown, so callers
        // never see them.
        try {
            ExecutorService executorService = getExecutor(true);
            executorService.execute(runnable);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private ExecutorService getExecutor(boolean single) {
        // When singleExecutorService is set it is returned for every request and the flag is
        // ignored.
        if (singleExecutorService == null) {
            return single ? getSingleExecutor() : getPoolExecutor();
        } else {
            return singleExecutorService;
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one executor.
     */
    private synchronized ExecutorService getSingleExecutor() {
        if (singleExecutor == null) {
            // Core and maximum are both 1 with an unbounded queue, so extra tasks wait in line and
            // are never rejected for capacity.
            singleExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ExecutorManager.NamedThreadFactory(
                    decrypt_string.decrypt(new int[]{56214, 255, 248, 255, 226})));
        }
        return singleExecutor;
    }

    private ExecutorService getPoolExecutor() {
        if (poolExecutor == null) {
            // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads beyond the 2
            // core ones only when an offer fails, and this queue does not refuse offers, so the
            // pool stays at 2 threads.
            poolExecutor = new ThreadPoolExecutor(2, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ExecutorManager.NamedThreadFactory());
        }
        return poolExecutor;
    }

    public static class NamedThreadFactory implements ThreadFactory {

        /**
         * Numbering starts at 1 for each factory and is appended to namePrefix after a fixed
         * separator.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup threadGroup;

        private final String namePrefix;

        /**
         * The default form uses one fixed string for both the group and the name prefix.
         */
        NamedThreadFactory() {
            String poolName = decrypt_string.decrypt(new int[]{32733, 190, 174, 183, 130, 188, 173, 180});
            threadGroup = new ThreadGroup(poolName);
            this.namePrefix = poolName;
        }

        NamedThreadFactory(String poolName) {
            threadGroup = new ThreadGroup(decrypt_string.decrypt(new int[]{64857, 58, 42, 51, 6, 56, 41, 48}));
            // The named form keeps a fixed group name and prepends a fixed string to poolName.
            this.namePrefix = decrypt_string.decrypt(new int[]{8423, 132, 148, 141, 184, 134, 151, 142, 184}) + poolName;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 lets the JVM choose its default.
            Thread thread = new Thread(threadGroup, runnable,
                    namePrefix + decrypt_string.decrypt(new int[]{46110, 65}) + threadNumber.getAndIncrement(), 0);
            // Threads are forced non-daemon, so running workers keep the JVM alive, and are raised
            // to maximum priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.MAX_PRIORITY) {
                thread.setPriority(Thread.MAX_PRIORITY);
            }
            return thread;
        }
    }
}
