package com.bytedance.sdk.openadsdk.core.component.splash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.SplashRenderCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashLoadData;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashMaterial;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashResource;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SplashExpressAdViewTest {
    private volatile SplashRenderResult rendered;
    private volatile SplashAdInfo failed;

    @Test
    public void aSplashWhoseTemplateCannotBeHadFailsToRenderWithItsView() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            AdModel ad = new AdModel(new JSONObject().put("ad_id", "sx1").put("render_type", 2)
                    .put("template", new JSONObject().put("name", "splash_tpl").put("version", "1")
                            .put("url", server.url() + "/tpl/splash.json")));
            AdSlot slot = new AdSlot.Builder().setCodeId("splash-x").setExpressViewSize(360, 640).build();
            SplashLoadData data = new SplashLoadData(RuntimeEnvironment.getApplication(), "splash-x", slot, 3, false,
                    new SplashResource(ad, "r1"), new SplashMaterial(false, null, null));
            final CountDownLatch done = new CountDownLatch(1);
            SplashRenderCallback<SplashRenderResult, SplashAdInfo> callback = new SplashRenderCallback<SplashRenderResult, SplashAdInfo>() {
                @Override
                public void onSuccess(SplashRenderResult result) {
                    rendered = result;
                    done.countDown();
                }

                @Override
                public void onError(SplashAdInfo error) {
                    failed = error;
                    done.countDown();
                }

                @Override
                public void onCacheMatched() {
                }
            };
            SplashExpressAdView view = new SplashExpressAdView(RuntimeEnvironment.getApplication(), slot, "splash-x", 5, data, callback);

            view.loadAndRender(data, callback);

            assertTrue(TestAdServer.await(done));
            assertNull(rendered);
            assertEquals(3, failed.getErrorCode());
            assertSame(view, failed.getAdView());
        }
    }
}
