/*
 * Checks two tags at the head of the stream, then reads chunks back to back until nothing remains.
 * Each chunk is a size int, a type, content parsed by the class whose TYPE matches (a plain Atom
 * otherwise) and a trailing int. Every chunk read is returned in stream order.
 */
package com.bytedance.adsdk.media.atom;

import com.bytedance.adsdk.media.container.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AtomParser {
    public static List<Atom> parseAtoms(ByteReader reader) throws IOException {
        // Both tags must match, in this order. The second is tried only if the first matched, and
        // either mismatch throws AtomParseException.
        if (!reader.matchTag(decrypt_string.decrypt(new int[]{47458, 235, 50, 44, 37})) || !reader.matchTag(decrypt_string.decrypt(new int[]{63055, 66, 69, 85, 69}))) {
            throw new AtomParseException();
        }

        List<Atom> atomList = new ArrayList<>();
        while (reader.remaining() > 0)
            atomList.add(parseAtom(reader));

        return atomList;
    }

    private static Atom parseAtom(ByteReader reader) throws IOException {
        int position = reader.position();
        int size = reader.readInt();
        int type = reader.readType();
        Atom atom;
        // Unknown types fall back to a plain Atom, whose content is skipped rather than rejected.
        if (type == PairAtom.TYPE) atom = new PairAtom();
        else if (type == HeaderAtom.TYPE) atom = new HeaderAtom();
        else if (type == ValueAtom.TYPE) atom = new ValueAtom();
        else if (type == WideAtom.TYPE) atom = new WideAtom();
        else if (type == PaddingAtom.TYPE) atom = new PaddingAtom();
        else if (type == ReservedAtom.TYPE) atom = new ReservedAtom();
        else atom = new Atom();

        // These fields are set before parse because parse checks the bytes it reads against size.
        atom.position = position;
        atom.type = type;
        atom.size = size;
        atom.parse(reader);
        // The trailer is read only after parse has left the reader at the end of the content.
        atom.trailer = reader.readInt();

        return atom;
    }

    static class AtomParseException extends IOException {
        AtomParseException() {
            super(decrypt_string.decrypt(new int[]{28769, 32, 49, 47, 38, 65, 39, 14, 19, 12, 0, 21, 65, 4, 19, 19, 14, 19}));
        }
    }
}
