package com.bytedance.sdk.openadsdk.core.oe.download;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadModelHelperTest {

    @Test
    public void anAppAdsDownloadIsHandedOnWithItsUrlPackageAndMarketMode() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            AdModel ad = new AdModel(new JSONObject().put("ad_id", "123").put("package_name", "com.example.game")
                    .put("log_extra", "le"));
            String url = server.url() + "/game.apk";

            AdDownloadModel model = DownloadModelHelper.createAdDownloadModel(url, "embeded_ad", ad, null).build();
            assertEquals(123, model.getId());
            assertEquals(url, model.getDownloadUrl());
            assertEquals("com.example.game", model.getPackageName());
            assertEquals("le", model.getLogExtra());
            // Without a url there is nothing to download.
            assertEquals(null, DownloadModelHelper.createAdDownloadModel("", "embeded_ad", ad, null).build().getDownloadUrl());

            // An ad with a market link is downloaded through the market.
            AdModel market = new AdModel(new JSONObject().put("ad_id", "124").put("market_url", "market://details?id=com.example.game"));
            assertEquals(2, DownloadModelHelper.createDownloadController(market).build().getDownloadMode());
        }
    }
}
