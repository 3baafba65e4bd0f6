package com.bytedance.sdk.openadsdk.core.net;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.sun.net.httpserver.HttpServer;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in ad server on 127.0.0.1 for the tests: each path answers with the body set for it (404
 * without one) and keeps the last request body it got. start() starts the network against it.
 */
public final class TestAdServer implements AutoCloseable {
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final Map<String, String> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    public TestAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                body.transferTo(in);
            }
            requests.put(path, in.toString("UTF-8"));
            String answer = answers.get(path);
            byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream stream = exchange.getResponseBody()) {
                    stream.write(out);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The network's start (its init, as its shell calls it), with this server as its ad server. */
    public TestAdServer start() {
        AdSdkManager.InitConfig config = new AdSdkManager.InitConfig();
        config.appId = "5001";
        config.serverUrl = url();
        AdSdkManager.getInstance().initCore(RuntimeEnvironment.getApplication(), config);
        return this;
    }

    /** Waits up to 10 s for the latch, running what the network posts to the main thread meanwhile. */
    public static boolean await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 200 && !latch.await(50, TimeUnit.MILLISECONDS); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return latch.getCount() == 0;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
