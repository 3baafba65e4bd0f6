/*
 * Turns a byte array into a string by writing two table entries per byte, high nibble first.
 * Digests computed elsewhere in this package pass through it before they are compared or appended
 * to names.
 */
package com.qq.e.comm.managers.plugin;

import com.common.decrypt_string;

class HexEncoder {

    /**
     * Sixteen entries indexed by a nibble value from 0 to 15. toHex indexes up to 15, so the table
     * must keep exactly this length.
     */
    private static final String[] HEX_DIGITS = new String[]{
            decrypt_string.decrypt(new int[]{63375,191}), decrypt_string.decrypt(new int[]{10211,210}), decrypt_string.decrypt(new int[]{61540,86}),
            decrypt_string.decrypt(new int[]{60525,94}), decrypt_string.decrypt(new int[]{271,59}), decrypt_string.decrypt(new int[]{41109,160}), decrypt_string.decrypt(new int[]{32853,99}),
            decrypt_string.decrypt(new int[]{50830,185}), decrypt_string.decrypt(new int[]{33248,216}), decrypt_string.decrypt(new int[]{446,135}), decrypt_string.decrypt(new int[]{14931,50}),
            decrypt_string.decrypt(new int[]{19705,155}), decrypt_string.decrypt(new int[]{25863,100}), decrypt_string.decrypt(new int[]{24693,17}), decrypt_string.decrypt(new int[]{54866,55}),
            decrypt_string.decrypt(new int[]{50113,167})};

    /**
     * Maps every byte to two entries of the digit table.
     *
     * @param bytes byte[]
     * @return String
     */
    public static String toHex(final byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; for example -1
            // becomes 255.
            short _byte = bytes[i];
            if (_byte < 0) {
                _byte += 256;
            }
            // For 255, d1 = 15 and d2 = 15; for 10, d1 = 0 and d2 = 10. Every byte yields two
            // entries, and an empty array yields an empty string.
            int d1 = _byte / 16;
            int d2 = _byte % 16;
            buf.append(HEX_DIGITS[d1] + HEX_DIGITS[d2]);
        }
        return buf.toString();
    }
}
