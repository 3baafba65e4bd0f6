package com.qq.e.comm.plugin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdItem;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.splash.listener.LoadListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The splash ad's material loader: the ad's image comes from its server into the cache and the
 * splash is ready; an image already cached is not fetched again; an ad whose image cannot be had
 * and that has no video fails with 5008.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoaderTest {
    // the ad's key for its image URLs, as the parser reads it
    static final String IMAGES = decrypt_string.decrypt(new int[]{64225, 130, 141, 136, 130, 138, 190, 140, 142, 190, 148, 147, 141});

    private HttpServer server;
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void start() throws Exception {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            if (exchange.getRequestURI().getPath().equals("/splash.png")) {
                byte[] body = "splash image".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Loads the ad's material; the result: "ok" or the error's code. */
    private String load(SplashLoader loader, String imageUrl) throws Exception {
        SplashRequest request = new SplashRequest();
        request.posId = "pos";
        request.requestId = AdType.SPLASH;
        request.ad = new AdItem("pos", "app", "trace", "source",
                new JSONObject().put(IMAGES, new JSONArray().put(imageUrl)), LoadPolicy.DEFAULT);
        AtomicReference<String> result = new AtomicReference<>();
        loader.bind(request, new LoadListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailure(DownloadError error) {
                result.set(String.valueOf(error.getCode()));
            }
        });
        loader.load();
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return result.get();
    }

    @Test
    public void theAdsImageIsFetchedOnceAndTheSplashIsReady() throws Exception {
        SplashLoader loader = new SplashLoader(false);
        assertEquals("ok", load(loader, url("/splash.png")));
        assertEquals("splash image", new String(Files.readAllBytes(loader.getImageFile().toPath()), StandardCharsets.UTF_8));
        assertEquals("/splash.png", requests.poll());

        SplashLoader again = new SplashLoader(false);
        assertEquals("ok", load(again, url("/splash.png")));
        assertNull(requests.poll());
    }

    @Test
    public void anAdWithoutItsImageOrAVideoFails() throws Exception {
        SplashLoader loader = new SplashLoader(false);
        assertEquals("5008", load(loader, url("/missing.png")));
        assertNull(loader.getImageFile());
        assertTrue(requests.contains("/missing.png"));
    }
}
