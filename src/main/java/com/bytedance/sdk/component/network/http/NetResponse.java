package com.bytedance.sdk.component.network.http;

import java.util.Map;

/**
 * The outcome of a fetch: status code (0 when it failed), body, result message and headers.
 */
public class NetResponse<T> {
    private final int code;
    private final T body;
    private final String message;
    private final Map<String, String> headers;

    public NetResponse(int code, T body, String message, Map<String, String> headers) {
        this.code = code;
        this.body = body;
        this.message = message;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public T getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
