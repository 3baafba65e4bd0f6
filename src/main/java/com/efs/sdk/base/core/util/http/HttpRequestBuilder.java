package com.efs.sdk.base.core.util.http;

import com.efs.sdk.base.http.AbsHttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the parts of a request; build() gives the task that runs it.
 */
public final class HttpRequestBuilder {
    public final HttpRequestTask request = new HttpRequestTask();
    private AbsHttpListener listener;

    public HttpRequestBuilder(String url) {
        request.url = url;
        request.params = new HashMap<>();
    }

    public HttpRequestBuilder headers(Map<String, String> headers) {
        request.headers = headers;
        return this;
    }

    /**
     * Request parameters travel with the task and reach the listener in the response's extra.
     */
    public HttpRequestBuilder addParam(String key, String value) {
        request.params.put(key, value);
        return this;
    }

    public HttpRequestBuilder listener(AbsHttpListener listener) {
        this.listener = listener;
        return this;
    }

    public HttpCallTask build() {
        HttpCallTask task = new HttpCallTask(request);
        task.addListener(listener);
        return task;
    }
}
