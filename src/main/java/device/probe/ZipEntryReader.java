/*
 * Finds the block stored just before a ZIP central directory and turns its ID-value entries into
 * strings. findCentralDirectory scans backwards for the end-of-central-directory record and
 * follows it to the central directory offset. It then checks the block's 24-byte trailer and its
 * matching leading size. parseEntries slices the block into length-prefixed entries that share its
 * backing array. readEntries runs both over a RandomAccessFile, copies each value into a String,
 * and turns any failure into an empty or partial map instead of an exception.
 */
package device.probe;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 从 ZIP 文件中央目录之前的签名块读取 ID-值 条目。<br/>
 *
 */
public final class ZipEntryReader {

    /**
     * 读取签名块中的条目，并将内容转换为字符串。
     *
     * @param path 文件地址
     *
     * @return ID 与内容的映射；路径为空时为 null
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static Map<Integer, String> readEntries(final String path) {
        // Only a null or empty path returns null; every other outcome, including failures, is a
        // map.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final Map<Integer, String> data = new HashMap<>();
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, (String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{97}));
            FileChannel fileChannel = raf.getChannel();

            // When no block is found, findCentralDirectory returns null, so getFirst throws and
            // the outer catch returns the still-empty map.
            final Map<Integer, ByteBuffer> map = parseEntries(findCentralDirectory(fileChannel).getFirst());

            for (final Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
                if (entry == null) {
                    continue;
                }
                if (entry.getKey() == null) {
                    continue;
                }
                // Entries carrying this ID are left out of the result.
                if (entry.getKey() == 1896449818) {
                    continue;
                }
                try {
                    ByteBuffer buffer = entry.getValue();
                    // The slice's arrayOffset is its start in the shared array, so adding position
                    // and limit copies exactly this value's bytes. new String decodes them with
                    // the platform default charset, and a failure here drops only this entry.
                    byte[] dataByte = Arrays.copyOfRange(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.arrayOffset() + buffer.limit());
                    String v2 = new String(dataByte);
                    data.put(entry.getKey(), v2);
                } catch (Throwable throwable) {
                }
            }
        } catch (Throwable throwable) {
        } finally {
            // Closing in finally releases the file on every path, including the swallowed
            // failures.
            if (raf != null) {
                try {
                    raf.close();
                } catch (Throwable throwable) {
                }
            }
        }

        return data;
    }


    /**
     * 查找中央目录之前的签名块
     *
     * @param fileChannel ZIP文件输入管道
     *
     * @return [签名块数据, 签名块起始偏移量]；未找到签名块时为 null
     */
    public static Pair<ByteBuffer, Long> findCentralDirectory(FileChannel fileChannel)
            throws IOException, ZipFormatException {

        long fileSize = fileChannel.size();
        if (fileSize < 22L) {
            throw new IOException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{34, 101}));
        }

        // The end record is 22 bytes and its comment length is a 16-bit field, so the record
        // starts between fileSize-22 and fileSize-22-65535; a 100-byte file allows at most 78
        // comment bytes.
        long maxCommentSize = Math.min(fileSize - 22L, 65535L);

        // diff 为假定的注释长度，从文件尾向前查找 EOCD
        int diff = 0;

        // Each pass assumes a comment of diff bytes and accepts a signature hit only if the
        // record's own comment-length field equals diff. This rejects signature bytes that merely
        // sit inside a comment.
        while (diff <= maxCommentSize) {
            final long combinedCommentLength = diff;

            //EOCD位置
            final long eocdOffset = fileSize - 22L - combinedCommentLength;

            ByteBuffer eocdCapture = ByteBuffer.allocate(4);
            fileChannel.position(eocdOffset);
            fileChannel.read(eocdCapture);
            eocdCapture.order(ByteOrder.LITTLE_ENDIAN);
            int value = eocdCapture.getInt(0);
            // 101010256 is the little-endian end-of-central-directory signature of the ZIP format.
            if (value == 101010256) {
                ByteBuffer commentLengthCapture = ByteBuffer.allocate(2);
                // 注释长度字段位于 EOCD 偏移 20 处
                fileChannel.position(eocdOffset + 20L);
                fileChannel.read(commentLengthCapture);
                commentLengthCapture.order(ByteOrder.LITTLE_ENDIAN);
                short commentLength = commentLengthCapture.getShort(0);

                if ((long)commentLength == combinedCommentLength) {
                    ByteBuffer zipInfoOffsetCapture = ByteBuffer.allocate(4);
                    zipInfoOffsetCapture.order(ByteOrder.LITTLE_ENDIAN);

                    // 读取中央目录起始偏移量
                    fileChannel.position(fileChannel.size() - (long)commentLength - 6L);
                    fileChannel.read(zipInfoOffsetCapture);

                    long reTop = zipInfoOffsetCapture.getInt(0);
                    // Fewer than 32 bytes before the central directory cannot hold the 24-byte
                    // trailer plus the leading 8-byte size.
                    if (reTop < 32) {

                        throw new ZipFormatException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{112}));
                    }
                    // 签名块尾部：8 字节长度 + 16 字节魔数
                    fileChannel.position(reTop - 24L);

                    ByteBuffer indexDoc = ByteBuffer.allocate(24);
                    fileChannel.read(indexDoc);
                    indexDoc.order(ByteOrder.LITTLE_ENDIAN);
                    // The last 16 bytes before the central directory must equal two fixed magic
                    // values. Otherwise the method reports that there is no block by returning
                    // null rather than throwing.
                    if (indexDoc.getLong(8) != 2334950737559900225L || indexDoc.getLong(16) != 3617552046287187010L) {
                        return null;
                    }
                    long sizeRegion = indexDoc.getLong(0);
                    // The stored size counts everything after the leading size field, so it must
                    // cover at least the 24-byte trailer. The upper bound keeps size + 8 within
                    // int range for the cast and allocate below.
                    if (sizeRegion < indexDoc.capacity()
                            || sizeRegion > 2147483639L) {
                        return null;
                    }
                    // 整个签名块长度 = 头部 8 字节 + sizeRegion
                    int regionSize = (int)(sizeRegion + 1L * 8);
                    // Example: a size of 4096 with the central directory at 10000 gives regionSize
                    // 4104 and top 5896.
                    long top = reTop - regionSize;
                    if (top < 0) {
                        return null;
                    }
                    fileChannel.position(top);
                    ByteBuffer arr = ByteBuffer.allocate(regionSize);
                    fileChannel.read(arr);
                    arr.order(ByteOrder.LITTLE_ENDIAN);

                    // 头部长度必须与尾部长度一致
                    long cb2 = arr.getLong(0);
                    // The leading 8-byte size must repeat the trailer's size, or the block is
                    // rejected with null.
                    if (cb2 == sizeRegion) {
                        // Returns the whole block in little-endian order, with its file offset as
                        // the second part.
                        return Pair.of(arr, top);
                    }
                    return null;
                }
            }
            diff++;
        }

        // Reached only when no offset within the comment range both carries the signature and has
        // a matching comment length.
        throw new IOException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
    }


    /**
     * 解析签名块中的 ID-值 条目
     *
     * @return key = data_type, value = data_value.
     */
    public static Map<Integer, ByteBuffer> parseEntries(ByteBuffer buffer)
            throws ZipFormatException {
        // Little-endian order is required because entry lengths and IDs are read with relative
        // getLong and getInt.
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{117}));
        }
        // Entries lie between the leading 8-byte size and the 24-byte trailer; a 4104-byte block
        // gives entries at bytes 8 to 4079, 4072 bytes in all.
        final int entryStop = buffer.capacity() - 24;
        if (entryStop < 8) {
            throw new IllegalArgumentException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{115}));
        }
        buffer.capacity();
        if (entryStop > buffer.capacity()) {
            throw new IllegalArgumentException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{124}));
        }
        ByteBuffer entries;
        int originalPosition = buffer.position();
        int originalLimit = buffer.limit();
        try {
            buffer.position(0);
            buffer.limit(entryStop);
            buffer.position(8);
            // slice shares content with buffer but has its own position and limit, and byte order
            // is not carried over, so it is set again.
            entries = buffer.slice();
            entries.order(buffer.order());
        } finally {
            // Restored in finally so the caller's buffer keeps its original position and limit
            // even if slicing throws.
            buffer.position(0);
            buffer.limit(originalLimit);
            buffer.position(originalPosition);
        }

        Map<Integer, ByteBuffer> dataMap = new LinkedHashMap<>();
        while (entries.hasRemaining()) {
            final int pos = entries.position();
            //剩余大小越界
            if (entries.remaining() < 8) {
                throw new ZipFormatException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{117}));
            }
            // 读取条目长度（8 字节）
            long gapValue = entries.getLong();
            if (gapValue < 4 || gapValue > Integer.MAX_VALUE) {
                throw new ZipFormatException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{37}));
            }
            // Positions are relative to the slice. Length 12 at position 0 puts the ID at 8, the 8
            // value bytes at 12 to 19, and the next entry at 20.
            final int nextPos = (int)(pos + gapValue + 8);
            final int paylist = (int)gapValue;
            //剩余长度和ZIP条目不匹配.
            if (paylist > entries.remaining()) {
                throw new ZipFormatException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{120}));
            }
            //data-type
            Integer dataType = entries.getInt();

            int dataSize = paylist - 4;
            if (dataSize < 0) {
                throw new IllegalArgumentException((String)StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{37}));
            }
            final int oldLimit = entries.limit();
            final int dataStart = entries.position();
            final int dataEnd = dataStart + dataSize;
            // dataEnd < dataStart catches int overflow in the addition above.
            if ((dataEnd < dataStart) || (dataEnd > oldLimit)) {
                throw new BufferUnderflowException();
            }

            //data-value
            entries.limit(dataEnd);
            ByteBuffer dataBuffer;
            try {
                // The value slice shares the block's array, which readEntries relies on when
                // copying through array and arrayOffset.
                dataBuffer = entries.slice();
                dataBuffer.order(entries.order());
                entries.position(dataEnd);
            } finally {
                entries.limit(oldLimit);
            }
            //读取ZIP条目缓存
            dataMap.put(dataType, dataBuffer);
            //跳至下一个ZIP条目
            entries.position(nextPos);

        }
        return dataMap;
    }


    public static boolean isAvailable() {
        return classesPresent(new String[]{});
    }

    /**
     * True only when every name loads with Class.forName, stopping at the first one that fails; an
     * empty list gives true.
     */
    private static boolean classesPresent(String... classes) {
        boolean res = true;

        for (String cls : classes) {
            boolean hasClass = false;
            try {
                Class.forName(cls);
                hasClass = true;
            } catch (Throwable ignored) {

            }
            res &= hasClass;
            if (!res) break;
        }
        return res;
    }

    /**
     * ZIP 数据格式错误
     */
    public static class ZipFormatException extends Exception {
        public ZipFormatException(String message) {
            super(message);
        }
    }

    /**
     * Immutable pair whose equals and hashCode compare both parts, treating null as equal to null;
     * only the first part has a getter.
     */
    static final class Pair<F, S> {

        private final F first;

        private final S second;


        private Pair(F first, S second) {
            super();
            this.first = first;
            this.second = second;
        }


        public static <F, S> Pair<F, S> of(F f, S s) {
            return new Pair<>(f, s);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null) {
                return false;
            }
            if (getClass() != object.getClass()) {
                return false;
            }
            Pair<?, ?> other = (Pair<?, ?>) object;
            if (first == null) {
                if (other.first != null) {
                    return false;
                }
            } else if (!first.equals(other.first)) {
                return false;
            }
            if (second == null) {
                if (other.second != null) {
                    return false;
                }
            } else if (!second.equals(other.second)) {
                return false;
            }
            return true;
        }

        public F getFirst() {
            return first;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((first == null) ? 0 : first.hashCode());
            result = prime * result + ((second == null) ? 0 : second.hashCode());
            return result;
        }
    }
}
