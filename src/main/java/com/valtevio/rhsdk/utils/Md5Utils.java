/*
 * Hashes a string's bytes in the platform default charset and builds a hex string byte by byte.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5加密工具类
 */
public class Md5Utils {

    public static String md5Summary(String password) {
        String algorithm = decrypt_string.decrypt(new int[]{27182, 67, 74, 27});
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bs = md.digest(password.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : bs) {
                String hex = Integer.toHexString(b & 0xff);
                // toHexString drops leading zeros, e.g. 0x0a becomes "a", so single-digit values
                // get a decrypted prefix first.
                if (1 == hex.length()) {
                    sb.append(decrypt_string.decrypt(new int[]{51678, 238}));
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the algorithm is unavailable. A null password throws instead, since
        // only NoSuchAlgorithmException is caught.
        return decrypt_string.decrypt(new int[]{32485});
    }


}
