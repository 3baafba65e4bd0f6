package com.bytedance.sdk.component.f.http;

import okhttp3.CacheControl;

/**
 * How a request may use cached responses: a builder with defaults() lets the usual caching rules
 * apply, a bare one asks for a fresh response.
 */
public final class Priority {
    final CacheControl cacheControl;

    private Priority(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    public static final class Builder {
        private boolean defaults;

        public Builder defaults() {
            defaults = true;
            return this;
        }

        public Priority build() {
            return new Priority(defaults ? new CacheControl.Builder().build() : CacheControl.FORCE_NETWORK);
        }
    }
}
