package com.qq.e.comm.plugin.download;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Runs the task at once on the calling thread and holds its result as a finished Future. */
class ImmediateFuture<T> implements Future<T> {
    private T result;
    private Throwable failure;

    ImmediateFuture(Callable<T> task) {
        try {
            result = task.call();
        } catch (Throwable t) {
            failure = t;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public T get() throws ExecutionException {
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException {
        return get();
    }
}
