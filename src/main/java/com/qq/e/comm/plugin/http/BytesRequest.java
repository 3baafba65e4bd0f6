package com.qq.e.comm.plugin.http;

/** A POST of the body bytes. */
public class BytesRequest extends ByteArrayRequest {
    public BytesRequest(String url, byte[] body) {
        super(url, Method.POST, body);
    }
}
