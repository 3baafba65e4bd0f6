package com.bytedance.sdk.component.f.http;

/**
 * A URL put together from its parts; query names and values are added as already encoded.
 */
public final class HttpUrl {
    final okhttp3.HttpUrl url;

    private HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder builder = new okhttp3.HttpUrl.Builder();

        public Builder scheme(String scheme) {
            builder.scheme(scheme);
            return this;
        }

        public Builder host(String host) {
            builder.host(host);
            return this;
        }

        public Builder port(int port) {
            builder.port(port);
            return this;
        }

        /**
         * The path without its leading slash, as it stands.
         */
        public Builder path(String path) {
            builder.addEncodedPathSegments(path);
            return this;
        }

        public Builder addQueryParameter(String name, String value) {
            builder.addEncodedQueryParameter(name, value);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(builder.build());
        }
    }
}
