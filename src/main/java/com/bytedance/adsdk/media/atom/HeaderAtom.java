/*
 * Reads a fixed header of five ints, two shorts and two bytes, 26 bytes in all. parse throws when
 * the declared size is under 26 and skips any bytes beyond it.
 */
package com.bytedance.adsdk.media.atom;

import com.bytedance.adsdk.media.container.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

class HeaderAtom extends Atom {

    /**
     * Compared with the type read in AtomParser.parseAtom to pick this class.
     */
    static final int TYPE = fourCc(decrypt_string.decrypt(new int[]{25730, 228, 225, 214, 206}));

    int version;
    int flags;
    int duration;
    int rate;
    int creationTime;

    short layer;
    short priority;
    byte pad;
    byte mode;

    @Override
    void readContent(ByteReader reader) throws IOException {
        version = reader.readInt();
        flags = reader.readInt();
        duration = reader.readInt();
        rate = reader.readInt();
        creationTime = reader.readInt();

        layer = reader.readShort();
        priority = reader.readShort();
        pad = reader.readByte();
        mode = reader.readByte();
    }
}
