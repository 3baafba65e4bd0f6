package com.vivo.mobilead.net;

/**
 * Receives the parsed result of a request that succeeded.
 */
public interface ResponseListener<T> {
    void onResponse(T result);
}
