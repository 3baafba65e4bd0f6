package com.vivo.unionsdk.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.decrypt_string;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.manager.DynamicShortcutManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The config is fetched from the config server (a stand-in on 127.0.0.1) once, cached, and served
 * from the cache while it has not expired; every request still gets its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void theConfigIsFetchedOnceAndThenServedFromTheCache() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // The reply has the shape the config parser reads, under its own (hidden) key names.
        JSONObject data = new JSONObject().put(decrypt_string.decrypt(new int[]{37464, 46, 57, 52, 45, 61}),
                new JSONObject().put("feature_x", "on").toString());
        final byte[] reply = new JSONObject().put(decrypt_string.decrypt(new int[]{60352, 164, 161, 180, 161}), data)
                .toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                hits.incrementAndGet();
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        SdkConfig.setServer("http://127.0.0.1:" + server.getAddress().getPort());
        DynamicShortcutManager.getInstance().updateConfig(true, 1);

        Application app = RuntimeEnvironment.getApplication();
        ConfigManager config = ConfigManager.getInstance();
        config.init(app);
        final AtomicInteger updates = new AtomicInteger();
        ConfigManager.RefreshCallback callback = new ConfigManager.RefreshCallback() {
            @Override
            public void onUpdated() {
                updates.incrementAndGet();
            }
        };
        config.requestConfig(app.getPackageName(), callback);
        for (int i = 0; i < 100 && updates.get() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, updates.get());
        assertEquals("on", config.getConfig("feature_x", "off"));

        config.requestConfig(app.getPackageName(), callback);
        for (int i = 0; i < 100 && updates.get() == 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, updates.get());
        assertEquals(1, hits.get());
    }

    @Test
    public void theCacheStoreWritesOnlyChangedValues() {
        Application app = RuntimeEnvironment.getApplication();
        CacheStore store = new CacheStore(app);
        store.put("k", "v1");
        store.put("k", "v1");
        assertEquals("v1", new CacheStore(app).get("k", "none"));
        store.put("", "ignored");
        assertEquals("none", store.get("missing", "none"));
    }
}
