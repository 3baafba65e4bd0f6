package com.bytedance.sdk.component.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.HttpCall;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private HttpServer server;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    /** Answers each POST with its own body, upper-cased, and a header of the request's. */
    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            String text = body.toString("UTF-8");
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Id") + " " + text);
            byte[] answer = text.toUpperCase().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Seen", "yes");
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery() == null ? 200 : 503, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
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

    private static NetworkClient client() {
        return new NetworkClient.Builder().connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS).build();
    }

    @Test
    public void aPostGoesOutWithItsBodyAndHeadersAndComesBackAsAResponse() throws Exception {
        HttpCall call = client().getRequestFactory();
        call.setUrl(url("/echo"));
        call.addHeader("X-Id", "7");
        call.setJsonBody(new JSONObject().put("a", "b"));

        DownloadResponse response = call.execute();

        assertEquals(Collections.singletonList("POST 7 {\"a\":\"b\"}"), received);
        assertTrue(response.isSuccessful());
        assertEquals(200, response.getCode());
        assertEquals("{\"A\":\"B\"}", response.getBody());
        assertEquals("yes", response.getHeaders().get("X-seen"));
    }

    @Test
    public void anEnqueuedCallAnswersItsCallbackAlsoForAFailedStatus() throws Exception {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        Callback2 callback = new Callback2() {
            public void onResponse(BaseRequest request, DownloadResponse response) {
                results.add(response.getCode() + " " + response.getBody());
            }

            public void onFailure(BaseRequest request, IOException e) {
                results.add(e);
            }
        };
        HttpCall busy = client().getRequestFactory();
        busy.setUrl(url("/echo?busy"));
        busy.setTextBody("x");
        busy.enqueue(callback);
        assertEquals("503 X", results.poll(5, TimeUnit.SECONDS));

        HttpCall noBody = client().getRequestFactory();
        noBody.setUrl(url("/echo"));
        noBody.enqueue(callback);
        assertTrue(results.poll(5, TimeUnit.SECONDS) instanceof IOException);
        assertEquals(1, received.size());
    }

    @Test
    public void aCallThatCannotBeMadeGivesAFailedResponseInsteadOfThrowing() {
        HttpCall noUrl = client().getRequestFactory();
        noUrl.setTextBody("x");
        assertEquals(5000, noUrl.execute().getCode());

        HttpCall noBody = client().getRequestFactory();
        noBody.setUrl(url("/echo"));
        assertEquals(5000, noBody.execute().getCode());

        HttpCall closed = client().getRequestFactory();
        server.stop(0);
        closed.setUrl(url("/echo"));
        closed.setTextBody("x");
        DownloadResponse response = closed.execute();
        assertFalse(response.isSuccessful());
        assertEquals(5001, response.getCode());
        assertTrue(received.isEmpty());
    }
}
