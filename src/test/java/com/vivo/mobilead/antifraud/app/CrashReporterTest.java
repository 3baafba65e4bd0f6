package com.vivo.mobilead.antifraud.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReporterTest {

    @Test
    public void aCrashIsReportedAndThenHandedToTheEarlierHandler() {
        final Throwable[] seen = new Throwable[1];
        Thread.UncaughtExceptionHandler earlier = (t, e) -> seen[0] = e;
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(earlier);
        try {
            VivoAntiFraud.init(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption("app-1", "key-1", null));
            VivoAntiFraud.init(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption("app-1", "key-1", null));
            IllegalStateException crash = new IllegalStateException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, seen[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void aCrashReportCarriesTheDeviceIdAndTheEncryptedStackTrace() throws Exception {
        VivoAntiFraud.init(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption("app-1", "key-1", null));
        String report = CrashReporter.getInstance().reportError(new IllegalStateException("boom"));

        JSONObject json = new JSONObject(report);
        String deviceId = DeviceIdCache.getInstance().getBestId();
        boolean hasDeviceId = false;
        String payload = null;
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            Object value = json.get(it.next());
            if (value.equals(deviceId)) hasDeviceId = true;
            if (value instanceof String && ((String) value).length() > 100) payload = (String) value;
        }
        assertTrue(hasDeviceId);

        byte[] key = Arrays.copyOf(MessageDigest.getInstance("MD5").digest("key-1".getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        JSONObject request = new JSONObject(new String(cipher.doFinal(Base64.decode(payload, Base64.NO_WRAP)), "UTF-8"));
        assertTrue(request.getString("stackTrace").contains("boom"));
        assertEquals("app-1", request.getString("appId"));
    }
}
