package com.bytedance.sdk.component.network;

/**
 * Runs a request to its end and hands back the outcome as a value of type T.
 */
public interface RequestExecutor<T> {
    T call(Request request);
}
