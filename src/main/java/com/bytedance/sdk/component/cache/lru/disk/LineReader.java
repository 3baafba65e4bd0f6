/*
 * Reads lines from a byte stream, splitting on '\n' and dropping a '\r' just before it, and
 * decodes each line with the given charset. It keeps a pos/end window over its buffer. readLine
 * scans the current window and refills it with fillBuffer when the window is exhausted, collecting
 * a line that spans refills in a ByteArrayOutputStream. All reads and close lock on the stream.
 * Once close has nulled the buffer, readLine throws. Reaching end of stream throws EOFException
 * rather than returning null.
 */
package com.bytedance.sdk.component.cache.lru.disk;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {
    private final InputStream stream;
    private final Charset charset;
    private byte[] buffer;

    private int pos;
    private int end;

    public LineReader(InputStream stream, Charset charset) {
        // Default buffer of 8192 bytes.
        this(stream, 8192, charset);
    }

    public LineReader(InputStream stream, int capacity, Charset charset) {
        if (stream == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{6689,66,64,81,64,66,72,85,88,1,29,28,1,17}));
        }
        if (!charset.equals(IoUtils.READER_CHARSET)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{35523,150,173,176,182,179,179,172,177,183,166,167,227,166,173,160,172,167,170,173,164}));
        }

        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            // A null buffer marks the reader as closed, so a second close does nothing.
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException(decrypt_string.decrypt(new int[]{28870,138,175,168,163,148,163,167,162,163,180,230,175,181,230,165,170,169,181,163,162}));
            }

            // pos and end both start at 0, so the first call always fills the buffer.
            if (pos >= end) {
                fillBuffer();
            }

            // Try reading the easy way
            for (int i = pos; i != end; ++i) {
                if (buffer[i] == '\n') {
                    // Example: the bytes "ab\r\n" with pos 0 find '\n' at 3. buffer[2] is '\r', so
                    // lineEnd is 2, the call returns "ab" and pos moves to 4.
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Attempt on fail
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // Strips a '\r' left at the end of the collected bytes, including one that
                    // ended the previous buffer when the '\n' arrives first in the next.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buffer, pos, end - pos);
                // end stays -1 if fillBuffer throws, which is what isEndOfStream checks.
                end = -1;
                fillBuffer();

                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public boolean isEndOfStream() {
        // True only after end of stream was reached while collecting a line that spanned refills.
        return end == -1;
    }

    private void fillBuffer() throws IOException {
        int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) {
            // Bytes of a final line with no '\n' are never returned, because end of stream
            // surfaces as this exception.
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

}
