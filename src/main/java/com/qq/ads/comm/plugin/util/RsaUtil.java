/*
 * Encrypts a string with a public key given as Base64 text of an X.509-encoded key and returns the
 * ciphertext as Base64 text. encrypt uses a key embedded in the code, while encryptWithKey takes
 * any key, and both go through rsaEncrypt. rsaEncrypt decodes the key, builds the cipher named by
 * a decrypted transformation string and encrypts the bytes in chunks whose outputs are joined.
 * Failures inside that step are logged, and an empty array is encoded in place of the result.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    public static String encrypt(String plainText) {
        // The embedded key is passed straight through; nothing is cached, so each call parses the
        // key again.
        return encryptWithKey(plainText, decrypt_string.decrypt(new int[]{39657, 164, 160, 160, 171, 160, 131, 168, 167, 171, 142, 130, 152, 129, 130, 128, 174, 208, 158, 217, 171, 168, 184, 172, 175, 168, 168, 166, 170, 168, 184, 209, 168, 164, 160, 160, 171, 170, 142, 162, 170, 168, 184, 172, 168, 158, 221, 216, 129, 167, 171, 153, 129, 158, 168, 159, 159, 166, 163, 220, 187, 156, 147, 152, 216, 228, 172, 176, 145, 132, 162, 177, 164, 129, 219, 138, 187, 157, 145, 156, 208, 187, 154, 179, 162, 138, 172, 165, 140, 147, 153, 163, 129, 131, 176, 171, 216, 160, 143, 152, 129, 172, 208, 155, 171, 163, 175, 165, 219, 142, 145, 130, 222, 138, 139, 208, 174, 155, 147, 156, 136, 140, 156, 130, 177, 168, 165, 220, 156, 168, 228, 218, 157, 176, 172, 139, 179, 209, 152, 218, 134, 187, 172, 219, 143, 136, 187, 132, 133, 154, 170, 171, 144, 130, 157, 138, 143, 189, 223, 209, 135, 142, 154, 189, 130, 219, 136, 155, 152, 171, 140, 158, 171, 158, 138, 139, 142, 138, 131, 168, 185, 157, 198, 134, 135, 144, 186, 153, 154, 143, 208, 158, 162, 188, 142, 228, 172, 129, 155, 190, 134, 140, 187, 208, 219, 171, 185, 167, 170, 136, 191, 172, 190, 153, 171, 173, 152, 162, 138, 160, 142, 174, 173, 155, 198, 190, 221, 133, 153, 188, 209, 129, 132, 176, 208, 173, 176, 155, 159, 217, 171, 164, 209, 152, 153, 175, 176, 176, 173, 135, 155, 194, 168, 138, 155, 142, 187, 172, 139, 221, 228, 159, 185, 152, 194, 171, 217, 223, 174, 188, 158, 189, 165, 191, 129, 198, 167, 168, 168, 221, 168, 143, 139, 222, 187, 216, 141, 173, 153, 145, 156, 177, 189, 219, 170, 164, 143, 177, 198, 219, 159, 185, 142, 190, 190, 194, 174, 128, 152, 168, 133, 209, 139, 216, 184, 219, 170, 131, 174, 190, 165, 223, 185, 188, 198, 228, 132, 138, 131, 163, 188, 158, 186, 144, 138, 141, 154, 134, 187, 155, 194, 129, 191, 131, 160, 166, 164, 160, 132, 167, 153, 173, 141, 209, 132, 166, 167, 223, 147, 185, 154, 172, 138, 138, 163, 164, 170, 198, 194, 154, 155, 138, 187, 189, 131, 179, 135, 222, 209, 147, 167, 157, 173, 140, 164, 157, 176, 128, 166, 157, 228, 173, 158, 160, 173, 168, 184, 168, 171}));
    }

    public static String encryptWithKey(String plainText, String publicKey) {
        // A null plainText throws here, outside the try, so that failure does reach the caller;
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] bytes = plainText.getBytes();
        // Starting from an empty array means any failure in rsaEncrypt yields an empty string.
        byte[] encrypted = new byte[0];
        try {
            encrypted = rsaEncrypt(bytes, publicKey);
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{61448, 90, 123, 105, 40, 109, 102, 107, 122, 113, 120, 124, 40, 109, 102, 107, 103, 125, 102, 124, 109, 122, 40, 109, 122, 122, 103, 122, 50, 40}) + e.getMessage(), new Object[0]);
        }
        // With Base64.NO_WRAP the result has no line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static byte[] rsaEncrypt(byte[] data, String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        // The key factory, key and cipher are created anew on every call.
        PublicKey generatePublic = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{25170, 0, 1, 19})).generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher instance = Cipher.getInstance(decrypt_string.decrypt(new int[]{61271, 5, 4, 22, 120, 18, 20, 21, 120, 7, 28, 20, 4, 102, 7, 54, 51, 51, 62, 57, 48}));
        instance.init(Cipher.ENCRYPT_MODE, generatePublic);
        int length = data.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int offset = 0;
        int chunkCount = 0;
        // Encrypt the input in blocks of at most 245 bytes
        while (true) {
            int remaining = length - offset;
            // Empty input ends the loop at once and returns an empty array without calling
            // doFinal.
            if (remaining <= 0) {
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                return byteArray;
            }
            // A 600-byte input is encrypted as bytes 0 to 244, 245 to 489, then the remaining 110,
            // and the three outputs are written in that order.
            byte[] doFinal = remaining > 245 ? instance.doFinal(data, offset, 245) : instance.doFinal(data, offset, remaining);
            byteArrayOutputStream.write(doFinal, 0, doFinal.length);
            chunkCount++;
            // The offset is derived from the chunk count; this matches adding the chunk length
            // because every chunk but the last is 245 bytes.
            offset = chunkCount * 245;
        }
    }
}
