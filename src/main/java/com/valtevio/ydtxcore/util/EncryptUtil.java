/*
 * Hashes a string with a MessageDigest algorithm whose name comes from decrypt_string.decrypt and
 * returns the digest as lowercase hex. md5 and sha differ only in the algorithm name they pass;
 * encrypt does the hashing and hex formats the digest bytes.
 */
package com.valtevio.ydtxcore.util;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 加密工具类
 *
 */
public class EncryptUtil {

    public static String md5(String content) {
        return encrypt(content, decrypt_string.decrypt(new int[]{60677, 104, 97, 48}));
    }

    public static String sha(String content) {
        return encrypt(content, decrypt_string.decrypt(new int[]{50490, 73, 82, 91}));
    }

    private static String encrypt(String content, String algorithm) {
        String result = null;

        // Null or blank content skips hashing and returns null; a null or blank algorithm falls
        // back to a decoded default name.
        if (null == content || content.trim().length() == 0) {
            return result;
        }

        if (null == algorithm || algorithm.trim().length() == 0) {
            algorithm = decrypt_string.decrypt(new int[]{29139, 158, 151, 230});
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.reset();

            final String CHARSET = decrypt_string.decrypt(new int[]{60346, 239, 238, 252, 151, 130});
            messageDigest.update(content.getBytes(Charset.forName(CHARSET)));

            result = hex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String hex(byte[] array) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < array.length; ++i) {
            // The & 0xFF removes sign extension, and OR-ing 0x100 forces three hex digits so
            // substring(1, 3) keeps a leading zero; byte 0x0A gives "10a" and then "0a".
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
        }

        return sb.toString();
    }

}
