package com.bytedance.report.send;

/**
 * Result of one request: the status code (-1 when no reply came) and the reply text.
 */
public final class HttpResponse2 {
    private final int code;
    private final String body;

    HttpResponse2(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
