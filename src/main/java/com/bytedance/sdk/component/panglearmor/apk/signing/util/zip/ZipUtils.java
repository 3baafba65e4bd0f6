package com.bytedance.sdk.component.panglearmor.apk.signing.util.zip;

import android.util.Pair;

import com.bytedance.sdk.component.panglearmor.apkinfo.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the ZIP end-of-central-directory record (EOCD): a 22-byte record, followed by a comment
 * of up to 65535 bytes, at the end of the archive. Its fields are little-endian.
 */
public class ZipUtils {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;

    /**
     * Returns the EOCD record (with its comment) and its offset in the archive, or null when the
     * archive has none.
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(DataSource zip) throws IOException {
        long size = zip.size();
        if (size < EOCD_MIN_SIZE) {
            return null;
        }
        int tailSize = (int) Math.min(size, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        long tailOffset = size - tailSize;
        ByteBuffer tail = zip.getByteBuffer(tailOffset, tailSize);
        tail.order(ByteOrder.LITTLE_ENDIAN);
        // The record ends the file, so the comment length must reach exactly to the end; search
        // from the shortest comment up.
        for (int commentLength = 0; commentLength <= tailSize - EOCD_MIN_SIZE; commentLength++) {
            int start = tailSize - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(start) == EOCD_SIGNATURE && (tail.getShort(start + 20) & 0xffff) == commentLength) {
                tail.position(start);
                ByteBuffer eocd = tail.slice();
                eocd.order(ByteOrder.LITTLE_ENDIAN);
                return Pair.create(eocd, tailOffset + start);
            }
        }
        return null;
    }

    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 16) & 0xffffffffL;
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 12) & 0xffffffffL;
    }

    public static int getCentralDirectoryEntryCount(ByteBuffer eocd) {
        return eocd.getShort(eocd.position() + 10) & 0xffff;
    }
}
