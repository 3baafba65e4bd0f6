package com.tencent.mm.opensdk.diffdev.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.diffdev.a.f;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The open SDK's QR code auth: the client's task, its request to the QR code server, the status poll. */
@RunWith(RobolectricTestRunner.class)
public class OAuthClientTest {
    private static HttpServer server;
    private static final List<String> queries = new CopyOnWriteArrayList<>();
    private static volatile int status = 200;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "{\"errcode\":0}".getBytes();
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("mm.opensdk.qrcode.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/qrconnect");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("mm.opensdk.qrcode.url");
        server.stop(0);
    }

    static final class Recorder implements OAuthListener {
        final List<OAuthErrCode> finished = new CopyOnWriteArrayList<>();

        @Override
        public void onAuthGotQrcode(String imageUrl, byte[] imageBytes) {
        }

        @Override
        public void onQrcodeScanned() {
        }

        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            finished.add(errCode);
        }
    }

    private static void awaitFinish(Recorder recorder, int count) throws InterruptedException {
        for (int i = 0; i < 200 && recorder.finished.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, recorder.finished.size());
    }

    @Test
    public void authAsksTheServerForTheCodeAndReportsTheAnswerToEveryListener() throws Exception {
        queries.clear();
        status = 200;
        OAuthClient client = new OAuthClient();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        client.addListener(second);

        assertTrue(client.auth("app1", "snsapi_login", "nonce", "1700000000", "sig", first));
        awaitFinish(first, 1);

        assertEquals("appid=app1&noncestr=nonce&timestamp=1700000000&scope=snsapi_login&signature=sig", queries.get(0));
        // The answer is read in the charset the SDK names (hidden text here), so it fails as a normal error
        assertEquals(OAuthErrCode.WechatAuth_Err_NormalErr, first.finished.get(0));
        assertEquals(first.finished, second.finished);
        // The finished task is cleared, so the next auth starts a new request
        assertNull(client.task);
        assertTrue(client.auth("app1", "snsapi_login", "nonce", "1700000001", "sig", first));
        awaitFinish(first, 2);
        assertEquals(2, queries.size());
    }

    @Test
    public void authRefusesAMissingAppIdOrScopeAndAFailedRequestIsANetworkError() throws Exception {
        queries.clear();
        OAuthClient client = new OAuthClient();
        Recorder recorder = new Recorder();
        assertFalse(client.auth("", "snsapi_login", "n", "t", "s", recorder));
        assertFalse(client.auth("app1", null, "n", "t", "s", recorder));
        assertTrue(queries.isEmpty());

        status = 500;
        assertTrue(client.auth("app1", "snsapi_login", "n", "t", "s", recorder));
        awaitFinish(recorder, 1);
        assertEquals(OAuthErrCode.WechatAuth_Err_NetworkErr, recorder.finished.get(0));
    }

    @Test
    public void pollWithoutATicketIsANormalErrorAndAnUnreachableStatusUrlANetworkError() throws Exception {
        Recorder recorder = new Recorder();
        new f("", recorder).execute();
        awaitFinish(recorder, 1);
        assertEquals(OAuthErrCode.WechatAuth_Err_NormalErr, recorder.finished.get(0));

        // The status url is hidden text here, so the request cannot be made
        new f("ticket", recorder).execute();
        awaitFinish(recorder, 2);
        assertEquals(OAuthErrCode.WechatAuth_Err_NetworkErr, recorder.finished.get(1));
    }
}
