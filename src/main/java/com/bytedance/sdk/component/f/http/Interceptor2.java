package com.bytedance.sdk.component.f.http;

import com.bytedance.sdk.component.network.http.HttpResponse;

import java.io.IOException;

/**
 * Sees each request of a client on its way out and its response on the way back; it may change
 * either, or answer itself.
 */
public interface Interceptor2 {
    HttpResponse intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        HttpResponse proceed(Request2 request) throws IOException;
    }
}
