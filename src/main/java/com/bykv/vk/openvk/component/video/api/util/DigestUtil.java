/*
 * Hashes strings with one MessageDigest created when the class loads and returns the digest as
 * upper-case hex. The algorithm and charset names come from decoded strings. If the algorithm is
 * unavailable the digest stays null, and every hashString call then returns a fixed decoded string
 * instead of a hash.
 */
package com.bykv.vk.openvk.component.video.api.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    private static final MessageDigest digest;

    /**
     * NoSuchAlgorithmException is swallowed so class loading never fails. A null result then marks
     * hashing as unavailable.
     */
    private static MessageDigest createDigest() {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{}));
        } catch (NoSuchAlgorithmException e) {
        }
        return messageDigest;
    }

    static {
        digest = createDigest();
    }

    private DigestUtil() {
    }

    public static String hashString(String input) {
        MessageDigest messageDigest = digest;
        if (messageDigest == null || TextUtils.isEmpty(input)) {
            return decrypt_string.decrypt(new int[]{});
        }
        byte[] bytes = input.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{})));
        // The single instance is shared by all callers and MessageDigest is not thread-safe, so
        // digest() runs under the class lock. digest() also resets the instance for the next call.
        synchronized (DigestUtil.class) {
            bytes = messageDigest.digest(bytes);
        }
        input = toHex(bytes);
        return input;
    }

    private static final char[] hexDigits = new char[]{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    public static String toHex(byte[] bytes) {
        // Check invalid bytes.
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        // cycleCount advances by two per byte, so the buffer, sized bytes.length * 2, is filled
        // exactly.
        char[] buffer = new char[bytes.length << 1];
        int cycleCount = 0;

        // Two upper-case hex digits per byte, high nibble first.
        for (byte b : bytes) {
            int index = cycleCount + 1;
            char[] chars = hexDigits;
            // Masking before the shift drops the sign bits a negative byte gains when promoted to
            // int. Example: byte -1 becomes int -1, -1 & 0xf0 is 0xF0, and >> 4 gives index 15,
            // which is 'F'.
            buffer[cycleCount] = chars[(b & 0xf0) >> 4];
            cycleCount = index + 1;
            buffer[index] = chars[b & 0xf];
        }

        return new String(buffer);
    }
}
