/*
 * Reads two ints, width then height. A declared size under 8 makes parse throw, and anything past
 * 8 bytes is skipped.
 */
package com.bytedance.adsdk.media.atom;

import com.bytedance.adsdk.media.container.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

class PairAtom extends Atom {

    static final int TYPE = fourCc(decrypt_string.decrypt(new int[]{48908, 109, 111, 88, 64}));

    int width;
    int height;

    @Override
    void readContent(ByteReader reader) throws IOException {
        width = reader.readInt();
        height = reader.readInt();
    }
}
