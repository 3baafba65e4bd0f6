package com.bytedance.sdk.component.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void theXorKeyCyclesAndOnlyPositionsFourToSixOfTheNameAreFlipped() {
        assertArrayEquals(new byte[]{1 ^ 5, 2 ^ 7, 3 ^ 5, 4 ^ 7, 5 ^ 5},
                AesCipher.xorBytes(new byte[]{1, 2, 3, 4, 5}, new int[]{5, 7}));
        byte[] same = {1, 2};
        assertArrayEquals(same, AesCipher.xorBytes(same, new int[0]));
        assertEquals("abcd" + (char) ('e' ^ 6) + (char) ('f' ^ 1) + (char) ('g' ^ 1) + "hi",
                AesCipher.xorDecode("abcdefghi"));
    }

    @Test
    public void failuresGiveNullInsteadOfThrowing() {
        assertNull(AesCipher.decrypt("", "0123456789abcdef", "0123456789abcdef"));
        assertNull(AesCipher.decryptLegacy(null, "0123456789abcdef"));
        // The transformation name is hidden, so the cipher cannot be had here: null, not a throw.
        assertNull(AesCipher.encrypt("text", "0123456789abcdef", "0123456789abcdef"));
        assertNull(AesCipher.decrypt("AAAA", "0123456789abcdef", "0123456789abcdef"));
    }
}
