package com.ss.android.socialbase.appdownloader.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings values arrive as Base64 of the text XORed with the key.
 */
@RunWith(RobolectricTestRunner.class)
public class ResolveExceptionTest {

    private static String encode(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Test
    public void decodesWithTheRepeatingKeyAndRefusesWhatIsNotBase64() {
        assertEquals("com.example.market", ResolveException.decode(encode("com.example.market", "k3y"), "k3y"));
        assertEquals("plain", ResolveException.decodeValue(Base64.encodeToString("plain".getBytes(), Base64.NO_WRAP)));
        assertNull(ResolveException.decode("", "k3y"));
        assertNull(ResolveException.decode("a", "k3y"));
    }
}
