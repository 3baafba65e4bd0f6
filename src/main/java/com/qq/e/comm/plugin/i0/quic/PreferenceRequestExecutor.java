package com.qq.e.comm.plugin.i0.quic;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;

/** The first step in a debuggable app: logs each request with its status and the time it took. */
public class PreferenceRequestExecutor implements HttpInterceptor {
    private static final String TAG = PreferenceRequestExecutor.class.getSimpleName();

    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        HttpRequest request = chain.request();
        long start = System.currentTimeMillis();
        HttpResponse2 response = chain.proceed(request);
        Logger2.log(TAG, request.getMethod() + " " + request.getFullUrl() + " -> "
                + (response == null ? -1 : response.getStatusCode()) + " in " + (System.currentTimeMillis() - start) + " ms");
        return response;
    }
}
