package com.qq.e.comm.plugin.download;

import java.util.concurrent.ExecutorService;

/** Timeouts, range requests and the executor that runs a download's segments. */
public class DownloadSettings {
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean rangeEnabled;
    private final ExecutorService executor;

    private DownloadSettings(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.rangeEnabled = builder.rangeEnabled;
        this.executor = builder.executor;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isRangeEnabled() {
        return rangeEnabled;
    }

    /** Null runs the segments on the calling thread. */
    public ExecutorService getExecutor() {
        return executor;
    }

    public static class Builder {
        private int connectTimeout = 30000;
        private int readTimeout = 30000;
        private boolean rangeEnabled = true;
        private ExecutorService executor;

        public Builder executor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public Builder setExecutor(ExecutorService executor) {
            return executor(executor);
        }

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        /** false sends no range header, so each request fetches the whole body. */
        public Builder followRedirects(boolean rangeEnabled) {
            this.rangeEnabled = rangeEnabled;
            return this;
        }

        public DownloadSettings build() {
            return new DownloadSettings(this);
        }
    }
}
