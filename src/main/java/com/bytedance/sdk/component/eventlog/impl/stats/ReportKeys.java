package com.bytedance.sdk.component.eventlog.impl.stats;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The event log's running counts, shared by every store, queue and upload, and the two values
 * that every transfer report carries.
 */
public class ReportKeys {
    public static volatile String globalTag;
    public static volatile String globalInfo;

    public static class CacheStats {
        private static final AtomicLong WRITE_FAILED = new AtomicLong();
        private static final AtomicLong ROWS_COUNTED = new AtomicLong();
        private static final AtomicLong ROWS_DELETED = new AtomicLong();
        private static final AtomicLong REQUESTS = new AtomicLong();
        private static final AtomicLong ERRORS = new AtomicLong();
        private static final AtomicLong RECOVERED = new AtomicLong();
        private static final AtomicLong IDENTIFIED = new AtomicLong();
        private static final AtomicLong QUEUED_COUNT = new AtomicLong();
        private static final AtomicLong QUEUED_DURATION = new AtomicLong();
        private static final AtomicLong QUEUED_ITEMS = new AtomicLong();
        private static final AtomicLong DISPATCH_DELAY = new AtomicLong();
        private static final AtomicLong SUCCESS_COUNT = new AtomicLong();
        private static final AtomicLong SUCCESS_DURATION = new AtomicLong();
        private static final AtomicLong SUCCESS_ITEMS = new AtomicLong();
        private static final AtomicLong UPLOADED_ITEMS = new AtomicLong();
        private static final AtomicLong NETWORK_ERROR_ITEMS = new AtomicLong();
        private static final AtomicLong FAILED_ITEMS = new AtomicLong();
        private static final AtomicLong FAILED_DURATION = new AtomicLong();
        private static final AtomicLong FAILED_COUNT = new AtomicLong();

        public static AtomicLong writeFailed() {
            return WRITE_FAILED;
        }

        public static AtomicLong countKey() {
            return ROWS_COUNTED;
        }

        public static AtomicLong deletedKey() {
            return ROWS_DELETED;
        }

        public static AtomicLong getRequestKey() {
            return REQUESTS;
        }

        public static AtomicLong getErrorKey() {
            return ERRORS;
        }

        public static AtomicLong getRecoverKey() {
            return RECOVERED;
        }

        public static AtomicLong getIdentifiedCount() {
            return IDENTIFIED;
        }

        public static AtomicLong getQueuedCount() {
            return QUEUED_COUNT;
        }

        public static AtomicLong getQueuedDuration() {
            return QUEUED_DURATION;
        }

        public static AtomicLong getQueuedItems() {
            return QUEUED_ITEMS;
        }

        public static void addDispatchDelay(long duration) {
            DISPATCH_DELAY.getAndAdd(duration);
        }

        public static AtomicLong getSuccessCount() {
            return SUCCESS_COUNT;
        }

        public static AtomicLong getSuccessDuration() {
            return SUCCESS_DURATION;
        }

        public static AtomicLong getSuccessItems() {
            return SUCCESS_ITEMS;
        }

        public static AtomicLong getUploadedItems() {
            return UPLOADED_ITEMS;
        }

        public static AtomicLong getNetworkErrorItems() {
            return NETWORK_ERROR_ITEMS;
        }

        public static AtomicLong getFailedItems() {
            return FAILED_ITEMS;
        }

        public static AtomicLong getFailedDuration() {
            return FAILED_DURATION;
        }

        public static AtomicLong getFailedCount() {
            return FAILED_COUNT;
        }
    }
}
