/*
 * Converts between byte arrays and hex text, and hands string encryption and decryption to
 * gdtadv.getobjresult with selectors 293 and 294. toHexString emits two characters per byte from a
 * 16-entry lookup string indexed by nibble, and fromHexString reverses this using CHAR_TO_NIBBLE.
 * The two static Cipher maps are shared class state that no shown method touches.
 */
package com.qq.e.comm.plugin.cache2;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Charsets;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import yaq.gdtadv;

class HexCodec {
    private static final HashMap<String, Cipher> cipherCacheA = new HashMap<String, Cipher>();
    private static final HashMap<String, Cipher> cipherCacheB = new HashMap<String, Cipher>();
    /**
     * Upper- and lower-case letters both map to 10–15. Any other character has no entry, so get
     * returns null and unboxing it in fromHexString throws NullPointerException.
     */
    private static final Map<Character, Byte> CHAR_TO_NIBBLE = new HashMap<Character, Byte>() {
        {
            // digits
            put('0', (byte) 0);
            put('1', (byte) 1);
            put('2', (byte) 2);
            put('3', (byte) 3);
            put('4', (byte) 4);
            put('5', (byte) 5);
            put('6', (byte) 6);
            put('7', (byte) 7);
            put('8', (byte) 8);
            put('9', (byte) 9);

            // upper
            put('A', (byte) 0xa);
            put('B', (byte) 0xb);
            put('C', (byte) 0xc);
            put('D', (byte) 0xd);
            put('E', (byte) 0xe);
            put('F', (byte) 0xf);

            // lower
            put('a', (byte) 0xa);
            put('b', (byte) 0xb);
            put('c', (byte) 0xc);
            put('d', (byte) 0xd);
            put('e', (byte) 0xe);
            put('f', (byte) 0xf);
        }
    };

    /**
     * The whole result comes from gdtadv.getobjresult with selector 293, cast to String.
     */
    static String encrypt(String input, String key) throws Exception {
        return (String)gdtadv.getobjresult(293, 1, input, key);
    }

    /**
     * A null or empty array returns a fixed string at once, without reaching the lookup loop.
     */
    private static String toHexString(byte[] b) {
        if (b == null || b.length == 0) {
            return decrypt_string.decrypt(new int[]{29573});
        }

        StringBuilder sb = new StringBuilder(b.length * 2);
		String hexDigits = decrypt_string.decrypt(new int[]{56775,247,246,245,244,243,242,241,240,255,254,134,133,132,131,130,129});
        for (byte aB : b) {
            // The mask drops the sign bits that >> copies in. Byte 0xAB (-85) gives -85 >> 4 = -6,
            // and -6 & 0xf = 10, then 0xAB & 0xf = 11.
            sb.append(hexDigits.charAt((aB >> 4) & 0xf));
            sb.append(hexDigits.charAt(aB & 0xf));
        }
        return sb.toString();
    }

    private static byte[] toBytes(String input) {
        // Encodes with the shared Charsets.charset, so results match other users of that charset.
        return input.getBytes(Charsets.charset);
    }

    /**
     * Mirrors encrypt, but uses selector 294.
     */
    static String decrypt(String input, String key) throws Exception {
        return (String)gdtadv.getobjresult(294, 1, input, key);
    }

    private static byte[] fromHexString(String s) {
        // Null or empty input gives null rather than an empty array.
        if (s == null || s.length() == 0) {
            return null;
        }

        if (s.length() % 2 != 0) {
			String msg = decrypt_string.decrypt(new int[]{32682,195,196,220,203,198,195,206,138,194,207,210,138,207,196,201,197,206,207,206,138,217,222,216,195,196,205});
            throw new IllegalArgumentException(msg);
        }

        // Two characters make one byte. For "1f", the result has length 1: b = 1 << 4 = 16, then
        // 16 | 15 = 31, stored as 0x1F.
        byte[] result = new byte[s.length() / 2];
        for (int i = 0, j = 0; i < result.length; i++, j += 2) {
            // high nibble from the first char, low nibble from the second
            int b = CHAR_TO_NIBBLE.get(s.charAt(j)) << 4;
            b |= CHAR_TO_NIBBLE.get(s.charAt(j + 1)) & 0xf;
            result[i] = (byte) b;
        }

        return result;
    }
}
