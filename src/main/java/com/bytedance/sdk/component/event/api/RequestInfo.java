package com.bytedance.sdk.component.event.api;

import android.content.Context;

import com.bytedance.sdk.component.eventlog.api.EventSender;
import com.bytedance.sdk.component.x.f.it.range.IntRange;

/**
 * One event log's settings, built once by the host: its identifier, context, the host's decoder,
 * where its rows are kept, the ranges of its queues and whether it runs in the main process.
 */
public class RequestInfo {
    private IntRange batchRange;
    private IntRange retryRange;
    private IntRange intervalRange;
    private boolean mainProcess;
    private String identifier;
    private Context context;
    private CacheDecoder cacheDecoder;
    private volatile FetchListener fetchListener;
    private boolean logEnabled;
    private EventSender sender;
    private volatile boolean enabled = true;

    private RequestInfo(Builder builder) {
        this.batchRange = builder.batchRange;
        this.retryRange = builder.retryRange;
        this.intervalRange = builder.intervalRange;
        this.mainProcess = builder.mainProcess;
        this.identifier = builder.identifier;
        this.context = builder.context;
        this.cacheDecoder = builder.cacheDecoder;
        this.fetchListener = builder.dbProvider;
        this.logEnabled = builder.logEnabled;
        this.sender = builder.sender;
    }

    public Context getContext() {
        return context;
    }

    public CacheDecoder getCacheDecoder() {
        return cacheDecoder;
    }

    public String getKey() {
        return identifier;
    }

    // The range of the default queues, and of any queue that has no range of its own.
    public IntRange getBatchRange() {
        return batchRange;
    }

    public IntRange getRetryRange() {
        return retryRange;
    }

    // May be null: the cache queue then takes the batch range.
    public IntRange getIntervalRange() {
        return intervalRange;
    }

    // Outside the main process, calls check first whether they can go out directly.
    public boolean isCheckNetwork() {
        return !mainProcess;
    }

    public FetchListener getFetchListener() {
        return fetchListener;
    }

    public void setFetchListener(FetchListener fetchListener) {
        this.fetchListener = fetchListener;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    // The host's own sender, if it gave one; otherwise the uploader sends.
    public EventSender getSender() {
        return sender;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class Builder {
        private IntRange batchRange;
        private IntRange retryRange;
        private IntRange intervalRange;
        private boolean mainProcess = true;
        private String identifier;
        private Context context;
        private CacheDecoder cacheDecoder;
        private FetchListener dbProvider;
        private boolean logEnabled;
        private EventSender sender;

        public Builder setBatchRange(IntRange batchRange) {
            this.batchRange = batchRange;
            return this;
        }

        public Builder setRetryRange(IntRange retryRange) {
            this.retryRange = retryRange;
            return this;
        }

        public Builder setIntervalRange(IntRange intervalRange) {
            this.intervalRange = intervalRange;
            return this;
        }

        public Builder setMainProcess(boolean mainProcess) {
            this.mainProcess = mainProcess;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCacheDecoder(CacheDecoder cacheDecoder) {
            this.cacheDecoder = cacheDecoder;
            return this;
        }

        public Builder setDbProvider(FetchListener dbProvider) {
            this.dbProvider = dbProvider;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setSender(EventSender sender) {
            this.sender = sender;
            return this;
        }

        public RequestInfo build() {
            return new RequestInfo(this);
        }
    }
}
