package com.bytedance.sdk.openadsdk.core.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.component.splash.common.loader.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.common.loader.SplashLoadController;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.config.ReportState;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SplashLoadControllerTest {
    private volatile SplashAdResult loaded;
    private volatile SplashAdInfo failed;

    private void load(String codeId, int step) throws Exception {
        loaded = null;
        failed = null;
        final CountDownLatch done = new CountDownLatch(1);
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).setAdType(3).build();
        new SplashLoadController(new SplashAdRequest(slot, new ReportState()), new SplashCallback<SplashAdResult, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashAdResult info) {
                loaded = info;
                done.countDown();
            }

            @Override
            public void onError(SplashAdInfo error) {
                failed = error;
                done.countDown();
            }
        }, SplashCacheManager.getInstance()).loadStep(step);
        assertTrue(TestAdServer.await(done));
    }

    @Test
    public void aCacheMissFallsBackToTheAdServersSplashAd() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":0,\"request_id\":\"s1\",\"ads\":[{\"ad_id\":\"sp1\",\"title\":\"Splash\"}]}");

            load("splash-1", 1);

            assertNull(failed);
            assertFalse(loaded.isFromCache());
            assertEquals("sp1", loaded.getAdModel().getAdId());
            assertTrue(server.requests.get("/api/ads").contains("splash-1"));
        }
    }

    @Test
    public void theCacheOnlyStepFailsOnAMissWithoutAskingTheServer() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            load("splash-2", 4);

            assertNull(loaded);
            assertTrue(failed.isFromCache());
            assertEquals(1, failed.getErrorCode());
            assertTrue(server.requests.isEmpty());
        }
    }

    @Test
    public void theRequestSenderReportsAServerRefusalWithItsCode() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":40001,\"message\":\"bad slot\"}");

            load("splash-3", 0);

            assertNull(loaded);
            assertFalse(failed.isFromCache());
            assertEquals(40001, failed.getErrorCode());
        }
    }
}
