package com.qq.e.comm.plugin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.ads.comm.plugin.util.Policies;
import com.qq.e.comm.plugin.http.ByteArrayRequest;
import com.qq.e.comm.plugin.http.ConnectionResponse;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The network's HTTP layer against a server on 127.0.0.1: a request runs through the executor's
 * interceptor chain, its listener hears the response or the failure, and a QUIC request falls
 * back to plain HTTP when the transport cannot connect.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private HttpServer server;
    private final List<String> bodies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                in.transferTo(buffer);
                bodies.add(exchange.getRequestMethod() + " " + buffer.toString("UTF-8"));
            }
            byte[] reply = "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
    }

    @Test
    public void postReachesTheServerAndTheListenerReadsTheReply() throws Exception {
        HttpRequest request = new ByteArrayRequest(url(), HttpRequest.Method.POST, "q=1".getBytes(StandardCharsets.UTF_8));
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> text = new AtomicReference<>();
        RequestExecutor.getInstance().submit(request, RequestSubmitter.RequestType.NORMAL, new HttpListener() {
            @Override
            public void onResponse(HttpRequest r, HttpResponse2 response) {
                try {
                    text.set(response.getStatusCode() + " " + new String(((ConnectionResponse) response).readBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    text.set(e.toString());
                }
                done.countDown();
            }

            @Override
            public void onFailure(HttpRequest r, Exception e) {
                text.set("failed " + e);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("200 {\"ret\":0}", text.get());
        assertEquals("POST q=1", bodies.get(0));
    }

    @Test
    public void aRefusedConnectionGoesToOnFailure() throws Exception {
        String dead = url();
        server.stop(0);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicReference<HttpResponse2> response = new AtomicReference<>();
        RequestExecutor.getInstance().submit(new ByteArrayRequest(dead, HttpRequest.Method.GET, null),
                RequestSubmitter.RequestType.NORMAL, new HttpListener() {
                    @Override
                    public void onResponse(HttpRequest r, HttpResponse2 res) {
                        response.set(res);
                        done.countDown();
                    }

                    @Override
                    public void onFailure(HttpRequest r, Exception e) {
                        error.set(e);
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(response.get());
        assertNotNull(error.get());
    }

    @Test
    public void aRefusedConnectionOnAQuicRequestGoesToOnFailure() throws Exception {
        PluginManager.getInstance().getPluginSettings().putValue("quicOn", 1);
        String dead = url();
        server.stop(0);
        ByteArrayRequest request = new ByteArrayRequest(dead, HttpRequest.Method.GET, null);
        request.setQuicEnabled(true);
        // with a retry policy on this network the QUIC step hands the request to plain HTTP
        request.setPolicy(Policies.RetryPolicy.FALLBACK);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        RequestExecutor.getInstance().submit(request, RequestSubmitter.RequestType.NORMAL, new HttpListener() {
            @Override
            public void onResponse(HttpRequest r, HttpResponse2 res) {
                result.set("response " + res);
                done.countDown();
            }

            @Override
            public void onFailure(HttpRequest r, Exception e) {
                result.set(e);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(String.valueOf(result.get()), result.get() instanceof Exception);
    }

    @Test
    public void aQuicRequestFallsBackToHttp() throws Exception {
        PluginManager.getInstance().getPluginSettings().putValue("quicOn", 1);
        ByteArrayRequest request = new ByteArrayRequest(url(), HttpRequest.Method.POST, "quic".getBytes(StandardCharsets.UTF_8));
        request.setQuicEnabled(true);
        HttpResponse2 response = RequestExecutor.getInstance().submit(request).get(20, TimeUnit.SECONDS);
        assertEquals(200, response.getStatusCode());
        assertEquals("POST quic", bodies.get(bodies.size() - 1));
    }
}
