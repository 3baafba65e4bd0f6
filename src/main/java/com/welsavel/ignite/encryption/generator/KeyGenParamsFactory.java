/*
 * Supplies the parameters for generating an Android Keystore key used for both encryption and
 * decryption. The key has a fixed alias, one block mode and one padding scheme. It is returned
 * only on API 23 and above, and callers must handle the null returned on older devices.
 */
package com.welsavel.ignite.encryption.generator;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.Logger2;

import java.security.spec.AlgorithmParameterSpec;

public final class KeyGenParamsFactory {

    /**
     * Creates AlgorithmParameterSpec based on the Android API level it is running on.
     *
     * @return <code>android.security.keystore.KeyGenParameterSpec</code> instance
     * on Marshmallow and above, <code>null</code> otherwise
     */
    public final AlgorithmParameterSpec createKeySpec() {
        Logger2.debug(decrypt_string.decrypt(new int[]{4912, 21, 67, 16, 10, 16, 83, 66, 85, 81, 68, 85, 16, 67, 64, 85, 83, 67}), decrypt_string.decrypt(new int[]{5547, 224, 206, 210, 236, 206, 197, 206, 217, 202, 223, 196, 217, 248, 219, 206, 200, 232, 217, 206, 202, 223, 196, 217}));

        // KeyGenParameterSpec exists only from API 23, which is why the builder is used only
        // inside this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Turning randomized encryption off lets the cipher accept an IV supplied by the
            // caller when encrypting, instead of requiring the keystore to generate one.
            return new KeyGenParameterSpec.Builder(
                    decrypt_string.decrypt(new int[]{41199, 139, 155, 151, 176, 134, 136, 129, 134, 155, 138, 176, 156, 138, 157, 153, 134, 140, 138, 176, 156, 155, 128, 157, 142, 136, 138}),
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(decrypt_string.decrypt(new int[]{37702, 1, 5, 11}))
                    .setEncryptionPaddings(decrypt_string.decrypt(new int[]{24484, 234, 203, 244, 197, 192, 192, 205, 202, 195}))
                    .setRandomizedEncryptionRequired(false)
                    .build();
        }
        return null;
    }
}
