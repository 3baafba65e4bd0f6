/*
 * Adapts java.io streams, files and sockets to the Sink and Source2 types, which move bytes in and
 * out of a Buffer2 made of linked Segments. The plain stream adapters each get their own Timeout,
 * which is checked before every segment written or every read. The socket variants pass an
 * AsyncTimeout from socketTimeout into the same adapters and then hand back timeout.sink(...) or
 * timeout.source(...), so one timeout object serves both the inner check and the outer wrapper.
 * The file helpers open the file at once and delegate to source or sink, and blackhole discards
 * what it is given.
 */
package com.bytedance.sdk.component.io;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers that open sources and sinks over streams, files and sockets.
 */
public final class Streams {

    /**
     * Used only by the socket timeout's exit, to report failures while closing the socket instead
     * of throwing them.
     */
    static final Logger LOG = Logger.getLogger(Streams.class.getName());

    private Streams() {
    }

    /**
     * Returns a buffer for {@code source}.
     */
    public static BufferedSource bufferSource(Source2 source) {
        return new RealBufferedSource(source);
    }

    /**
     * Returns a buffer for {@code sink}.
     */
    public static BufferedSink2 bufferSink(Sink sink) {
        return new RealBufferedSink(sink);
    }

    /**
     * Returns a sink that writes to {@code out}.
     */
    public static Sink sink(final OutputStream out) {
        return sinkWithTimeout(out, new Timeout());
    }

    /**
     * Both arguments are checked when the sink is created, so a null stream fails here and not at
     * the first write.
     */
    private static Sink sinkWithTimeout(final OutputStream out, final Timeout timeout) {
        if (out == null) throw new IllegalArgumentException(
            decrypt_string.decrypt(new int[]{57284, 171, 177, 176, 228, 249, 249, 228, 170, 177, 168, 168}));
        if (timeout == null)
            throw new IllegalArgumentException(decrypt_string.decrypt(
                    new int[]{1286, 114, 111, 107, 99, 105, 115, 114, 38, 59, 59, 38, 104, 115, 106, 106}));

        return new Sink() {
            @Override
            public void write(Buffer2 source, long byteCount) throws IOException {
                try {
                    // Checks byteCount against source.size before any byte is consumed, so an
                    // oversized count fails with nothing written.
                    Util.checkOffsetAndCount(source.size, 0, byteCount);
                    while (byteCount > 0) {
                        // The deadline is checked once per segment, so expiry is seen between
                        // segment writes but not during a blocking out.write call.
                        timeout.throwIfReached();
                        Segment head = source.head;
                        // At most the readable bytes of the head segment are copied per pass; with
                        // byteCount 10000 and a head holding 8192 readable bytes, 8192 go now and
                        // 1808 on the next pass.
                        int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
                        out.write(head.data, head.pos, toCopy);

                        // pos, byteCount and source.size advance together, so the buffer stays
                        // consistent if a later pass throws.
                        head.pos += toCopy;
                        byteCount -= toCopy;
                        source.size -= toCopy;

                        // A fully drained head is unlinked and given to SegmentPool for reuse,
                        // while a partly drained one stays as the head.
                        if (head.pos == head.limit) {
                            source.head = head.next();
                            SegmentPool.recycle(head);
                        }
                    }
                } catch (Exception e) {
                    // IOException and RuntimeException propagate unchanged; only other checked
                    // exceptions are wrapped in a new IOException.
                    if (e instanceof IOException) throw (IOException) e;
                    if (e instanceof RuntimeException) throw (RuntimeException) e;
                    throw new IOException(e);
                }
            }

            @Override
            public void flush() throws IOException {
                out.flush();
            }

            @Override
            public void close() throws IOException {
                // Closes the stream only; the Timeout is left as it is.
                out.close();
            }

            @Override
            public Timeout timeout() {
                return timeout;
            }

            @Override
            public String toString() {
                return decrypt_string.decrypt(new int[]{57773, 222, 196, 195, 198, 133}) + out + decrypt_string.decrypt(new int[]{10391, 190});
            }
        };
    }

    /**
     * Returns a sink that writes to {@code socket}. Unlike {@link
     * #sink(OutputStream)}, this method honors timeouts: when a write times out,
     * the socket is closed.
     */
    public static Sink socketSink(Socket socket) throws IOException {
        // The socket and its output stream are both checked before any timeout is built.
        if (socket == null)
            throw new IllegalArgumentException(decrypt_string.decrypt(
                    new int[]{61684, 135, 155, 151, 159, 145, 128, 212, 201, 201, 212, 154, 129, 152, 152}));
        if (socket.getOutputStream() == null) throw new IOException(decrypt_string.decrypt(
                new int[]{53846, 37, 57, 53, 61, 51, 34, 113, 37, 118, 57, 35, 34, 38, 35, 34, 118, 37, 34, 36, 51, 55, 59, 118, 107, 107, 118, 56, 35, 58, 58}));
        AsyncTimeout timeout = socketTimeout(socket);
        Sink sink = sinkWithTimeout(socket.getOutputStream(), timeout);
        // The caller receives the AsyncTimeout's wrapper around the stream sink, and both layers
        // share the same timeout object.
        return timeout.sink(sink);
    }

    /**
     * Returns a source that reads from {@code in}.
     */
    public static Source2 source(final InputStream in) {
        return sourceWithTimeout(in, new Timeout());
    }

    private static Source2 sourceWithTimeout(final InputStream in, final Timeout timeout) {
        if (in == null) throw new IllegalArgumentException(decrypt_string.decrypt(
                new int[]{37869, 132, 131, 205, 208, 208, 205, 131, 152, 129, 129}));
        if (timeout == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(
                    new int[]{59568, 196, 217, 221, 213, 223, 197, 196, 144, 141, 141, 144, 222, 197, 220, 220}));
        }

        return new Source2() {
            @Override
            public long read(Buffer2 sink, long byteCount) throws IOException {
                // A negative count is rejected, and zero returns 0 without touching the stream or
                // the timeout.
                if (byteCount < 0) throw new IllegalArgumentException(decrypt_string.decrypt(
                        new int[]{49107, 177, 170, 167, 182, 144, 188, 166, 189, 167, 243, 239, 243, 227, 233, 243}) + byteCount);
                if (byteCount == 0) return 0;
                try {
                    timeout.throwIfReached();
                    // Asks for a tail segment with at least one free byte, then caps the read at
                    // the space left out of 8192; with tail.limit 8000 and byteCount 1000 the read
                    // takes at most 192 bytes.
                    Segment tail = sink.writableSegment(1);
                    int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
                    int bytesRead = in.read(tail.data, tail.limit, maxToCopy);
                    // End of stream is passed on as -1, and the buffer is left unchanged.
                    if (bytesRead == -1) return -1;
                    // limit and size grow by the bytes actually read, which can be fewer than
                    // maxToCopy.
                    tail.limit += bytesRead;
                    sink.size += bytesRead;
                    return bytesRead;
                } catch (AssertionError e) {
                    // An AssertionError that isSocketAssertionError recognizes becomes an
                    // IOException with it as cause; other AssertionErrors are rethrown as they
                    // are.
                    if (isSocketAssertionError(e)) throw new IOException(e);
                    throw e;
                } catch (Throwable e) {
                    // Any other Throwable, an IOException included, is rethrown as a new
                    // IOException carrying only the original message, so callers see a plain
                    // IOException and not the original type.
                    throw new IOException(e.getMessage());
                }
            }

            @Override
            public void close() throws IOException {
                in.close();
            }

            @Override
            public Timeout timeout() {
                return timeout;
            }

            @Override
            public String toString() {
                return decrypt_string.decrypt(new int[]{28101, 182, 170, 176, 183, 166, 160, 237}) + in + decrypt_string.decrypt(new int[]{35519, 150});
            }
        };
    }

    /**
     * Returns a source that reads from {@code file}.
     */
    public static Source2 fileSource(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(decrypt_string.decrypt(
                new int[]{58671, 73, 70, 67, 74, 15, 18, 18, 15, 65, 90, 67, 67}));
        // The FileInputStream is opened here, so a missing file fails when the source is created
        // and not at the first read.
        return source(new FileInputStream(file));
    }

    /**
     * Returns a sink that writes to {@code file}.
     */
    public static Sink fileSink(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(decrypt_string.decrypt(
                new int[]{11132, 26, 21, 16, 25, 92, 65, 65, 92, 18, 9, 16, 16}));
        // FileOutputStream opened without the append flag truncates an existing file.
        return sink(new FileOutputStream(file));
    }

    /**
     * Returns a sink that appends to {@code file}.
     */
    public static Sink appendingFileSink(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(decrypt_string.decrypt(
                new int[]{52829, 59, 52, 49, 56, 125, 96, 96, 125, 51, 40, 49, 49}));
        // The true flag opens the file in append mode, so existing content is kept.
        return sink(new FileOutputStream(file, true));
    }

    /**
     * Returns a new sink that writes nowhere; written bytes are skipped.
     */
    public static Sink blackhole() {
        // write consumes the bytes through skip, so the source buffer still drains; there is no
        // deadline, and close and flush do nothing.
        return new Sink() {
            @Override
            public void write(Buffer2 source, long byteCount) throws IOException {
                source.skip(byteCount);
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() throws IOException {
            }

            @Override
            public void flush() throws IOException {

            }
        };
    }

    /**
     * Returns a source that reads from {@code socket}. Unlike {@link
     * #source(InputStream)}, this method honors timeouts: when a read times out,
     * the socket is closed.
     */
    public static Source2 socketSource(Socket socket) throws IOException {
        if (socket == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(
                    new int[]{38536, 251, 231, 235, 227, 237, 252, 168, 181, 181, 168, 230, 253, 228, 228}));
        }
        if (socket.getInputStream() == null) {
            throw new IOException(decrypt_string.decrypt(
                    new int[]{
                            63641, 234, 246, 250, 242, 252, 237, 190, 234, 185, 240, 247, 233, 236, 237, 185,
                            234, 237, 235, 252, 248, 244, 185, 164, 164, 185, 247, 236, 245, 245}));
        }
        // Same layering as socketSink: the stream source checks the timeout itself, and the
        // returned wrapper is built from the same AsyncTimeout.
        AsyncTimeout timeout = socketTimeout(socket);
        Source2 source = sourceWithTimeout(socket.getInputStream(), timeout);
        return timeout.source(source);
    }

    // Timeout that closes the socket when it fires.
    private static AsyncTimeout socketTimeout(final Socket socket) {
        // When the timeout fires, exit closes the socket, which makes I/O blocked on that socket
        // fail.
        return new AsyncTimeout() {
            @Override
            protected IOException newTimeoutException(IOException cause) {
                InterruptedIOException ioe = new SocketTimeoutException(decrypt_string.decrypt(
                        new int[]{
                                37988, 16, 13, 9, 1, 11, 17, 16}));
                // A cause is attached only when one is given, so the exception can have no cause.
                if (cause != null) {
                    ioe.initCause(cause);
                }
                return ioe;
            }

            @Override
            protected void exit() {
                String tage = decrypt_string.decrypt(
                        new int[]{
                                51740, 90, 125, 117, 112, 121, 120, 60, 104, 115, 60, 127, 112, 115, 111, 121, 60, 104, 117, 113, 121, 120, 60, 115,
                                105, 104, 60, 111, 115, 127, 119, 121, 104, 60});
                // Failures while closing are logged at WARNING with the socket's description and
                // are not thrown.
                try {
                    socket.close();
                } catch (Exception e) {
                    LOG.log(Level.WARNING, tage + socket, e);
                } catch (AssertionError e) {
                    // Only AssertionErrors matching the socket marker are logged; any other
                    // AssertionError propagates.
                    if (!isSocketAssertionError(e)) throw e;
                    LOG.log(Level.WARNING, tage + socket, e);
                }
            }
        };
    }

    /**
     * Returns true if {@code e} has a cause and its message contains the known socket error marker.
     */
    static boolean isSocketAssertionError(AssertionError e) {
        // Needs both a non-null cause and a non-null message, and matches by substring of the
        // message.
        return e.getCause() != null && e.getMessage() != null
                && e.getMessage().contains(decrypt_string.decrypt(
                        new int[]{
                                46500, 195, 193, 208, 215, 203, 199, 207, 202, 197, 201, 193, 132, 194, 197, 205, 200, 193, 192}));
    }
}
