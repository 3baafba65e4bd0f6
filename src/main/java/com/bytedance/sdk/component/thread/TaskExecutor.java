package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.eventlog.PriorityTask;
import com.bytedance.sdk.component.thread.pool.CacheExecutor;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The network's shared pools: a default pool whose queue runs higher-priority tasks first, and a
 * pool for blocking file and network work. Plain runnables go into the default queue at priority
 * 5.
 */
public class TaskExecutor {
    private static final int CORES = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final ThreadPoolExecutor DEFAULT = new CacheExecutor(CORES, CORES, 30L, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory(5, "sdk-default"));

    private static final ThreadPoolExecutor IO = new CacheExecutor(2, 2, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(5, "sdk-io"));

    private static final ExecutorService DEFAULT_SERVICE = new PrioritizedService();

    public static void execute(Runnable task) {
        if (task != null) {
            DEFAULT.execute(prioritized(task));
        }
    }

    public static void execute(Runnable task, int priority) {
        if (task instanceof PriorityTask) {
            ((PriorityTask) task).setPriority(priority);
        }
        execute(task);
    }

    public static void executeIo(Runnable task) {
        if (task != null) {
            IO.execute(task);
        }
    }

    public static Future<?> submit(Runnable task) {
        return DEFAULT_SERVICE.submit(task);
    }

    public static Future<?> submit(Runnable task, int priority) {
        if (task instanceof PriorityTask) {
            ((PriorityTask) task).setPriority(priority);
        }
        return submit(task);
    }

    /**
     * The default pool as an ExecutorService; what it runs is queued by priority like execute.
     */
    public static ExecutorService getExecutor() {
        return DEFAULT_SERVICE;
    }

    public static ExecutorService getDefault() {
        return DEFAULT_SERVICE;
    }

    /** The pool behind execute, whose thread counts ThreadPoolConfig.shared changes. */
    static ThreadPoolExecutor defaultPool() {
        return DEFAULT;
    }

    /** The pool for blocking file and network work, the one executeIo runs on. */
    public static ExecutorService getIoExecutor() {
        return IO;
    }

    /** Queues the task; unregister takes it back out of the queue while it still waits. */
    public static void register(AsyncTask2 task) {
        execute(task);
    }

    public static void unregister(AsyncTask2 task) {
        DEFAULT.remove(task);
    }

    private static Runnable prioritized(final Runnable task) {
        if (task instanceof PriorityTask) {
            return task;
        }
        return new AsyncTask2(String.valueOf(task)) {
            @Override
            public void run() {
                task.run();
            }
        };
    }

    /**
     * Lets submit keep a task's priority: the future runs in the queue at the task's own priority.
     */
    private static class PrioritizedService extends AbstractExecutorService {
        @Override
        protected <T> RunnableFuture<T> newTaskFor(final Runnable runnable, T value) {
            final FutureTask<T> future = new FutureTask<>(runnable, value);
            return new PrioritizedFuture<>(future, runnable instanceof PriorityTask ? ((PriorityTask) runnable).getPriority() : 5);
        }

        @Override
        public void execute(Runnable command) {
            TaskExecutor.execute(command);
        }

        @Override
        public void shutdown() {
            DEFAULT.shutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return DEFAULT.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return DEFAULT.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return DEFAULT.isTerminated();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return DEFAULT.awaitTermination(timeout, unit);
        }
    }

    private static class PrioritizedFuture<T> extends PriorityTask implements RunnableFuture<T> {
        private final FutureTask<T> future;

        PrioritizedFuture(FutureTask<T> future, int priority) {
            super(String.valueOf(future));
            this.future = future;
            setPriority(priority);
        }

        @Override
        public void run() {
            future.run();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return future.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return future.get();
        }

        @Override
        public T get(long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return future.get(timeout, unit);
        }
    }
}
