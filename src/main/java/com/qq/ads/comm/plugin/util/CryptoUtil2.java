/*
 * Holds cipher setup for encryption and decryption: a transformation string and key data built at
 * class load, plus Cipher objects kept per thread. Each thread initializes its own Cipher on first
 * use instead of sharing one. The public and private operations all forward to gdtadv.getobjresult
 * or getVresult with an operation number and their arguments, and cast the returned object. Errors
 * are represented by the checked EncryptException and DecryptException types.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import yaq.gdtadv;

public class CryptoUtil2 {
    private static final byte[] keyBytes;
    /**
     * Ciphers are kept per thread because a Cipher holds state between calls; each thread's first
     * get() builds and initializes its own instance.
     */
    private static final ThreadLocal<Cipher> encryptCipher;
    private static final ThreadLocal<Cipher> decryptCipher;
    public static final String transformation;
    public static final byte[] keyData;

    private static class EncryptException extends Exception {
        public EncryptException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Builds a decrypt-mode cipher on a thread's first get(). A setup error is passed to
     * logCryptoError with false and the thread's value becomes null, and that null stays because
     * ThreadLocal does not call initialValue again.
     */
    private static class DecryptCipherThreadLocal extends ThreadLocal<Cipher> {
        @Override
        protected Cipher initialValue() {
            try {
                Cipher cipher = Cipher.getInstance(CryptoUtil2.transformation);
                byte[] key = CryptoUtil2.loadKey();
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{37812, 245, 241, 231}));
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                return cipher;
            } catch (Exception e) {
                CryptoUtil2.logCryptoError(false, 1, e);
                return null;
            }
        }
    }

    public static class DecryptException extends Exception {
        public DecryptException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    static {
        PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{1094, 53, 54, 39}), 0);
        keyBytes = new byte[]{0, 0};
        // This is the encrypt-mode counterpart, which logs setup errors with true.
        encryptCipher = new ThreadLocal<Cipher>() {
            @Override
            protected Cipher initialValue() {
                try {
                    Cipher cipher = Cipher.getInstance(CryptoUtil2.transformation);
                    byte[] key = CryptoUtil2.loadKey();
                    SecretKeySpec secretKeySpec = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{13434, 59, 63, 41}));
                    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
                    return cipher;
                } catch (Exception e) {
                    CryptoUtil2.logCryptoError(true, 1, e);
                    return null;
                }
            }
        };
        decryptCipher = new DecryptCipherThreadLocal();
        // transformation is assigned after both ThreadLocals are created. This works only because
        // initialValue reads it at a thread's first get(), which happens after class
        // initialization completes.
        transformation = String.format(decrypt_string.decrypt(new int[]{48371, 178, 182, 160, 220, 214, 128, 220, 163, 184, 176, 160, 196, 163, 146, 151, 151, 154, 157, 148}), decrypt_string.decrypt(new int[]{5847, 146, 148, 149}));
        // Flag 0 is Base64.DEFAULT, so the decoded string is read as standard Base64.
        keyData = Base64.decode(decrypt_string.decrypt(new int[]{44063, 43, 82, 44, 79, 111, 74, 92, 43, 73, 106, 46, 106, 82, 111, 52, 70, 47, 82, 103, 123, 52, 105, 121, 124, 41, 105, 43, 120, 120, 85, 94, 86, 81, 121, 120, 75, 115, 87, 40, 43, 111, 118, 108, 34}), 0);
    }

    /**
     * Each operation below returns whatever the call yields for its operation number, cast to
     * String or byte[]. A result of any other type would throw ClassCastException.
     */
    public static String decryptString(String str) throws DecryptException {
        return (String) gdtadv.getobjresult(398, 1, str);
    }

    private static byte[] encryptBytes(byte[] data) throws EncryptException {
        return (byte[]) gdtadv.getobjresult(401, 1, data);
    }

    public static String encryptString(String str) throws DecryptException {
        return (String) gdtadv.getobjresult(402, 1, str);
    }

    /**
     * The boolean records whether the failing cipher was being set up for encryption or for
     * decryption.
     */
    private static void logCryptoError(boolean encrypt, int i, Exception exc) {
        gdtadv.getVresult(403, 1, Boolean.valueOf(encrypt), i, exc);
    }

    private static byte[] loadKey() {
        return (byte[]) gdtadv.getobjresult(404, 1);
    }

    private static byte[] decryptBytesInternal(byte[] data) throws EncryptException {
        return (byte[]) gdtadv.getobjresult(405, 1, data);
    }

    public static byte[] decryptBytes(byte[] data) throws DecryptException {
        return (byte[]) gdtadv.getobjresult(406, 1, data);
    }

    public static byte[] decryptPayload(byte[] data) throws DecryptException {
        return (byte[]) gdtadv.getobjresult(407, 1, data);
    }

    private static byte[] encryptPayload(byte[] data) {
        return (byte[]) gdtadv.getobjresult(408, 1, data);
    }

    private static byte[] signBytes(byte[] data) {
        return (byte[]) gdtadv.getobjresult(409, 1, data);
    }
}
