package com.ss.android.downloadlib.util;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.downloadlib.AppExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of tasks, each taking the result of the one before: the first runs off the main
 * thread, the ones added with then run on the main thread after it.
 */
public class TaskChain<I> {

    public interface Task<I, O> {
        O run(I input);
    }

    private final List<Task<Object, Object>> tasks = new ArrayList<>();
    private final Object input;

    private TaskChain(Task<?, ?> first, Object input) {
        add(first);
        this.input = input;
    }

    public static <I, O> TaskChain<O> create(Task<I, O> first, I input) {
        return new TaskChain<>(first, input);
    }

    @SuppressWarnings("unchecked")
    public <O> TaskChain<O> then(Task<I, O> next) {
        add(next);
        return (TaskChain<O>) this;
    }

    @SuppressWarnings("unchecked")
    private void add(Task<?, ?> task) {
        tasks.add((Task<Object, Object>) task);
    }

    public void start() {
        AppExecutors.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final Object firstResult = tasks.get(0).run(input);
                if (tasks.size() == 1) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Object result = firstResult;
                        for (int i = 1; i < tasks.size(); i++) {
                            result = tasks.get(i).run(result);
                        }
                    }
                });
            }
        });
    }
}
