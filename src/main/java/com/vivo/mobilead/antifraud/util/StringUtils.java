/*
 * Groups string helpers: null and empty checks, byte inversion, hex conversion, random lowercase
 * letters and a time-based id. The public decodeHexString parses hex into bytes with hexToBytes
 * and flips every bit with invertBytes. invertedHexEncode does the same two operations in the
 * opposite order, flipping the bytes first and then writing them as hex. Because flipping the bits
 * twice restores a byte, the two methods are inverses as far as their hex digits agree.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Locale;
import java.util.Random;

public final class StringUtils {
    private static String invertedHexEncode(String text) {
        byte[] inverted = invertBytes(text.getBytes());
        StringBuilder hex = new StringBuilder(inverted.length * 2);
        for (byte b : inverted) {
            int v = b;
            // Maps a signed byte to 0–255, for example -1 becomes 255.
            while (v < 0) {
                v += 256;
            }
            // Integer.toString gives a single digit below 16, so a fixed prefix is appended first
            // to keep each byte's output aligned.
            if (v < 16) {
                hex.append(decrypt_string.decrypt(new int[]{41960, 216}));
            }
            hex.append(Integer.toString(v, 16));
        }
        return hex.toString();
    }

    private static byte[] hexToBytes(String hexString) {
        byte[] bytes = hexString.getBytes();
        byte[] result = new byte[bytes.length / 2];
        // Needs an even-length input: for odd lengths the final two-character slice runs past the
        // end and throws, and non-hex pairs throw NumberFormatException; "1f" gives 31.
        for (int i = 0; i < bytes.length; i += 2) {
            String item = new String(bytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(item, 16);
        }
        return result;
    }

    private static boolean isBlank(String text) {
        // Null and whitespace-only input both count as blank, because trimOrNull keeps null and
        // trim reduces "  " to a string of length zero.
        return isEmpty(trimOrNull(text));
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    private static String randomLetters(int count) {
        char[] letters = new char[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // nextInt(26) yields 0–25, and adding 97 maps that to 'a'–'z'.
            letters[i] = (char) (random.nextInt(26) + 97);
        }
        return new String(letters);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // Parses a hex string and inverts every byte of the result.
    public static String decodeHexString(String hexString) {
        return new String(invertBytes(hexToBytes(hexString)));
    }

    private static boolean isNotBlank(String text) {
        return !isEmpty(trimOrNull(text));
    }

    private static String trimOrNull(String text) {
        return text == null ? null : text.trim();
    }

    private static byte[] invertBytes(byte[] bytes) {
        byte[] inverted = new byte[bytes.length];
        for (int i = 0; i < inverted.length; i++) {
            // Writes into a new array so the input stays unchanged; for example 0x0F becomes 0xF0.
            inverted[i] = (byte) ~bytes[i];
        }
        return inverted;
    }

    public static String generateTimestampId() {
        // Combines the current epoch milliseconds with a random number from 0 to 99999, formatted
        // under Locale.CHINA.
        return String.format(Locale.CHINA, decrypt_string.decrypt(new int[]{11698, 151, 214, 159, 151, 130, 135, 214}), System.currentTimeMillis(), new Random().nextInt(100000));
    }

    private static String nullToEmpty(String text) {
        return text == null ? decrypt_string.decrypt(new int[]{33806}) : text;
    }

    private static String bytesToHex(byte[] bytes) {
        // Each byte needs at most two hex characters, so the capacity is twice the length.
        StringBuilder hex = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) {
            int v = b;
            while (v < 0) {
                v += 256;
            }
            if (v < 16) {
                hex.append(decrypt_string.decrypt(new int[]{24628, 4}));
            }
            hex.append(Integer.toString(v, 16));
        }
        return hex.toString();
    }

    public static boolean isEqual(String a, String b) {
        // TextUtils.equals is null-tolerant: two nulls are equal, and one null is unequal to any
        // string.
        return TextUtils.equals(a, b);
    }
}
