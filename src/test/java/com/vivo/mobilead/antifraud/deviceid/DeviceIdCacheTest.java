package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdCacheTest {

    @Test
    public void aPersistedIdIsTheBestId() {
        // The file stores' places rest on hidden names the platform refuses; init opens the
        // stores before them and VivoAntiFraud carries on without the rest.
        VivoAntiFraud.init(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption("tag", "token", null));
        DeviceIdCache cache = DeviceIdCache.getInstance();
        cache.persist("device-1");
        cache.persist("");

        assertEquals("device-1", cache.getHashedId());
        assertEquals("device-1", cache.getBestId());

        // Another token opens another hashed store, which is still empty.
        VivoAntiFraud.init(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption("tag", "other", null));
        assertNotEquals("device-1", cache.getHashedId());
    }
}
