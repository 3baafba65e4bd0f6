package com.efs.sdk.net.http.intercept;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sees each request and response of the app's HTTP client, keyed by a request id.
 */
public interface Interceptor2 {
    interface RequestInfo {
        String requestId();

        String method();

        String contentEncoding();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        byte[] body() throws IOException;
    }

    interface ResponseInfo {
        String requestId();

        int statusCode();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);
    }

    void onRequest(RequestInfo requestInfo);

    void onResponse(ResponseInfo responseInfo);

    /**
     * Returns the stream the client reads from now on.
     */
    InputStream interceptStream(String requestId, String mimeType, String encoding, InputStream inputStream);

    void onFinish();
}
