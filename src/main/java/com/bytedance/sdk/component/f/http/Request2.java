package com.bytedance.sdk.component.f.http;

import okhttp3.Request;

/**
 * An HTTP request: URL, method, headers, body and a tag that identifies it.
 */
public final class Request2 {
    final Request request;

    Request2(Request request) {
        this.request = request;
    }

    public String url() {
        return request.url().toString();
    }

    public String method() {
        return request.method();
    }

    public String header(String name) {
        return request.header(name);
    }

    public Object tag() {
        return request.tag();
    }

    public static final class RequestBuilder {
        private final Request.Builder builder;

        public RequestBuilder() {
            builder = new Request.Builder();
        }

        public RequestBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public RequestBuilder url(HttpUrl url) {
            builder.url(url.url);
            return this;
        }

        public RequestBuilder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        /**
         * Replaces any value the header already has.
         */
        public RequestBuilder header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /**
         * Adds a value, keeping the ones the header already has.
         */
        public RequestBuilder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /**
         * Sets the request's cache rule.
         */
        public RequestBuilder headers(Priority priority) {
            builder.cacheControl(priority.cacheControl);
            return this;
        }

        public RequestBuilder get() {
            builder.get();
            return this;
        }

        public RequestBuilder post(RequestBody2 body) {
            builder.post(body.body);
            return this;
        }

        public Request2 build() {
            return new Request2(builder.build());
        }
    }
}
