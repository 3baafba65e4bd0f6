package com.bytedance.adsdk.media.atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.media.container.io.ByteReader;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AtomParserTest {

    /** The two container tags, as the parser itself takes them. */
    private static ByteBuffer container(int capacity) {
        ByteBuffer buffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
        for (String tag : new String[]{decrypt_string.decrypt(new int[]{47458, 235, 50, 44, 37}),
                decrypt_string.decrypt(new int[]{63055, 66, 69, 85, 69})}) {
            for (char c : tag.toCharArray()) {
                buffer.put((byte) c);
            }
        }
        return buffer;
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] data = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, data, 0, data.length);
        return data;
    }

    @Test
    public void readsAtomsBackToBackSkippingUnreadBodies() throws IOException {
        ByteBuffer buffer = container(64);
        // A pair atom whose body is 4 bytes longer than its two ints, then its trailer.
        buffer.putInt(12).putInt(PairAtom.TYPE).putInt(320).putInt(240).putInt(0xAAAA).putInt(7);
        // An unknown atom: its body is skipped unread.
        buffer.putInt(3).putInt(Atom.fourCc("zzzz")).put(new byte[]{1, 2, 3}).putInt(9);

        List<Atom> atoms = AtomParser.parseAtoms(new ByteReader(bytes(buffer)));

        assertEquals(2, atoms.size());
        PairAtom pair = (PairAtom) atoms.get(0);
        assertEquals(320, pair.width);
        assertEquals(240, pair.height);
        assertEquals(7, pair.trailer);
        assertEquals(8, pair.position);
        assertEquals(Atom.fourCc("zzzz"), atoms.get(1).type);
        assertEquals(9, atoms.get(1).trailer);
        assertEquals(0x64636261, Atom.fourCc("abcd"));
        assertEquals(0xBADEFFFF, Atom.fourCc("abc"));
    }

    @Test
    public void failsOnWrongTagsOversizedContentAndTruncation() {
        ByteBuffer wrongTags = ByteBuffer.allocate(8);
        wrongTags.put(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        assertFails(wrongTags.array(), AtomParser.AtomParseException.class);

        ByteBuffer oversized = container(32);
        oversized.putInt(4).putInt(PairAtom.TYPE).putInt(1).putInt(2).putInt(0);
        assertFails(bytes(oversized), IOException.class);

        ByteBuffer truncated = container(32);
        truncated.putInt(8).putInt(PairAtom.TYPE).putInt(1);
        assertFails(bytes(truncated), IOException.class);
    }

    private static void assertFails(byte[] data, Class<? extends IOException> expected) {
        try {
            AtomParser.parseAtoms(new ByteReader(data));
            fail();
        } catch (IOException e) {
            assertTrue(e.getClass().getName(), expected.isInstance(e));
        }
    }
}
