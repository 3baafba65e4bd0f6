package com.bytedance.sdk.component.f.http;

import okhttp3.Headers;

/**
 * A message's headers in order, read by index.
 */
public final class Headers2 {
    final Headers headers;

    public Headers2(Headers headers) {
        this.headers = headers;
    }

    public int size() {
        return headers.size();
    }

    public String name(int index) {
        return headers.name(index);
    }

    public String value(int index) {
        return headers.value(index);
    }
}
