/*
 * Locates a ZIP End of Central Directory record and reads fields from it. findEocd first reads
 * only the last 22 bytes, which covers an archive with no comment, and on failure reads a tail
 * large enough for the longest possible comment. findEocdOffset scans that tail backward,
 * accepting a position only when the signature matches and the stored comment length equals the
 * bytes left after the record. The result is a little-endian slice starting at the record plus its
 * absolute file offset; readCentralDirOffset and readCentralDirSize read relative to the slice
 * position, and hasZip64Locator checks the 20 bytes before the record.
 */
package com.vivo.mobilead.antifraud.zip.archive;

import android.util.Pair;

import com.common.decrypt_string;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Helper for parsing Zip's End of Central Directory (EOCD) records.
 * 
 */
final class EocdLocator {
    /**
     * Byte offsets of fields inside the EOCD record.
     */
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;

    /**
     * The comment length field is an unsigned 16-bit value, so 65535 is the maximum.
     */
    private static final int MAX_COMMENT_LENGTH = (1 << 16) - 1;

    /**
     * EOCD record signature.
     */
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * Size of the fixed part of the record; the comment follows it.
     */
    private static final int EOCD_MIN_SIZE = 22;

    /**
     * ZIP64 End of Central Directory locator signature, as read big-endian.
     */
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;
    /**
     * This locator sits immediately before the EOCD record in a ZIP64 archive.
     */
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * Finds the EOCD record in the provided buffer (which must contain a Zip file) and returns
     * this record's offset.
     */
    private static int findEocdOffset(ByteBuffer zipContents) {
        // Every getInt/getShort here uses absolute indexes that follow the buffer's byte order.
        checkByteOrderLittleEndian(zipContents);

        int archiveSize = zipContents.capacity();
        if (archiveSize < EOCD_MIN_SIZE) {
            return -1;
        }

        // Last index where a 22-byte record can start; with capacity 30 this is 8, so offsets 8
        // down to 0 are tried with expected comment sizes 0 to 8. A signature-like run inside a
        // comment is accepted only if its length field also lines up.
        int maxCommentOffset = archiveSize - EOCD_MIN_SIZE;
        int maxCommentSize = Math.min(maxCommentOffset, MAX_COMMENT_LENGTH);

        for (int expectedCommentSize = 0; expectedCommentSize <= maxCommentSize; expectedCommentSize++) {
            int eocdOffset = maxCommentOffset - expectedCommentSize;
            if (zipContents.getInt(eocdOffset) == EOCD_SIGNATURE
                    && readUnsignedShort(zipContents, eocdOffset + COMMENT_LENGTH_OFFSET) == expectedCommentSize) {
                return eocdOffset;
            }
        }

        return -1;
    }

    /**
     * Masking gives 0 to 65535 instead of a negative short.
     */
    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    /**
     * Masking into a long gives 0 to 4294967295.
     */
    private static long readUnsignedIntAt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

    /**
     * Reads at position() plus 16, so it works on the slice from findEocd (position 0) or on a
     * buffer positioned at the record.
     */
    public static long readCentralDirOffset(ByteBuffer eocd) {
        checkByteOrderLittleEndian(eocd);
        return readUnsignedIntAt(eocd, eocd.position() + CENTRAL_DIR_OFFSET_OFFSET);
    }

    /**
     * Locates the ZIP End of Central Directory (EOCD) Record in the file accessed via the
     * provided file descriptor and returns the record's offset and contents.
     */
    static Pair<ByteBuffer, Long> findEocd(RandomAccessFile fd) 
            throws IOException {
        final long fileSize = fd.length();

        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }

        // The first pass uses comment size 0 and reads just 22 bytes; when it finds nothing, the
        // full pass rescans those bytes as well.
        final Pair<ByteBuffer, Long> eocdCands =
                readEocdBlock(fd, 0);
        if (eocdCands != null) {
            return eocdCands;
        }

        return readEocdBlock(fd, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> readEocdBlock(
            RandomAccessFile fd, int maxCommentSize) 
            throws IOException {
        // Allowed range is 0 to 65535.
        if ((maxCommentSize < 0) || (maxCommentSize > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{65111, 58, 54, 47, 20, 56, 58, 58, 50, 57, 35, 4, 62, 45, 50, 109, 119}) + maxCommentSize);
        }

        final long fileSize = fd.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }

        // For a 1000-byte file and a maximum of 65535: commentSize 978, eocdSize 1000, so the
        // whole file is read from position 0.
        final int commentSize = (int) Math.min(maxCommentSize, fileSize - EOCD_MIN_SIZE);
        final int eocdSize = commentSize + EOCD_MIN_SIZE;

        ByteBuffer eocdBuf = ByteBuffer.allocate(eocdSize);
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);

        // The buffer mirrors the file's last eocdSize bytes, so eocdPosition plus an in-buffer
        // offset gives the file offset.
        long eocdPosition = fileSize - eocdBuf.capacity();
        fd.seek(eocdPosition);
        fd.readFully(eocdBuf.array(), eocdBuf.arrayOffset(), eocdBuf.capacity());

        final int eocdOffset = findEocdOffset(eocdBuf);
        if (eocdOffset == -1) {
            return null;
        }

        ((Buffer) eocdBuf).position(eocdOffset);

        // A slice starts with big-endian order, so little-endian is set again before returning.
        final ByteBuffer eocdView = eocdBuf.slice();
        eocdView.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocdView, eocdPosition + eocdOffset);
    }

    public static long readCentralDirSize(ByteBuffer eocd) {
        checkByteOrderLittleEndian(eocd);
        return readUnsignedIntAt(eocd, eocd.position() + CENTRAL_DIR_SIZE_OFFSET);
    }

    /**
     * Moves the file pointer as a side effect; it returns false when the record starts fewer than
     * 20 bytes into the file.
     */
    static final boolean hasZip64Locator(RandomAccessFile fd, long eocdPosition)
            throws IOException {
        long zip64LocatorPosition = eocdPosition - ZIP64_LOCATOR_SIZE;
        if (zip64LocatorPosition < 0) {
            return false;
        }

        fd.seek(zip64LocatorPosition);
        // RandomAccessFile.readInt is big-endian, which is why the signature constant is given in
        // big-endian form.
        return fd.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    /**
     * A big-endian buffer would yield byte-swapped field values, so it is rejected.
     */
    private static void checkByteOrderLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{1724, 254, 197, 200, 217, 254, 201, 218, 218, 217, 206, 156, 222, 197, 200, 217, 156, 211, 206, 216, 217, 206, 156, 209, 201, 207, 200, 156, 222, 217, 156, 208, 213, 200, 200, 208, 217, 156, 217, 210, 216, 213, 221, 210}));
        }
    }
}
