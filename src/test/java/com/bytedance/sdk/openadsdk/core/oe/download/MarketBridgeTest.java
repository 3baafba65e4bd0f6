package com.bytedance.sdk.openadsdk.core.oe.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MarketBridgeTest {

    @Test
    public void anAdsMarketLinkIsOpenedInANewTask() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            Application app = RuntimeEnvironment.getApplication();
            AdModel ad = new AdModel(new JSONObject().put("ad_id", "125"));

            assertTrue(MarketBridge.openUri(app, "market://details?id=com.example.game", ad, "le", true));

            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals("market://details?id=com.example.game", started.getDataString());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertFalse(MarketBridge.openUri(null, "market://details?id=x", ad, "le", true));
        }
    }
}
