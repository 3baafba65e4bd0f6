package com.tencent.qqlive.modules.vb.tquic.impl;

/**
 * Stand-in for the QUIC transport library's connection config (outside code, not served): the
 * connect and total time limits that a request is built with.
 */
public final class TnetConfig {
    private final int connectTimeoutMillis;
    private final int totalTimeoutMillis;

    private TnetConfig(Builder builder) {
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.totalTimeoutMillis = builder.totalTimeoutMillis;
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public int getTotalTimeoutMillis() {
        return totalTimeoutMillis;
    }

    public static final class Builder {
        private int connectTimeoutMillis;
        private int totalTimeoutMillis;

        public Builder setConnectTimeoutMillis(int millis) {
            this.connectTimeoutMillis = millis;
            return this;
        }

        public Builder setTotalTimeoutMillis(int millis) {
            this.totalTimeoutMillis = millis;
            return this;
        }

        public TnetConfig build() {
            return new TnetConfig(this);
        }
    }
}
