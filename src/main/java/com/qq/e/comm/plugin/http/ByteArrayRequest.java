package com.qq.e.comm.plugin.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/** A request with the given method and body bytes, answered with the connection's response. */
public class ByteArrayRequest extends AbstractRequest {
    public ByteArrayRequest(String url, Method method, byte[] body) {
        super(url, method, body);
    }

    @Override
    public HttpResponse2 createResponse(HttpURLConnection connection) throws IOException {
        return new ConnectionResponse(connection) {
        };
    }
}
