package com.vivo.mobilead.smallcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.common.decrypt_string;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallCardNativeAdTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aVideoAdFetchesItsCoverAndAnAdWithoutMaterialFails() throws Exception {
        final CountDownLatch coverAsked = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestURI().getPath().equals("/cover.png")) {
                    coverAsked.countDown();
                }
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(),
                new VAdConfig.Builder().setMediaId("media-1").setServerUrl(base).build(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger failures = new AtomicInteger();
        SmallCardNativeAd ad = new SmallCardNativeAd(activity, new AdParams.Builder("pos-1").build(), null,
                new SmallCardLoadCallback() {
                    @Override
                    public void onLoadSuccess(NativeSmallCardView view, AdData adData) {
                    }

                    @Override
                    public void onLoadFailed() {
                        failures.incrementAndGet();
                    }
                });

        assertFalse(ad.doGalbeTecLoad(new AdData(new JSONObject()), 3000));
        assertEquals(1, failures.get());

        // The ad's video object: with a video to play, its cover is the material to fetch.
        JSONObject video = new JSONObject().put("videoUrl", base + "/video.mp4").put("coverUrl", base + "/cover.png");
        AdData videoAd = new AdData(new JSONObject()
                .put(decrypt_string.decrypt(new int[]{5655, 115, 114, 114, 103, 91, 126, 121, 124}), video));
        assertTrue(ad.doGalbeTecLoad(videoAd, 3000));
        assertTrue(coverAsked.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void anAppAdWithOnlyItsIconStillRendersItsCard() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig.Builder()
                .setMediaId("media-1").setServerUrl("http://127.0.0.1:" + server.getAddress().getPort()).build(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger successes = new AtomicInteger();
        SmallCardNativeAd ad = new SmallCardNativeAd(activity, new AdParams.Builder("pos-1").build(), null,
                new SmallCardLoadCallback() {
                    @Override
                    public void onLoadSuccess(NativeSmallCardView view, AdData adData) {
                        successes.incrementAndGet();
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
        // An app ad (format 2) with a title, whose only material is its app icon.
        JSONObject app = new JSONObject().put(decrypt_string.decrypt(new int[]{23809, 104, 98, 110, 111, 84, 115, 109}), "http://127.0.0.1:1/icon.png");
        AdData appAd = new AdData(new JSONObject()
                .put(decrypt_string.decrypt(new int[]{10039, 86, 83, 100, 67, 78, 91, 82}), 2)
                .put(decrypt_string.decrypt(new int[]{64372, 6, 17, 26, 16, 17, 6, 60, 0, 25, 24}), "Card")
                .put(decrypt_string.decrypt(new int[]{5490, 19, 2, 2}), app));

        assertTrue(ad.doGalbeTecLoad(appAd, 3000));
        for (int i = 0; i < 50 && successes.get() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, successes.get());
    }
}
