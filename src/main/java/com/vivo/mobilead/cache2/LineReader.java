package com.vivo.mobilead.cache2;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Splits bytes on LF and accepts only IoUtils.defaultCharset. Every read and close locks on the
 * stream.
 */
class LineReader implements Closeable {

    private final InputStream stream;
    private final Charset charset;

    private byte[] buffer;
    private int pos;
    private int end;

    public LineReader(InputStream in, Charset cs) {
        this(in, 8192, cs);
    }

    /**
     * Returns true if all bytes have been consumed from the underlying stream. This will usually
     * start returning true before the last record has been returned.
     */
    public boolean isEof() {
        // end becomes -1 only when the stream ran out while a line spanned several buffer fills.
        return end == -1;
    }

    /**
     * Reads the next line. A line is terminated by "\n" or "\r\n". The line terminator is not
     * included in the contents of the return value.
     *
     * @throws EOFException if no characters could be read because the end of the stream
     *                      has been reached.
     * @throws IOException  if the reader has been closed.
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException(decrypt_string.decrypt(new int[] { 46074, 182, 147, 148, 159, 168, 159, 155, 158, 159, 136, 218, 147, 137, 218, 153, 150, 149, 137, 159, 158 }));
            }

            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fillBuffer()}
            // throw again if that happens; thus we need to handle end == -1 as well as end == 0.
            if (pos >= end) {
                fillBuffer();
            }

            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buffer[i] == (byte) '\n') {
                    int newPos = i + 1;
                    // A CR directly before the LF is dropped. For example, "ab\r\n" at pos 0 has
                    // its LF at index 3, so lineEnd is 2 and the result is "ab".
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = newPos;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // When a line spans refills, the CR can sit at the end of an earlier chunk, so
                    // it is trimmed here instead.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                // The unconsumed tail is copied out first because fillBuffer overwrites the buffer
                // from index 0.
                out.write(buffer, pos, end - pos);
                // Mark unfilled.
                end = -1;
                fillBuffer();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == (byte) '\n') {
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

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity.
     *
     * @param in            the {@code InputStream} to read data from.
     * @param capacity      the capacity of the buffer.
     * @param defaultCharset the encoding used for converting bytes into characters.
     * @throws NullPointerException     if {@code in} or {@code defaultCharset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative.
     */
    public LineReader(InputStream in, int capacity, Charset defaultCharset) {
        if (in == null || defaultCharset == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 33417, 234, 232, 249, 232, 234, 224, 253, 240, 169, 181, 180, 169, 185 }));
        }
        // Only this exact charset is accepted, which keeps the AssertionError in toString
        // unreachable.
        if (!defaultCharset.equals(IoUtils.defaultCharset)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 40689, 164, 159, 130, 132, 129, 129, 158, 131, 133, 148, 149, 209, 148, 159, 146, 158, 149, 152, 159, 150 }));
        }
        stream = in;
        charset = defaultCharset;
        buffer = new byte[capacity];
    }

    /**
     * Fills the buffer with more data.
     *
     * @throws IOException if the stream is unreadable
     */
    private void fillBuffer() throws IOException {
        int result = stream.read(buffer, 0, buffer.length);
        // Reaching end of stream leaves pos and end unchanged.
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
