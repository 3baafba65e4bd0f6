/*
 * Encrypts a string with a caller-supplied secret key, using a cipher from CipherUtils set up with
 * GCM parameters and a 128-bit tag. Each call draws a fresh 12-byte IV, and the result is a pair
 * whose first element is the Base64 IV and whose second is the Base64 cipher text. Decrypting
 * needs that IV decoded back into bytes, together with the same key.
 */
package com.welsavel.ignite.encryption;

import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Encrypts text with a secret key; returns the encoded IV and cipher text.
 */

public final class Encryptor {

    public static Pair encrypt(
            final SecretKey key,
            final String data)
            throws IOException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException {
        final SecureRandom random = new SecureRandom();
        // A new random 12-byte IV is made on every call, so encrypting the same text twice yields
        // different output.
        final byte[] iv = random.generateSeed(12);
        final Cipher cipher = CipherUtils.createCipher(Cipher.ENCRYPT_MODE, iv, key);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        CipherOutputStream cipherOutputStream =
                new CipherOutputStream(outputStream, cipher);

        cipherOutputStream.write(data.getBytes(decrypt_string.decrypt(new int[]{31954, 135, 134, 148, 255, 234})));
        // Closing the cipher stream finishes the cipher, which writes the final block and the
        // authentication tag; reading the buffer before this would give incomplete cipher text.
        cipherOutputStream.close();

        byte[] cipherText = outputStream.toByteArray();
        outputStream.close();

        // Base64.DEFAULT inserts line breaks into longer output, so decoding must use a mode that
        // tolerates them.
        final String encodedCipherText = Base64.encodeToString(cipherText, Base64.DEFAULT);
        final String encodedIv = Base64.encodeToString(iv, Base64.DEFAULT);
        return new Pair<>(encodedIv, encodedCipherText);
    }
}
