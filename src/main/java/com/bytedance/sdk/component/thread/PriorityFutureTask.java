package com.bytedance.sdk.component.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask with the priority and kind it is queued with: a higher priority runs first in a
 * priority queue.
 */
public class PriorityFutureTask<V> extends FutureTask<V> implements Comparable<PriorityFutureTask<?>> {
    private final int priority;
    private final int kind;

    public PriorityFutureTask(Callable<V> callable, int priority, int kind) {
        super(callable);
        this.priority = priority;
        this.kind = kind;
    }

    public PriorityFutureTask(Runnable runnable, V result, int priority, int kind) {
        super(runnable, result);
        this.priority = priority;
        this.kind = kind;
    }

    public int getPriority() {
        return priority;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public int compareTo(PriorityFutureTask<?> other) {
        return Integer.compare(other.priority, priority);
    }
}
