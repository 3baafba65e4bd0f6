package com.welsavel.ignite.authenticator.listeners.internal;

/** Hears the answer of a service request. */
public interface ResponseListener {
    void onSuccess(String response);

    void onError(String error);
}
