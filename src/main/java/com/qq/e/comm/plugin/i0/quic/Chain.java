package com.qq.e.comm.plugin.i0.quic;

import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;

/** The rest of a request's interceptors: an interceptor hands the request on through proceed. */
public interface Chain {
    HttpRequest request();

    HttpResponse2 proceed(HttpRequest request) throws Exception;

    default HttpRequest getRequest() {
        return request();
    }
}
