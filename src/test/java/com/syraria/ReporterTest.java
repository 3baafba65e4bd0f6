package com.syraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.sun.net.httpserver.HttpServer;
import com.syraria.sdk.UYMManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The reporter: the report sent through UYMManager, its request throttle and its thread pool. */
@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    // The keys as the reporter's code names them, through the same decoder
    private static final String SP_NAME = decrypt_string.decrypt(new int[]{0xD316, 0x63, 0x6F, 0x63, 0x7B, 0x77, 0x79, 0x49, 0x7F, 0x78, 0x70, 0x79});
    private static final String KEY_DATA = decrypt_string.decrypt(new int[]{0x1451, 0x38, 0x3C, 0x21});
    private static final String TYPE = decrypt_string.decrypt(new int[]{18978, 81, 79, 67, 80, 86, 125});
    private static final String INTERVAL = decrypt_string.decrypt(new int[]{10761, 96, 103, 125, 108, 123, 127, 104, 101});
    private static final String LAST = decrypt_string.decrypt(new int[]{28564, 224, 231});

    private HttpServer server;

    @After
    public void tearDown() {
        Reporter.enabled = false;
        System.clearProperty("syraria.report.url");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void enabledReporterPostsTheReportAndKeepsTheReturnedData() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            byte[] answer = ("{\"" + KEY_DATA + "\":\"next\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            bodies.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
        });
        server.start();
        System.setProperty("syraria.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
        Context app = RuntimeEnvironment.getApplication();

        UYMManager.enableYm3(app, true);

        String request = bodies.poll(20, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("POST {"));
        JSONObject report = new JSONObject(request.substring(5));
        assertTrue(report.length() > 10);
        SharedPreferences sp = app.getSharedPreferences(SP_NAME, 0);
        for (int i = 0; i < 100 && !"next".equals(sp.getString(KEY_DATA, null)); i++) {
            Thread.sleep(50);
        }
        assertEquals("next", sp.getString(KEY_DATA, null));
    }

    @Test
    public void throttleWaitsOutTheStoredIntervalAndPoolSurvivesAFailingTask() throws Exception {
        NetworkProbe.appContext = RuntimeEnvironment.getApplication();
        RequestThrottle throttle = new RequestThrottle(NetworkProbe.appContext);
        assertTrue(throttle.shouldRequest(TYPE));

        throttle.store.putLong(TYPE + INTERVAL, 3600);
        throttle.store.putLong(TYPE + LAST, System.currentTimeMillis() - 1800_000L);
        assertFalse(throttle.shouldRequest(TYPE));
        throttle.store.putLong(TYPE + LAST, System.currentTimeMillis() - 3601_000L);
        assertTrue(throttle.shouldRequest(TYPE));

        ThreadPools.submit(() -> {
            throw new IllegalStateException("task fails");
        }).get(5, TimeUnit.SECONDS);
        CountDownLatch ran = new CountDownLatch(1);
        ThreadPools.submit(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
