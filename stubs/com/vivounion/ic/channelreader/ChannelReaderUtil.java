// Stand-in for the channel-reader library (an outside library of the SDK's maker that is not
// available): finds which signing scheme an APK uses and reads the channel written into it.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {

    static final int EOCD_MIN_SIZE = 22;
    static final int EOCD_SIGNATURE = 0x06054b50;
    static final long BLOCK_MAGIC_LO = 0x20676953204b5041L;
    static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    /**
     * 2 when the APK has a signing block (v2 scheme), 1 when it is a plain signed zip (v1), 0
     * when the file cannot be read as a zip.
     */
    public static int getMode(File apk, String appId) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return 0;
            }
            return signingBlock(file, eocd) != null ? 2 : 1;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Tries the signing block first, then the zip comment.
     */
    public static ChannalInfo readChannel(File apk, String appId) {
        ChannalInfo info = V2ChannelReader.readChannl(apk, appId);
        return info.isRight() ? info : V1ChannelReader.readChannel(apk, appId);
    }

    /**
     * Offset of the end-of-central-directory record, or -1.
     */
    static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        long stop = Math.max(0, length - EOCD_MIN_SIZE - 0xFFFF);
        for (long pos = length - EOCD_MIN_SIZE; pos >= stop; pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                file.seek(pos + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
                if (pos + EOCD_MIN_SIZE + commentLength == length) {
                    return pos;
                }
            }
        }
        return -1;
    }

    static String zipComment(RandomAccessFile file, long eocd) throws IOException {
        file.seek(eocd + 20);
        int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
        byte[] comment = new byte[commentLength];
        file.readFully(comment);
        return new String(comment, StandardCharsets.UTF_8);
    }

    /**
     * The ID-value pairs of the APK signing block, little-endian, or null when there is none.
     */
    static ByteBuffer signingBlock(RandomAccessFile file, long eocd) throws IOException {
        file.seek(eocd + 16);
        long centralDir = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
        if (centralDir < 32) {
            return null;
        }
        file.seek(centralDir - 24);
        long size = Long.reverseBytes(file.readLong());
        long lo = Long.reverseBytes(file.readLong());
        long hi = Long.reverseBytes(file.readLong());
        if (lo != BLOCK_MAGIC_LO || hi != BLOCK_MAGIC_HI || size < 24 || size > centralDir - 8) {
            return null;
        }
        byte[] pairs = new byte[(int) (size - 24)];
        file.seek(centralDir - size);
        file.readFully(pairs);
        return ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
    }
}
