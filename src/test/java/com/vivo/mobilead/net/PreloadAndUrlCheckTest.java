package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadAndUrlCheckTest {

    private TestServer server;
    private final List<Object> results = new ArrayList<>();
    private final ErrorCallback callback = new ErrorCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onError(AdError error) {
            results.add(error.getErrorCode());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(),
                new VAdConfig.Builder().setMediaId("m").setServerUrl(server.url("/")).build(), null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void preloadDownloadsIntoTheCacheOnce() throws Exception {
        server.body = "material".getBytes("UTF-8");
        String url = server.url("/material.bin");

        assertEquals(0, (int) new PreloadTask("t", url, callback).call());
        assertTrue(DiskCacheManager.getInstance().containsPrimary(url));
        assertEquals(0, (int) new PreloadTask("t", url, callback).call());
        assertEquals(1, server.requests.stream().filter(p -> p.equals("/material.bin")).count());
        assertEquals(2, results.size());
    }

    @Test
    public void preloadFailures() throws Exception {
        assertEquals(1, (int) new PreloadTask("t", null, callback).call());
        assertEquals(402122, results.get(0));

        server.status = 404;
        String url = server.url("/missing.bin");
        assertEquals(1, (int) new PreloadTask("t", url, callback).call());
        assertEquals(40216, results.get(1));
        // Three attempts before giving up.
        assertEquals(3, server.requests.stream().filter(p -> p.equals("/missing.bin")).count());
        assertFalse(DiskCacheManager.getInstance().containsPrimary(url));
    }

    @Test
    public void urlCheckerAnswersFalseWhenItCannotAsk() {
        // The probe sends its user agent under a header name the code hides; the platform
        // refuses that name, so the probe fails before anything is sent.
        UrlChecker checker = new UrlChecker();
        server.status = 204;
        assertFalse(checker.checkUrl(server.url("/ping")));
        assertFalse(checker.checkUrl("not a url"));
        assertTrue(server.requests.isEmpty());
    }
}
