package com.welsavel.ignite.encryption;

import android.util.Base64;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Utility class for Cipher.
 */

public final class CipherUtils {

    /**
     * Decrypts the string into plain text.
     *
     * @param cipher cipher to be used.
     * @param data   string to be decrypt.
     * @return decrypted string.
     * @throws IOException if an I/O error occurs.
     */
    public static String decryptString(final Cipher cipher,
                                final String data) throws IOException {
        // Base64.decode throws IllegalArgumentException on malformed input. Empty input decodes to
        // an empty string.
        final ByteArrayInputStream memStream =
                new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
        // The stream decrypts as it is read. The cipher must already be initialised in decrypt
        // mode with the IV used when encrypting.
        final CipherInputStream cis = new CipherInputStream(memStream, cipher);
        final List<Byte> bytes = new ArrayList<>();
        int b;

        // Reads one byte at a time until end of stream. Any I/O failure during decryption is
        // thrown as IOException.
        while ((b = cis.read()) != -1) {
            bytes.add((byte) b);
        }

        // Copies the boxed bytes into a primitive array so they can be turned into a String.
        byte[] byteArray = new byte[bytes.size()];

        for (int i = 0; i < bytes.size(); i++) {
            byteArray[i] = bytes.get(i);
        }

        return new String(byteArray, decrypt_string.decrypt(new int[]{11691, 254, 255, 237, 134, 147}));
    }

    /**
     * @param opMode operation mode: ENCRYPT_MODE of DECRYPT_MODE
     * @param iv     initial vector
     * @param key    key to encrypt/decrypt the data.
     * @return Cipher.
     * @throws NoSuchPaddingException             if transformation contains a padding scheme that
     *                                            is not available
     * @throws NoSuchAlgorithmException           if transformation is null, empty, in an invalid
     *                                            format, or if no Provider supports a
     *                                            CipherSpi implementation for the specified
     *                                            algorith
     * @throws InvalidAlgorithmParameterException if the given algorithm parameter is inappropriate
     *                                            for this cipher, or this cipher requires a set
     *                                            of algorithm parameters and params is null.
     * @throws InvalidKeyException                if the given key is inappropriate for initializing
     *                                            this cipher, or its keysize exceeds the
     *                                            maximum allowable keysize (as determined from
     *                                            the configured jurisdiction policy files).
     */
    public static Cipher createCipher(final int opMode,
                                      final byte[] iv,
                                      final SecretKey key)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        // The transformation must accept a GCMParameterSpec, or init below throws
        // InvalidAlgorithmParameterException.
        final Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{33737, 136, 140, 154, 230, 142, 138, 132, 230, 135, 166, 153, 168, 173, 173, 160, 167, 174}));
        // The authentication tag is 128 bits. The same IV must be passed here when decrypting as
        // when encrypting.
        cipher.init(opMode, key, new GCMParameterSpec(128, iv));
        return cipher;
    }
}
