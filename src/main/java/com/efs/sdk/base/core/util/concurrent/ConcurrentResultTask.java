package com.efs.sdk.base.core.util.concurrent;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a task on the calling thread and passes its result to the listeners. A listener that
 * throws is logged and the others still run.
 */
public class ConcurrentResultTask<T> {
    private final ConcurrentTask task;
    private final List<AbsHttpListener> listeners = new ArrayList<>();

    public ConcurrentResultTask(ConcurrentTask task) {
        this.task = task;
    }

    public void addListener(AbsHttpListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public T getResult() {
        Object result = task.call();
        for (AbsHttpListener listener : listeners) {
            try {
                listener.onResult(task, result);
                HttpResponse response = result instanceof HttpResponse ? (HttpResponse) result : null;
                if (response != null && response.succ) {
                    listener.onSuccess(response);
                } else {
                    listener.onError(response);
                }
            } catch (Throwable t) {
                Log.e("efs.concurrent", "listener failed", t);
            }
        }
        return (T) result;
    }
}
