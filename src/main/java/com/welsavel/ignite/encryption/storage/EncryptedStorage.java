package com.welsavel.ignite.encryption.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.EventCode;
import com.welsavel.ignite.authenticator.events.EventDispatcher;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.authenticator.utils.events.EventErrorParams;
import com.welsavel.ignite.encryption.KeyStoreManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Utility class for storing encrypted data. Uses <code>KeyStoreManager</code> as a cipher
 */
public final class EncryptedStorage {

    public final SharedPreferences prefs;
    public final KeyStoreManager cipher;

    /**
     * MODE_PRIVATE limits the preferences file to this app. Each instance creates its own
     * KeyStoreManager.
     */
    public EncryptedStorage(Context context) {
        prefs = context
                .getSharedPreferences(decrypt_string.decrypt(new int[]{12609, 46, 37, 53, 30, 50, 53, 46, 51, 32, 38, 36}), Context.MODE_PRIVATE);
        cipher = new KeyStoreManager();
    }

    /**
     * Extracts value from secured storage.<br/> For <code>Android.M+</code> - extracts both
     * encrypted value and related Init Vector, decrypts secured value itself with
     * <code>KeyStoreManager</code>.
     * In case of {@link IOException}, {@link JSONException},
     * {@link InvalidAlgorithmParameterException}, {@link NoSuchAlgorithmException},
     * {@link NoSuchPaddingException}, {@link InvalidKeyException} errors or ANY RUNTIME error
     * reports an encryption failure event
     *
     * @return extracted plain text value or the default value for Android versions below M or for
     * errors cases
     */
    public final String loadValue() {
        // This default is returned below API 23, when nothing has been stored yet, and on any
        // failure.
        String value = decrypt_string.decrypt(new int[]{28652});

        // Below API 23 nothing is read. Only a warning is logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger2.warn(decrypt_string.decrypt(new int[]{49035, 200, 234, 229, 172, 255, 171, 249, 238, 255, 249, 226, 238, 253, 238, 171, 232, 234, 232, 227, 238, 239, 171, 239, 234, 255, 234, 171, 166, 171, 231, 228, 252, 171, 202, 229, 239, 249, 228, 226, 239, 171, 253, 238, 249, 248, 226, 228, 229}));

        } else {
            // The entry is the two-element JSON array written by saveValue. A null or empty entry
            // means nothing was saved yet, and the default is kept.
            String storedValue = prefs.getString(decrypt_string.decrypt(new int[]{620, 3, 8, 24}), null);
            if (!TextUtils.isEmpty(storedValue)) {
                try {
                    // A malformed entry, or one with fewer than two elements, throws JSONException
                    // here. The failure is reported and the default returned.
                    JSONArray tuple = new JSONArray(storedValue);
                    String ivValue = tuple.getString(0);
                    String encryptedValue = tuple.getString(1);

                    // The IV is kept as Base64 (DEFAULT flags), while the ciphertext goes to
                    // cipher.decrypt as a string. Invalid Base64 throws a runtime exception, which
                    // the generic catch below handles.
                    byte[] iv = Base64.decode(ivValue, Base64.DEFAULT);
                    value = cipher.decrypt(encryptedValue, iv);

                } catch (IOException | JSONException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                    EventDispatcher.reportEvent(
                            EventType.ENCRYPTION_EXCEPTION,
                            EventErrorParams.buildErrorParams(
                                    e,
                                    EventCode.FAILED_EXTRACT_ENCRYPTED_DATA));
                } catch (Exception e) {
                    // This catches every other exception, so loadValue never throws. Both branches
                    // report the same event code.
                    EventDispatcher.reportEvent(
                            EventType.ENCRYPTION_EXCEPTION,
                            EventErrorParams.buildErrorParams(
                                    e,
                                    EventCode.FAILED_EXTRACT_ENCRYPTED_DATA));
                }
            }
        }

        return value;
    }

    /**
     * Puts value to secured storage.<br/>For <code>Android.M+</code> - saves both encrypted value
     * and related Init Vector, encrypting the value itself with <code>KeyStoreManager</code>.
     * In case of {@link IOException},
     * {@link InvalidAlgorithmParameterException}, {@link NoSuchAlgorithmException},
     * {@link NoSuchPaddingException}, {@link InvalidKeyException} errors or ANY RUNTIME error
     * reports an encryption failure event
     *
     * @param value string value to store in the secured shared preferences
     */
    public final void saveValue(final String value) {
        // Below API 23 the value is dropped and only a warning is logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger2.warn(decrypt_string.decrypt(new int[]{54308, 115, 75, 74, 3, 80, 4, 71, 69, 71, 76, 65, 4, 9, 4, 72, 75, 83, 4, 101, 74, 64, 86, 75, 77, 64, 4, 82, 65, 86, 87, 77, 75, 74}));
            return;
        }
        try {
            Pair<String, String> encPair = cipher.encrypt(value);
            JSONArray jArray = new JSONArray();
            // Order matters: loadValue reads index 0 as the Base64 IV and index 1 as the
            // ciphertext. encPair.first must therefore be the IV.
            jArray.put(encPair.first).put(encPair.second);

            SharedPreferences.Editor editor = prefs.edit();
            // apply() updates the in-memory map at once and writes to disk later, so an immediate
            // loadValue sees the new entry.
            editor.putString(decrypt_string.decrypt(new int[]{49928, 103, 108, 124}), jArray.toString()).apply();
        } catch (IOException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            EventDispatcher.reportEvent(
                    EventType.ENCRYPTION_EXCEPTION,
                    EventErrorParams.buildErrorParams(
                            e,
                            EventCode.FAILED_STORE_ENCRYPTED_DATA));
        } catch (Exception e) {
            // On any failure the previously stored entry, if any, stays untouched.
            EventDispatcher.reportEvent(
                    EventType.ENCRYPTION_EXCEPTION,
                    EventErrorParams.buildErrorParams(
                            e,
                            EventCode.FAILED_STORE_ENCRYPTED_DATA));
        }
    }
}
