/*
 * Reads two ints and then five raw bytes, 13 bytes in all. A size under 13 throws in parse.
 */
package com.bytedance.adsdk.media.atom;

import com.bytedance.adsdk.media.container.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

class ReservedAtom extends Atom {

    static final int TYPE = fourCc(decrypt_string.decrypt(new int[]{33986, 139, 138, 134, 144}));

    int count;
    int index;
    /**
     * The array is fixed at five bytes for each instance and filled in place by readContent.
     */
    byte[] payload = new byte[5];

    @Override
    void readContent(ByteReader reader) throws IOException {
        count = reader.readInt();
        index = reader.readInt();
        reader.read(payload, 0, payload.length);
    }
}
