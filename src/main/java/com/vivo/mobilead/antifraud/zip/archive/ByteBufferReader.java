package com.vivo.mobilead.antifraud.zip.archive;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the little-endian, length-prefixed records of an APK signing block.
 */
final class ByteBufferReader {

    private ByteBufferReader() {
    }

    /** A view of the next record whose length is a 4-byte prefix, moving past it. */
    static ByteBuffer getLengthPrefixed(ByteBuffer source) throws IOException {
        if (source.remaining() < 4) {
            throw new IOException("Remaining buffer too short to contain length of length-prefixed field. Remaining: " + source.remaining());
        }
        source.order(ByteOrder.LITTLE_ENDIAN);
        int len = source.getInt();
        if (len < 0) throw new IllegalArgumentException("Negative length");
        if (len > source.remaining()) {
            throw new IOException("Length-prefixed field longer than remaining buffer. Field length: " + len + ", remaining: " + source.remaining());
        }
        return slice(source, len);
    }

    /** The bytes of the next 4-byte length-prefixed record. */
    static byte[] readLengthPrefixedBytes(ByteBuffer source) throws IOException {
        ByteBuffer record = getLengthPrefixed(source);
        byte[] bytes = new byte[record.remaining()];
        record.get(bytes);
        return bytes;
    }

    /**
     * The value with the given id among the id-value pairs of a signing block: the pairs sit
     * between the block's leading 8-byte size and its trailing size and magic (24 bytes); each
     * pair is an 8-byte length, a 4-byte id and the value.
     */
    static ByteBuffer findBlockValue(ByteBuffer signingBlock, int id) throws IOException {
        signingBlock.order(ByteOrder.LITTLE_ENDIAN);
        if (signingBlock.capacity() < 32) throw new IOException("APK Signing Block too small");
        ByteBuffer pairs = signingBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        pairs.limit(signingBlock.capacity() - 24);
        pairs = pairs.slice().order(ByteOrder.LITTLE_ENDIAN);
        try {
            while (pairs.hasRemaining()) {
                if (pairs.remaining() < 8) throw new IOException("Insufficient data to read size of APK Signing Block entry");
                long len = pairs.getLong();
                if (len < 4 || len > Integer.MAX_VALUE || len > pairs.remaining()) {
                    throw new IOException("APK Signing Block entry size out of range: " + len);
                }
                int next = pairs.position() + (int) len;
                if (pairs.getInt() == id) {
                    return slice(pairs, (int) len - 4);
                }
                pairs.position(next);
            }
        } catch (BufferUnderflowException e) {
            throw new IOException("Truncated APK Signing Block", e);
        }
        throw new IOException("No block with id " + id + " in APK Signing Block");
    }

    private static ByteBuffer slice(ByteBuffer source, int size) {
        ByteBuffer dup = source.duplicate();
        dup.limit(dup.position() + size);
        source.position(source.position() + size);
        return dup.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
