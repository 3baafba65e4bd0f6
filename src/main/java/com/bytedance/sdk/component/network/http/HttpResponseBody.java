package com.bytedance.sdk.component.network.http;

import com.bytedance.sdk.component.f.http.MediaType2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * A response's body, read once: as bytes, as text, or as a stream.
 */
public final class HttpResponseBody implements Closeable {
    private final ResponseBody body;

    HttpResponseBody(ResponseBody body) {
        this.body = body;
    }

    public MediaType2 contentType() {
        MediaType type = body.contentType();
        return type == null ? null : new MediaType2(type);
    }

    /**
     * -1 when the length is not known.
     */
    public long contentLength() {
        return body.contentLength();
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public String string() throws IOException {
        return body.string();
    }

    @Override
    public void close() {
        body.close();
    }
}
