package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;

/** Hears how a submitted request ended: its response, or the exception that stopped it. */
public interface HttpListener {
    void onResponse(HttpRequest request, HttpResponse2 response);

    void onFailure(HttpRequest request, Exception e);
}
