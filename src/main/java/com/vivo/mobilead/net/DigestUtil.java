/*
 * Hashes the string's bytes (platform default charset) with the MessageDigest algorithm named by
 * decrypt_string.decrypt. Each digest byte becomes two hex characters, and the result is
 * lowercased.
 */
package com.vivo.mobilead.net;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    public static final String digestHex(String src) throws NoSuchAlgorithmException {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        byte[] srcBytes = src.getBytes();
        MessageDigest md = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{10365, 48, 57, 72}));
        md.update(srcBytes);
        byte[] resultBytes = md.digest();
        int len = resultBytes.length;
        char[] chars = new char[len * 2];
        int k = 0;

        for (int i = 0; i < len; ++i) {
            byte value = resultBytes[i];
            // The byte is sign-extended to an int, so the mask after >>> 4 is needed. For example,
            // byte 0xAB gives indexes 10 and 11, so "AB", which becomes "ab" after lowercasing.
            chars[k++] = hexDigits[value >>> 4 & 15];
            chars[k++] = hexDigits[value & 15];
        }

        return (new String(chars)).toLowerCase();
    }
}
