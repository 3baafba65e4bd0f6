/*
 * Hashes a string's bytes with a named MessageDigest algorithm and returns lowercase hex. md5()
 * and sha() differ only in the algorithm name passed to encrypt().
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 加密工具类
 */
public class EncryptUtils {
    public static String md5(String content) {
        return encrypt(content, decrypt_string.decrypt(new int[]{44569, 116, 125, 44}));
    }

    public static String sha(String content) {
        return encrypt(content, decrypt_string.decrypt(new int[]{15088, 131, 152, 145}));
    }


    /**
     * Null or blank content returns null. A null or blank algorithm falls back to defAlgorithm.
     * Any exception, such as an unknown algorithm or charset, is printed and null is returned.
     */
    private static String encrypt(String content, String algorithm) {
        String result = null;
        if (!(content == null || content.trim().length() == 0)) {
            //默认的加密算法
            String defAlgorithm = decrypt_string.decrypt(new int[]{21807, 98, 107, 26});
            MessageDigest md;
            try {
                md = MessageDigest.getInstance(algorithm == null
                        || algorithm.trim().length() == 0
                        ? defAlgorithm : algorithm);
                md.reset();
                md.update(content.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{58814, 235, 234, 248, 147, 134}))));
                return toHex(md.digest());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将字节数组转化为16进制字符串
     */
    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            // OR-ing with 0xFFFFFF00 always yields eight hex digits, and substring(6) keeps the
            // last two, e.g. 0x0a gives "ffffff0a" and then "0a".
            ret.append(Integer.toHexString((b & 0x000000FF) | 0xFFFFFF00).substring(6));
        }
        return ret.toString();
    }
}
