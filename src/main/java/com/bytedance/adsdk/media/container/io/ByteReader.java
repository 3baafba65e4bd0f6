package com.bytedance.adsdk.media.container.io;

import java.io.EOFException;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a container's bytes in order, little-endian, keeping the position and the bytes left.
 */
public class ByteReader {

    private final ByteBuffer buffer;

    public ByteReader(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int position() {
        return buffer.position();
    }

    public int remaining() {
        return buffer.remaining();
    }

    public int readInt() throws IOException {
        try {
            return buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new EOFException();
        }
    }

    public short readShort() throws IOException {
        try {
            return buffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new EOFException();
        }
    }

    public byte readByte() throws IOException {
        try {
            return buffer.get();
        } catch (BufferUnderflowException e) {
            throw new EOFException();
        }
    }

    /** A four-character type, the first character in the low byte. */
    public int readType() throws IOException {
        return readInt();
    }

    /** Reads four bytes and tells whether they are the given tag's characters. */
    public boolean matchTag(String tag) throws IOException {
        if (tag == null || tag.length() != 4) return false;
        boolean match = true;
        for (int i = 0; i < 4; i++) {
            if ((readByte() & 0xFF) != (tag.charAt(i) & 0xFF)) match = false;
        }
        return match;
    }

    public int read(byte[] dst, int offset, int length) throws IOException {
        int n = Math.min(length, buffer.remaining());
        if (n <= 0 && length > 0) throw new EOFException();
        buffer.get(dst, offset, n);
        return n;
    }

    public void skip(int count) throws IOException {
        if (count > buffer.remaining()) throw new EOFException();
        buffer.position(buffer.position() + count);
    }
}
