package com.bytedance.sdk.component.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A timeout kept by a watchdog thread: when an operation of the wrapped sink or source runs past
 * timeoutNanos, exit() is called (to close what blocks it) and the operation ends with
 * newTimeoutException.
 */
public abstract class AsyncTimeout extends Timeout {
    private static final ScheduledExecutorService WATCHDOG = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "io-watchdog");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /**
     * Called on the watchdog thread when an operation times out.
     */
    protected abstract void exit();

    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    private interface Operation {
        void run() throws IOException;
    }

    private void guard(Operation operation) throws IOException {
        long nanos = timeoutNanos();
        if (nanos == 0) {
            operation.run();
            return;
        }
        final AtomicBoolean timedOut = new AtomicBoolean();
        ScheduledFuture<?> watch = WATCHDOG.schedule(new Runnable() {
            @Override
            public void run() {
                timedOut.set(true);
                exit();
            }
        }, nanos, TimeUnit.NANOSECONDS);
        try {
            operation.run();
        } catch (IOException e) {
            throw timedOut.get() ? newTimeoutException(e) : e;
        } finally {
            watch.cancel(false);
        }
        if (timedOut.get()) {
            throw newTimeoutException(null);
        }
    }

    public final Sink sink(final Sink sink) {
        return new Sink() {
            @Override
            public void write(final Buffer2 source, final long byteCount) throws IOException {
                guard(new Operation() {
                    @Override
                    public void run() throws IOException {
                        sink.write(source, byteCount);
                    }
                });
            }

            @Override
            public void flush() throws IOException {
                guard(new Operation() {
                    @Override
                    public void run() throws IOException {
                        sink.flush();
                    }
                });
            }

            @Override
            public Timeout timeout() {
                return AsyncTimeout.this;
            }

            @Override
            public void close() throws IOException {
                sink.close();
            }
        };
    }

    public final Source2 source(final Source2 source) {
        return new Source2() {
            @Override
            public long read(final Buffer2 sink, final long byteCount) throws IOException {
                final long[] read = new long[1];
                guard(new Operation() {
                    @Override
                    public void run() throws IOException {
                        read[0] = source.read(sink, byteCount);
                    }
                });
                return read[0];
            }

            @Override
            public Timeout timeout() {
                return AsyncTimeout.this;
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }
}
