package com.bytedance.sdk.component.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * How long one operation may take; 0 (the default) waits for ever. An interrupted thread also
 * ends the operation.
 */
public class Timeout {
    /**
     * Never times out and ignores interrupts.
     */
    public static final Timeout NONE = new Timeout() {
        @Override
        public void throwIfReached() {
        }
    };

    private long timeoutNanos;

    public Timeout timeout(long timeout, TimeUnit unit) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        this.timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public long timeoutNanos() {
        return timeoutNanos;
    }

    public void throwIfReached() throws IOException {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
    }
}
