package com.bytedance.sdk.component.f.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The body a request sends.
 */
public class RequestBody2 {
    final RequestBody body;

    RequestBody2(RequestBody body) {
        this.body = body;
    }

    private static MediaType unwrap(MediaType2 contentType) {
        return contentType == null ? null : contentType.mediaType;
    }

    public static RequestBody2 create(MediaType2 contentType, String content) {
        return new RequestBody2(RequestBody.create(unwrap(contentType), content));
    }

    public static RequestBody2 create(MediaType2 contentType, byte[] content) {
        return new RequestBody2(RequestBody.create(unwrap(contentType), content));
    }
}
