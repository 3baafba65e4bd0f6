package com.valtevio.rhsdk.plugin;

/**
 * The outcome of an SDK request: the data, or an error code and text.
 */
public interface IYDEventResponse<T> {
    void onSucceed(T data);

    void onFailed(int errorCode, String errorInfo);
}
