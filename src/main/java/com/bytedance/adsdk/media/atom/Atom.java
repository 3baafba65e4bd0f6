/*
 * Holds one chunk read from a ByteReader: where it starts, its type code, its declared size and an
 * int read after it. parse runs readContent and then squares the bytes consumed with size.
 */
package com.bytedance.adsdk.media.atom;

import android.text.TextUtils;

import com.bytedance.adsdk.media.container.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

/**
 * Base class for all atoms with a 32 bit size and a 32 bit type.
 *
 * 所有具有 32 位大小和 32 位类型的原子的基类。
 */
class Atom {

    // 位置
    int position;

    // 类型
    int type;

    // 大小
    int size;

    // 内容之后读取的值
    int trailer;

    /**
     * size must be set before this runs. The bytes consumed are measured as the drop in
     * remaining().
     */
    void parse(ByteReader reader) throws IOException {
        int start = reader.remaining();

        readContent(reader);

        int readCount = start - reader.remaining();

        // Reading more than size bytes throws. Reading fewer skips the rest, so the reader is left
        // just past the content.
        if (readCount > size) throw new IOException(decrypt_string.decrypt(new int[]{64168, 231, 221, 220, 136, 199, 206, 136, 203, 192, 221, 198, 195, 136, 201, 218, 205, 201}));

        // 跳过未读取的剩余内容
        else if (readCount < size) reader.skip(size - readCount);
    }

    /**
     * Reads nothing here, so parse skips the whole content of a plain Atom.
     */
    void readContent(ByteReader reader) throws IOException {

    }

    static int fourCc(String fourcc) {
        if (TextUtils.isEmpty(fourcc) || fourcc.length() != 4) {
            return 0xBADEFFFF;
        }

        // Packs char 0 into the low byte, so "abcd" gives 0x64636261. Chars above 0xFF lose their
        // high bits. A null, empty or non-4-char string gives 0xBADEFFFF.
        return fourcc.charAt(0) & 0xFF |
                (fourcc.charAt(1) & 0xFF) << 8 |
                (fourcc.charAt(2) & 0xFF) << 16 |
                (fourcc.charAt(3) & 0xFF) << 24;
    }
}
