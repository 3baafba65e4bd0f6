/*
 * Reads one int of content, so parse throws if size is under 4 and skips anything past the first 4
 * bytes.
 */
package com.bytedance.adsdk.media.atom;

import com.bytedance.adsdk.media.container.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

/**
 * 用于存储32位值
 */
class ValueAtom extends Atom {

    static final int TYPE = fourCc(decrypt_string.decrypt(new int[]{8017, 55, 53, 16, 5}));

    int value;

    @Override
    void readContent(ByteReader reader) throws IOException {
        value = reader.readInt();
    }
}
