package com.bytedance.sdk.component.network.http;

import android.os.Bundle;

import com.bytedance.sdk.component.f.http.Headers2;

import java.io.Closeable;

import okhttp3.Response;

/**
 * An HTTP response with the times its request went out and its answer came back (milliseconds
 * since the epoch), and the client's extras.
 */
public final class HttpResponse implements Closeable {
    private final Response response;
    private final Bundle extras;

    public HttpResponse(Response response, Bundle extras) {
        this.response = response;
        this.extras = extras;
    }

    public Response unwrap() {
        return response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    public int getCode() {
        return code();
    }

    public String getHeader(String name, String defaultValue) {
        return response.header(name, defaultValue);
    }

    /**
     * The body as text, read from a copy so that the response's own body stays readable for
     * the caller that it goes on to; null when it has none or cannot be read.
     */
    public String getBodyString() {
        try {
            return response.body() == null ? null : response.peekBody(Long.MAX_VALUE).string();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public String message() {
        return response.message();
    }

    public Headers2 headers() {
        return new Headers2(response.headers());
    }

    public HttpResponseBody body() {
        return response.body() == null ? null : new HttpResponseBody(response.body());
    }

    public long sentRequestTime() {
        return response.sentRequestAtMillis();
    }

    public long receivedResponseTime() {
        return response.receivedResponseAtMillis();
    }

    public Bundle extra() {
        return extras;
    }

    @Override
    public void close() {
        response.close();
    }
}
