/*
 * Loads or creates a secret key in a platform key store and uses it to encrypt and decrypt strings
 * through Encryptor and CipherUtils. initKeyStore must run first: until it finds a SecretKey,
 * encryptor and cipherHolder stay null, so encrypt and decrypt return null instead of throwing.
 * Below API level 23 initKeyStore only logs, so both methods keep returning null on those devices.
 */
package com.welsavel.ignite.encryption;

import android.os.Build;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.encryption.generator.KeyGenParamsFactory;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * KeyStoreManager encrypts and decrypts data with a secret key kept in a key store.
 */

public final class KeyStoreManager {

    /**
     * Stays null until initKeyStore succeeds; it is set together with the two helper fields.
     */
    public SecretKey secretKey = null;
    public Encryptor encryptor;
    public CipherUtils cipherHolder;
    /**
     * Built when the manager is constructed, but used only when the key store has no key under the
     * alias yet.
     */
    public final AlgorithmParameterSpec keySpec = new KeyGenParamsFactory().createKeySpec();

    public final Pair<String, String> encrypt(final String data)
            throws IOException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // The encryptor instance only shows that initialization has happened; the static method
        // does the work with secretKey.
        return encryptor != null ?
                Encryptor.encrypt(secretKey, data) : null;
    }

    public final String decrypt(final String data, final byte[] initialVector)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IOException {
        // initialVector must be the raw IV bytes, meaning the Base64-decoded first element of
        // encrypt's pair, and data is the Base64 cipher text in the second element.
        return cipherHolder != null ?
                CipherUtils.decryptString(CipherUtils.createCipher(Cipher.DECRYPT_MODE, initialVector, secretKey), data) : null;
    }

    public final void initKeyStore()
            throws CertificateException, IOException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, UnrecoverableEntryException,
            KeyStoreException, NoSuchProviderException, NoSuchPaddingException,
            InvalidKeyException {
        final String TAG = decrypt_string.decrypt(new int[]{48134, 67, 104, 101, 116, 127, 118, 114, 111, 105, 104, 75, 103, 104, 103, 97, 99, 116});
        Logger2.log(decrypt_string.decrypt(new int[]{27033, 188, 234, 185, 163, 185, 240, 247, 240, 237}), new Object[]{TAG});
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger2.log(decrypt_string.decrypt(new int[]{56347, 62, 104, 59, 33, 59, 114, 117, 114, 111, 59, 125, 122, 114, 119, 126, 127, 59, 119, 116, 108, 59, 122, 117, 127, 105, 116, 114, 127, 59, 109, 126, 105, 104, 114, 116, 117}), new Object[]{TAG});
        } else {
            KeyStore keyStore;
            String provider = decrypt_string.decrypt(new int[]{63758, 79, 96, 106, 124, 97, 103, 106, 69, 107, 119, 93, 122, 97, 124, 107});
            keyStore = KeyStore.getInstance(provider);
            // A provider-backed key store takes no input stream, so it is loaded with null.
            keyStore.load(null);

            final String alias = decrypt_string.decrypt(new int[]{12498, 182, 166, 170, 141, 187, 181, 188, 187, 166, 183, 141, 161, 183, 160, 164, 187, 177, 183, 141, 161, 166, 189, 160, 179, 181, 183});

            // The key is generated only once; getKey below finds it only if keySpec stores it
            // under this same alias.
            if (!keyStore.containsAlias(alias)) {
                // Generate the key if it does not already exist
                KeyGenerator keyGenerator =
                        KeyGenerator.getInstance(decrypt_string.decrypt(new int[]{47795, 242, 246, 224}),
                                provider);
                keyGenerator.init(this.keySpec);
                keyGenerator.generateKey();
            }

            // If no entry is found or it is not a SecretKey, the fields are left unchanged, and
            // encrypt and decrypt keep returning null.
            final Key key = keyStore.getKey(alias, null);
            if (key instanceof SecretKey) {
                this.secretKey = (SecretKey) key;
                encryptor = new Encryptor();
                cipherHolder = new CipherUtils();
            }
        }
    }
}
