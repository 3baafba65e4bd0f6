package com.welsavel.ignite.encryption.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.EventDispatcher;
import com.welsavel.ignite.authenticator.events.EventListener2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The encrypted storage. Its key store and cipher are named by hidden strings that the platform
 * refuses, so the key never comes up: what is tested is what the storage does around it.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedStorageTest {
    private static final String KEY = decrypt_string.decrypt(new int[]{620, 3, 8, 24});

    @Test
    public void withoutAKeyNothingIsStoredAndBadEntriesGiveTheDefault() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EncryptedStorage storage = new EncryptedStorage(context);
        EventDispatcher.setListener(new EventListener2() { });
        try {
            storage.cipher.initKeyStore();
        } catch (Exception refused) {
            // the hidden key store name is not one the platform has
        }
        assertNull(storage.cipher.secretKey);

        storage.saveValue("token");
        assertFalse(storage.prefs.contains(KEY));
        assertEquals("", storage.loadValue());

        storage.prefs.edit().putString(KEY, "[\"only-iv\"]").commit();
        assertEquals("", storage.loadValue());
        storage.prefs.edit().putString(KEY, "[\"AAAA\", \"BBBB\"]").commit();
        assertNull(storage.loadValue());
        EventDispatcher.setListener(null);
    }
}
