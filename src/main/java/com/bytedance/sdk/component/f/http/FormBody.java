package com.bytedance.sdk.component.f.http;

/**
 * A URL-encoded form as a request body.
 */
public final class FormBody extends RequestBody2 {

    private FormBody(okhttp3.FormBody body) {
        super(body);
    }

    public static final class Builder {
        private final okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

        public Builder add(String name, String value) {
            builder.add(name, value == null ? "" : value);
            return this;
        }

        public FormBody build() {
            return new FormBody(builder.build());
        }
    }
}
