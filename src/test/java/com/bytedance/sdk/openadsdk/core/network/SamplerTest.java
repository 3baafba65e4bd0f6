package com.bytedance.sdk.openadsdk.core.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.model.SampleRules;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SamplerTest {

    @After
    public void forgetTheSettings() {
        SdkSettings.getInstance().update(new JSONObject());
        SampleRules.keys.clear();
    }

    @Test
    public void anEventIsKeptAtTheRateThatTheSettingsGiveForItsType() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            SdkSettings.getInstance().update(new JSONObject("{\"switch_config\":{\"ev_off\":0,\"ev_on\":1,\"ev_bad\":-1}}"));

            assertFalse(Sampler.isSampled("ev_off", 1));
            assertTrue(Sampler.isSampled("ev_on", 1));
            assertTrue(Sampler.isSampled("ev_bad", 1));
            // A type the settings do not name takes the caller's rate.
            assertTrue(Sampler.isSampled("ev_other", 1));
            assertFalse(Sampler.isSampled("ev_other", 0));
            // A type that the rules always keep passes whatever its rate.
            SampleRules.keys.add("ev_off");
            assertTrue(Sampler.isSampled("ev_off", 1));
        }
    }
}
