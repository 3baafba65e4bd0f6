package com.volcengine.mobsecBiz.metasec.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;

import device.probe.PglConfig;
import ms.sdk.device.core.probe.Dispatcher;
import ms.sdk.device.core.probe.DisplayState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device info handlers, reached through the dispatcher once the security bridge is verified. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoRegistrarTest {

    @Before
    public void verify() {
        assertTrue(SecurityBridge.verify(RuntimeEnvironment.getApplication(), () -> new PglConfig("access-key")));
    }

    @Test
    public void verifyRegistersTheTokenAndTheHandlers() throws Throwable {
        assertEquals("access-key", SecurityBridge.getHandle("access-key").token.config.accessKey);
        assertNull(SecurityBridge.getHandle("other-key"));
        assertFalse(SecurityBridge.verify(RuntimeEnvironment.getApplication(), () -> new PglConfig(null)));
        String separator = decrypt_string.decrypt(new int[]{46769, 155});
        DisplayState.width = 1080;
        DisplayState.height = 2400;
        // The window service's hidden name is refused here, so the last known size is kept.
        assertEquals("1080" + separator + "2400", Dispatcher.dispatch(268435457, 0L, null, null));
    }

    @Test
    public void wifiFieldsFallBackToTheirDefaultsWhenTheHiddenMethodsFail() throws Throwable {
        String numberDefault = decrypt_string.decrypt(new int[]{15393, 17});
        String defaultValue = decrypt_string.decrypt(new int[]{2206, 240, 235, 242, 242});
        String separator = decrypt_string.decrypt(new int[]{43820, 119, 16, 13, 18, 113});
        String expected = (defaultValue + separator + defaultValue + separator + numberDefault + separator).trim();
        assertEquals(expected, Dispatcher.dispatch(268435464, 0L, null, null));
    }
}
