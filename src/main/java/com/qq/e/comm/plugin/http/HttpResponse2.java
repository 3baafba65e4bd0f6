package com.qq.e.comm.plugin.http;

import java.io.IOException;

/** An HTTP response: its status, headers and body text (also read under the other names below). */
public interface HttpResponse2 {
    String getText() throws IllegalStateException, IOException;

    String getHeader(String name);

    void close() throws IllegalStateException, IOException;

    int getStatusCode();

    default String getBody() throws IOException {
        return getText();
    }

    default String getContentString() throws IOException {
        return getText();
    }

    default String getStringContent() throws IOException {
        return getText();
    }

    default String getBodyAsString() throws IOException {
        return getText();
    }
}
