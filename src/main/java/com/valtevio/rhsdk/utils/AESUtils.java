/*
 * Encrypts and decrypts strings with AES, using the key string's UTF-8 bytes as the key and Base64
 * as the text form of ciphertext, so decrypt(encrypt(s, k), k) gives back s. Both methods catch
 * every exception and return a fixed fallback string instead of throwing.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description：aes 加解密
 */
public class AESUtils {
    /**
     * ECB with PKCS5 padding pads plaintext to a multiple of 16 bytes, so a 20-byte input becomes
     * 32 bytes of ciphertext; no IV is used.
     */
    private static String transformation = "AES/ECB/PKCS5Padding";

    /**
     * @description 加密
     */
    public static String encrypt(String sSrc, String sKey) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);

            // The key's UTF-8 length must be 16, 24 or 32 bytes for AES. Any other length makes
            // init throw, which ends in the fallback return.
            byte[] raw = sKey.getBytes(StandardCharsets.UTF_8);

            SecretKeySpec skeySpec = new SecretKeySpec(raw, decrypt_string.decrypt(new int[]{16411, 90, 94, 72}));

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            byte[] encrypted = cipher.doFinal(sSrc.getBytes(StandardCharsets.UTF_8));

            return Base64.encode(encrypted);

        } catch (Exception e) {
            e.printStackTrace();
            return decrypt_string.decrypt(new int[]{45461});
        }
    }

    /**
     * @description 解密
     */
    public static String decrypt(String sSrc, String sKey) {
        try {
            byte[] raw = sKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, decrypt_string.decrypt(new int[]{7876, 133, 129, 151}));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Malformed Base64, a wrong key or bad padding raise exceptions here or in doFinal and
            // land in the catch below.
            byte[] encrypted = Base64.decode(sSrc);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return decrypt_string.decrypt(new int[]{39354});
        }
    }
}
