package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.decrypt_string;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The device token: the main thread asks, the handler fetches it from the server, later calls get it. */
@RunWith(RobolectricTestRunner.class)
public class GinkgoTokenTest {
    private Application app;
    private Ginkgo ginkgo;
    private RiskControlServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        synchronized (AppContextHolder.class) {
            AppContextHolder.context = app;
        }
        ginkgo = Ginkgo.INSTANCE;
        ginkgo.config = new Damson(app);
        ginkgo.config.clientInfo = "host-info";
        ginkgo.storage = new Gooseberry();
        ginkgo.handler = ginkgo.new RequestHandler(Looper.getMainLooper(), app);
        ginkgo.cachedResult.set(null);
        ginkgo.requesting.set(Boolean.FALSE);
        server = new RiskControlServer();
        server.replyCommand = 18117;
    }

    @After
    public void tearDown() {
        server.close();
        ginkgo.cachedResult.set(null);
    }

    @Test
    public void theTokenIsFetchedInTheBackgroundAndThenServed() throws Exception {
        server.replyData = reply("0", "tok");

        assertEquals(-10008, ginkgo.requestDew(app, true, 0).code);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, server.service);
        assertEquals(8117, server.command);
        Dorado request = new Dorado(server.payload);
        request.readString();
        assertEquals("host-info", request.readMap().get(decrypt_string.decrypt(new int[]{38882, 214, 210, 208})));
        Dew dew = ginkgo.requestDew(app, true, 0);
        assertEquals(0, dew.code);
        assertEquals("tok", dew.token);
        // The code reads Robolectric's clock, which may lag the test's own.
        assertTrue(dew.expireTime >= ShadowSystem.currentTimeMillis() / 1000L + 3600L);
        assertEquals("tok", ginkgo.storage.loadDew(app).token);
    }

    @Test
    public void aRefusedRequestKeepsTheServersCodesAndTheCachedToken() throws Exception {
        Dew.Builder builder = new Dew.Builder(0);
        builder.token = "old";
        ginkgo.updateCache(new Dew(builder), true);
        server.subCode = 7;
        server.detailCode = 9;

        Dew refused = ginkgo.doRequestDew(app, true, true, 3);
        ginkgo.updateCache(refused, false);

        assertEquals(Haw.SERVER_FAILED, refused.code);
        assertEquals(7, refused.subCode);
        assertEquals(9, refused.detailCode);
        assertEquals("old", ginkgo.getCachedDew(app).token);
    }

    /** A reply as the native stand-in reads it: slot ids and their values. */
    private static byte[] reply(String status, String token) {
        Map<String, String> slots = new HashMap<>();
        slots.put("102", status);
        slots.put("101", token);
        Draco writer = new Draco(64);
        writer.writeMap(slots);
        return writer.toByteArray();
    }
}
