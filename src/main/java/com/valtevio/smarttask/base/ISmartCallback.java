package com.valtevio.smarttask.base;

/**
 * Outcome of a task request: the reply, or the transport error.
 */
public interface ISmartCallback<T> {
    void onSucceed(T data);

    void onFailed(Throwable throwable);
}
