package com.bytedance.sdk.component.ci.digest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HexDigestTest {

    @Test
    public void bytesBecomeTwoLowerCaseHexDigitsEachWithinTheGivenRange() {
        byte[] bytes = {0x00, (byte) 0xAB, 0x7F, (byte) 0xFF, 0x10};
        assertEquals("00ab7fff10", HexDigest.toHex(bytes));
        assertEquals("ab7f", HexDigest.toHex(bytes, 1, 2));
        assertEquals("", HexDigest.toHex(new byte[0]));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void aRangePastTheEndIsRefused() {
        HexDigest.toHex(new byte[]{1, 2}, 1, 2);
    }

    @Test
    public void anEmptyOrMissingKeyHasNoDigest() {
        assertNull(HexDigest.digest(null));
        assertNull(HexDigest.digest(""));
    }
}
