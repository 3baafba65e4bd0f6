package com.volcengine.mobsecBiz.metasec.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;

import ms.sdk.device.core.probe.ContextHolder;
import ms.sdk.device.core.probe.Dispatcher;
import ms.sdk.device.core.probe.DisplayState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device info handlers, reached through the dispatcher as the security library asks for them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoRegistrarTest {

    @Before
    public void register() {
        ContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        DeviceInfoRegistrar.registerProviders();
    }

    @Test
    public void displaySizeIsReadOrTheLastSizeKept() throws Throwable {
        String separator = decrypt_string.decrypt(new int[]{46769, 155});
        DisplayState.width = 1080;
        DisplayState.height = 2400;
        Object size = Dispatcher.dispatch(268435457, 0L, null, null);
        assertEquals(DisplayState.width + separator + DisplayState.height, size);
        assertTrue(DisplayState.width > 0 && DisplayState.height > 0);
        assertNull(Dispatcher.dispatch(268435466, 0L, null, null));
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
