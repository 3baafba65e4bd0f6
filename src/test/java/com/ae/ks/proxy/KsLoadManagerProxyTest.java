package com.ae.ks.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.net.TestServer;
import com.vivo.mobilead.util.ReportManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The load manager the KS SDK hands out goes through the proxy: each request is reported by its
 * position id and forwarded, and the answer reaches the caller's listener through the reporting
 * wrapper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KsLoadManagerProxyTest {

    private TestServer server;
    private final List<Integer> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        RequestUrls.setBaseUrl(server.url("/"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private List<String> sentWith(String posId, int atLeast) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<String> found = new ArrayList<>();
            for (String url : new ArrayList<>(ReportManager.getInstance().getSent())) {
                if (url.contains("v0=" + posId)) found.add(url);
            }
            if (found.size() >= atLeast) return found;
            Thread.sleep(50);
        }
        return new ArrayList<>();
    }

    @Test
    public void rewardRequestIsReportedForwardedAndItsErrorReported() throws Exception {
        KsLoadManager manager = KsAdSDK.getLoadManager();
        assertTrue(manager instanceof KsLoadManagerProxy);

        manager.loadRewardVideoAd(new KsScene(5001L), (code, msg) -> errors.add(code));

        assertEquals(1, errors.size());
        List<String> sent = sentWith("5001", 2);
        assertTrue(sent.toString(), sent.stream().anyMatch(u -> u.contains("event=ks_ad_request") && u.contains("v1=8")));
        assertTrue(sent.toString(), sent.stream().anyMatch(u -> u.contains("event=ad_request_failed")
                && u.contains("v1=" + errors.get(0))));
    }

    @Test
    public void nullSceneIsStillForwardedAndInterstitialIsReportedWithoutListener() throws Exception {
        KsLoadManager manager = KsAdSDK.getLoadManager();

        manager.loadFeedAd(null, (code, msg) -> errors.add(code));
        assertEquals(1, errors.size());

        manager.loadInterstitialAd(new KsScene(5002L), null);
        List<String> sent = sentWith("5002", 2);
        assertTrue(sent.toString(), sent.stream().anyMatch(u -> u.contains("event=ks_ad_request") && u.contains("v1=13")));
        assertTrue(sent.toString(), sent.stream().anyMatch(u -> u.contains("event=ad_request_failed")));
        assertFalse(new KsLoadManagerProxy(null).showInstallDialog(null, null));
    }
}
