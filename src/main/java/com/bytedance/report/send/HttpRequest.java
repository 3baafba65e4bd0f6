package com.bytedance.report.send;

/**
 * One POST: target URL, body and whether the body is sent gzip-compressed.
 */
public final class HttpRequest {
    final String url;
    final byte[] body;
    final boolean compress;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.body = builder.body;
        this.compress = builder.compress;
    }

    public static final class Builder {
        private String url;
        private byte[] body = new byte[0];
        private boolean compress;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body == null ? new byte[0] : body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
