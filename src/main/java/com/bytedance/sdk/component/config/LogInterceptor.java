package com.bytedance.sdk.component.config;

import android.net.Uri;

import com.bytedance.sdk.component.f.http.Interceptor2;
import com.bytedance.sdk.component.f.http.Request2;
import com.bytedance.sdk.component.net.util.DebugLog;
import com.bytedance.sdk.component.network.http.HttpResponse;

import java.io.IOException;

/**
 * Counts each request's host against its client, for the host config, and logs the request with
 * its status when net logging is on.
 */
public class LogInterceptor implements Interceptor2 {
    private volatile int clientId;

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        Request2 request = chain.request();
        ClientRegistry.getInstance().getClient(clientId).recordHostHit(Uri.parse(request.url()).getHost());
        HttpResponse response = chain.proceed(request);
        DebugLog.info(request.method() + " " + request.url(), String.valueOf(response.code()));
        return response;
    }
}
