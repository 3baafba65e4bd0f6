package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.http.HttpClientImpl;

/**
 * Holds the transport every request uses: the built-in HttpURLConnection client.
 */
public final class HttpEnv {
    private static final HttpEnv INSTANCE = new HttpEnv();
    private final IHttpUtil httpUtil = HttpClientImpl.getInstance();

    private HttpEnv() {
    }

    public static HttpEnv getInstance() {
        return INSTANCE;
    }

    public IHttpUtil getHttpUtil() {
        return httpUtil;
    }
}
