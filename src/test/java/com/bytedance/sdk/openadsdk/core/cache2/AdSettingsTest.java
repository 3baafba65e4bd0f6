package com.bytedance.sdk.openadsdk.core.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.net.TestAdServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {

    @Test
    public void aConfigSetsWhichElementsMayShowAndClearingShowsNone() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            AdSettings settings = AdSettings.getInstance();

            // A config that names none of its fields applies the defaults: on, every 7 days,
            // level 0, which shows nothing.
            settings.applyConfig(new JSONObject());
            assertTrue(settings.isEnabled());
            assertEquals(7, settings.getInterval());
            assertFalse(settings.canShow(1));

            settings.setLevel(1);
            assertTrue(settings.canShow(5));
            assertFalse(settings.canShow(0));
            settings.setLevel(3);
            assertTrue(settings.canShow(4));
            assertFalse(settings.canShow(5));
            settings.setLevel(2);
            assertFalse(settings.canShow(4));

            settings.clear();
            assertFalse(settings.isEnabled());
            assertFalse(settings.canShow(4));
        } finally {
            // Back to what a fresh start reads, for the tests that follow in this process.
            AdSettings.getInstance().setEnabled(1);
            AdSettings.getInstance().setLevel(1);
        }
    }
}
