package com.qq.e.comm.plugin.i0.quic;

import com.qq.e.comm.plugin.http.HttpResponse2;

/** One step of a request's way out: it answers the request itself or hands it on down the chain. */
public interface HttpInterceptor {
    HttpResponse2 intercept(Chain chain) throws Exception;
}
