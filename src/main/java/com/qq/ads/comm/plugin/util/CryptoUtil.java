package com.qq.ads.comm.plugin.util;

/**
 * The network's text cipher for stored config, over CryptoUtil2: text that cannot be decrypted or
 * encrypted gives null instead of an exception.
 */
public class CryptoUtil {
    public static String decryptString(String text) {
        try {
            return CryptoUtil2.decryptString(text);
        } catch (CryptoUtil2.DecryptException e) {
            return null;
        }
    }

    public static String encryptString(String text) {
        try {
            return CryptoUtil2.encryptString(text);
        } catch (CryptoUtil2.DecryptException e) {
            return null;
        }
    }
}
