package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.i0.quic.Chain;
import com.qq.e.comm.plugin.i0.quic.HttpInterceptor;

import java.util.List;

/** The interceptors from one index on; proceed runs the one at the index with the chain after it. */
class InterceptorChain implements Chain {
    private final int index;
    private final List<HttpInterceptor> interceptors;
    private final HttpRequest request;

    InterceptorChain(int index, List<HttpInterceptor> interceptors, HttpRequest request) {
        this.index = index;
        this.interceptors = interceptors;
        this.request = request;
    }

    @Override
    public HttpRequest request() {
        return request;
    }

    /** Past the last interceptor there is no one left to answer: that is an error. */
    @Override
    public HttpResponse2 proceed(HttpRequest request) throws Exception {
        if (index >= interceptors.size()) {
            throw new IllegalStateException("no interceptor left for " + request.getUrl());
        }
        return interceptors.get(index).intercept(new InterceptorChain(index + 1, interceptors, request));
    }
}
