package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebSettings;

import com.common.decrypt_string;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Ginkgo's own probes and waits: what the host hands in reaches the request, and how often each runs. */
@RunWith(RobolectricTestRunner.class)
public class GinkgoProbesTest {
    private Application app;
    private Ginkgo ginkgo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        synchronized (AppContextHolder.class) {
            AppContextHolder.context = app;
        }
        ginkgo = new Ginkgo();
        ginkgo.config = new Damson(app);
        ginkgo.storage = new Gooseberry();
    }

    @After
    public void tearDown() {
        Lyra.providers.clear();
        Lyra.lastResult = null;
        Grape.INSTANCE.cached = null;
        Grapefruit.INSTANCE.refresh();
    }

    /** Turns on the given feature switches, as the server's settings do. */
    private static void features(String ids) {
        CacheData settings = new CacheData();
        settings.actions.put(Grapefruit.FEATURES_KEY, ids);
        // a first load would replace what is saved before it
        Grape.INSTANCE.load();
        Grape.INSTANCE.save(settings, false);
        Grapefruit.INSTANCE.refresh();
    }

    @Test
    public void hostValuesAndTheProviderValueAreSent() throws Exception {
        features("41,143");
        final AtomicInteger fetches = new AtomicInteger();
        Lyra.providers.put(Lyra.defaultKey, new Lyra.Entry(context -> new Norma(0, "v" + fetches.incrementAndGet())));
        ginkgo.config.deviceInfoProvider = new ITuringDeviceInfoProvider() {
            @Override
            public String getPrimaryId() {
                return "p";
            }

            @Override
            public String getSecondaryId() {
                return null;
            }

            @Override
            public String getTertiaryId() {
                return "t";
            }
        };
        ginkgo.config.ioTFeatureMap = context -> Collections.singletonMap(7, "lamp");
        String probeKey = decrypt_string.decrypt(new int[]{19536, 98, 96, 98, 96});
        String notPermitted = decrypt_string.decrypt(new int[]{39996, 17, 14});
        try (RiskControlServer server = new RiskControlServer()) {
            ginkgo.fetchDew(app, true, 0);
            Map<String, String> values = values(server.payload);
            assertEquals("p", values.get(decrypt_string.decrypt(new int[]{9610, 184, 189, 190})));
            assertEquals(decrypt_string.decrypt(new int[]{57256}), values.get(decrypt_string.decrypt(new int[]{60035, 177, 180, 181})));
            assertEquals("t", values.get(decrypt_string.decrypt(new int[]{54644, 70, 67, 65})));
            assertEquals("lamp", features(server.payload).get("7"));
            assertEquals("v1", values.get(decrypt_string.decrypt(new int[]{53553, 0, 1, 1})));
            // without the ad services' permission the probe does not run
            assertEquals(notPermitted, values.get(probeKey));

            // the provider is asked at most four times; later requests send its last value
            ginkgo.config.deviceInfoProvider = null;
            shadowOf(app).grantPermissions(Ginkgo.permissionName);
            for (int i = 0; i < 4; i++) {
                ginkgo.fetchDew(app, true, 0);
            }
            values = values(server.payload);
            assertEquals(4, fetches.get());
            assertEquals("v4", values.get(decrypt_string.decrypt(new int[]{53553, 0, 1, 1})));
            assertNotEquals(notPermitted, values.get(probeKey));
            assertNotNull(ginkgo.pendingTask.get());
        }
    }

    @Test
    public void aFailedRefreshReleasesTheWaitingCaller() throws Exception {
        HandlerThread thread = new HandlerThread("requests");
        thread.start();
        ginkgo.handler = new Handler(thread.getLooper());
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            // no server setting, so the posted refresh fails; the caller must not wait its 10 s out
            Future<Dew> result = caller.submit(() -> ginkgo.requestDew(app, false, 0));
            assertEquals(-10004, result.get(8, TimeUnit.SECONDS).code);
            assertFalse(ginkgo.requesting.get());
        } finally {
            caller.shutdownNow();
            thread.quit();
        }
    }

    @Test
    public void theRefreshStoresTheUserAgentOncePerInterval() {
        features("45");
        ginkgo.config.refreshEnabled = true;
        String agentKey = decrypt_string.decrypt(new int[]{56457, 176, 185, 184});

        Ginkgo.refreshDeviceState(ginkgo);
        assertEquals(WebSettings.getDefaultUserAgent(app), Gooseberry.getString(app, agentKey));

        ginkgo.storage.putString(app, agentKey, "", true);
        Ginkgo.refreshDeviceState(ginkgo);
        assertEquals("", Gooseberry.getString(app, agentKey));
    }

    /** The values of a request, as the native stand-in encodes them. */
    private static Map<String, String> values(byte[] request) throws IOException {
        Dorado reader = new Dorado(request);
        reader.readString();
        return reader.readMap();
    }

    private static Map<String, String> features(byte[] request) throws IOException {
        Dorado reader = new Dorado(request);
        reader.readString();
        reader.readMap();
        return reader.readMap();
    }
}
