package com.bytedance.sdk.component.panglearmor.apk.signing.util.block;

import com.bytedance.sdk.component.panglearmor.apk.signing.common.ApkSectionInfo;
import com.bytedance.sdk.component.panglearmor.apkinfo.DataSource;
import com.bytedance.sdk.component.panglearmor.buffer.reader.ApkSigningBlockReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the APK signing block's ID-value pairs and the length-prefixed (uint32, little-endian)
 * fields inside them.
 */
public class BufferUtils {

    /**
     * One value of the signing block, stored under its ID.
     */
    public static class Block {
        public final int id;
        public final ByteBuffer contents;

        Block(int id, ByteBuffer contents) {
            this.id = id;
            this.contents = contents;
        }
    }

    /**
     * Finds the value stored under id in the signing block that sits before the central directory
     * described by sections. Throws when there is no signing block or no such ID.
     */
    public static Block findBlock(DataSource apk, ApkSectionInfo sections, int id) throws Exception {
        DataSource blockSource = ApkSigningBlockReader.readSection(apk, sections).getDataSource();
        ByteBuffer block = blockSource.getByteBuffer(0, (int) blockSource.size());
        block.order(ByteOrder.LITTLE_ENDIAN);
        // The pairs lie between the leading 8-byte size and the 24-byte footer.
        int end = block.capacity() - 24;
        int pos = 8;
        while (pos < end) {
            if (end - pos < 8) {
                throw new Exception("pair size field truncated at " + pos);
            }
            long pairLength = block.getLong(pos);
            pos += 8;
            if (pairLength < 4 || pairLength > end - pos) {
                throw new Exception("bad pair length " + pairLength + " at " + pos);
            }
            int pairId = block.getInt(pos);
            if (pairId == id) {
                ByteBuffer contents = slice(block, pos + 4, pos + (int) pairLength);
                return new Block(pairId, contents);
            }
            pos += (int) pairLength;
        }
        throw new Exception("no block with id " + id);
    }

    /**
     * Reads a uint32 length, then returns the next that many bytes as a buffer of their own and
     * moves past them.
     */
    public static ByteBuffer readSlice(ByteBuffer source) throws Exception {
        source.order(ByteOrder.LITTLE_ENDIAN);
        if (source.remaining() < 4) {
            throw new Exception("length field truncated: " + source.remaining() + " bytes left");
        }
        long length = source.getInt() & 0xffffffffL;
        if (length > source.remaining()) {
            throw new Exception("length " + length + " over " + source.remaining() + " bytes left");
        }
        int start = source.position();
        ByteBuffer result = slice(source, start, start + (int) length);
        source.position(start + (int) length);
        return result;
    }

    /**
     * Returns the rest of the buffer as bytes.
     */
    public static byte[] readByteArray(ByteBuffer source) {
        byte[] bytes = new byte[source.remaining()];
        source.get(bytes);
        return bytes;
    }

    private static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        copy.position(0);
        copy.limit(end);
        copy.position(start);
        ByteBuffer result = copy.slice();
        result.order(ByteOrder.LITTLE_ENDIAN);
        return result;
    }
}
