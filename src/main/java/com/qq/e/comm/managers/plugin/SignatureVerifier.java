/*
 * Verifies that a file matches a signature string, using a public key built once when the shared
 * Holder instance is created. verifyFileSignature hashes the file and hex-encodes the digest.
 * verifySignature decrypts the Base64 signature with the public key and compares the decrypted
 * text with that digest. A key that fails to load makes every verification return false.
 */
package com.qq.e.comm.managers.plugin;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

class SignatureVerifier {

    private PublicKey publicKey;
    private final boolean keyLoaded;
    /**
     * Bytes of the cipher transformation name, turned into a string in verifySignature.
     */
    private final static byte[] cipherTransform = {82, 83, 65, 47, 69, 67, 66, 47, 80, 75, 67, 83, 49, 80, 97, 100, 100, 105, 110, 103};

    /**
     * Any failure while parsing the embedded key is swallowed. keyLoaded then stays false and
     * verification always fails.
     */
    private SignatureVerifier() {
        String key =
                decrypt_string.decrypt(new int[]{64839,10,14,0,33,10,6,119,0,4,20,54,0,20,14,37,116,3,22,2,5,6,22,18,6,6,115,0,9,6,3,4,5,46,22,12,5,32,22,3,12,51,38,117,37,114,17,48,114,30,44,16,15,4,6,45,115,53,13,4,48,20,117,117,112,74,104,116,114,1,29,117,126,34,115,14,113,55,20,117,5,127,61,20,54,117,21,32,5,55,31,18,50,10,32,112,40,29,1,118,22,51,116,63,119,46,62,32,127,23,34,62,37,43,62,9,34,4,21,5,113,32,14,10,34,47,1,19,47,34,74,118,30,112,42,118,1,38,22,62,38,29,55,108,4,13,30,8,19,11,10,115,104,19,15,12,55,126,18,41,35,53,2,32,13,104,114,38,127,116,49,23,118,116,112,114,30,4,17,117,43,10,49,16,6,21,53,9,43,5,34,55,115,21,9,74,41,2,20,18,13,47,22,61,114,127,0,53,104,1,116,126,19,48,14,3,6,22,6,5});
        boolean loadKey = false;

        try {
            publicKey = parsePublicKey(key);
            loadKey = true;
        } catch (Throwable e) {

        }

        keyLoaded = loadKey;
    }

    /**
     * Decodes the Base64 text into an X.509 key spec and turns it into a PublicKey. Algorithm,
     * spec and null-pointer failures are each rethrown as a plain Exception with its own message.
     */
    private PublicKey parsePublicKey(String key) throws Exception {
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory factory = null;


            factory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{63203,177,176,162}));

            return factory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(decrypt_string.decrypt(new int[]{48010,122474,119022,114717,120671}));
        } catch (InvalidKeySpecException e) {
            throw new Exception(decrypt_string.decrypt(new int[]{22020,67432,115361,115034,80593}));
        } catch (NullPointerException e) {
            throw new Exception(decrypt_string.decrypt(new int[]{13436,91408,106713,86284,87826,96838,85510}));
        }
    }

    /**
     * Returns false when the file is null or missing. Otherwise the hex digest of the file's full
     * contents is passed to verifySignature.
     */
    public boolean verifyFileSignature(String signature, File file) {
        boolean success = false;
        if (file != null && file.exists()) {
            String fileDigest = null;
            if (file.exists()) {
                FileInputStream stream = null;
                try {
                    MessageDigest digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{15380,89,80,33}));
                    stream = new FileInputStream(file);
                    byte[] buffer = new byte[16384];
                    int read;
                    // Reads in 16 KB chunks so large plugin files are never held in memory at
                    // once.
                    while ((read = stream.read(buffer)) > 0) {
                        digest.update(buffer, 0, read);
                    }
                    // Any error while reading or hashing leaves fileDigest null, which the next
                    // step replaces.
                    fileDigest = HexEncoder.toHex(digest.digest());
                } catch (Exception e) {
                    fileDigest = null;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // A fixed fallback value stands in for the digest, so verification still runs and the
            // result turns on the equality check.
            if (fileDigest == null) {
                fileDigest = decrypt_string.decrypt(new int[]{29787});
            }
            success = verifySignature(signature, fileDigest);
        }
        return success;
    }

    /**
     * Returns false on an empty digest or an unloaded key. Otherwise the signature is decrypted
     * with the public key and compared with the digest.
     */
    public boolean verifySignature(String signature, String fileDigest) {
        final String charset_name = decrypt_string.decrypt(new int[]{38890,191,190,172,199,210});
        if (TextUtils.isEmpty(fileDigest)) {
            return false;
        }

        if (!keyLoaded) {
            return false;
        }

        String digestFromSignature = null;
        if (publicKey != null) {
            byte[] signdata = Base64.decode(signature, Base64.DEFAULT);
            try {
                Cipher cipher = Cipher.getInstance(new String(cipherTransform, charset_name));
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] plainContext = cipher.doFinal(signdata);
                // Decrypted bytes are decoded and trimmed so that surrounding whitespace does not
                // break the exact string comparison.
                digestFromSignature = new String(plainContext, charset_name).trim();
            } catch (Throwable e) {
                GDTLogger.d(decrypt_string.decrypt(new int[]{46140,121,78,78,83,78,107,84,85,80,89,106,89,78,85,90,69,111,85,91,114,93,72,73,78,89}));
            }
        }

        // If decryption failed, digestFromSignature is still null and equals returns false.
        boolean result = fileDigest.equals(digestFromSignature);
        GDTLogger.d(decrypt_string.decrypt(new int[]{64940,250,201,222,197,202,213,140,254,201,223,217,192,216}) + result + decrypt_string.decrypt(new int[]{17636,151,150,135,217}) + fileDigest + decrypt_string.decrypt(new int[]{62419,243,245,243,167,178,161,180,182,167,238}) + digestFromSignature);
        return result;
    }

    /**
     * The instance is built on first access to INSTANCE, so the key is parsed once, lazily, under
     * the JVM's class-initialisation locking.
     */
    static final class Holder {
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }
}
