package com.valtevio.ydtxcore.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpExceptionInterceptor;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpRequestRetryInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private final List<String> outcomes = new CopyOnWriteArrayList<>();

    @Test
    public void postingSendsTheJsonAndHandsBackTheReply() throws Exception {
        try (LocalServer server = new LocalServer("{\"ok\":1}", 200)) {
            OkHttpUtil.syncPost(server.url(), "{\"a\":1}", null, record(null));
            assertEquals("{\"a\":1}", server.bodies.get(0));
            assertEquals("success {\"ok\":1}", outcomes.get(0));
            CountDownLatch done = new CountDownLatch(1);
            OkHttpUtil.asyncPost(server.url(), "{\"b\":2}", null, record(done));
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals("success {\"ok\":1}", outcomes.get(1));
        }
    }

    @Test
    public void aFailedStatusIsReportedAsAFailure() throws Exception {
        try (LocalServer server = new LocalServer("busy", 503)) {
            OkHttpUtil.syncPost(server.url(), "{}", null, record(null));
            assertTrue(outcomes.get(0).startsWith("failure"));
        }
    }

    @Test
    public void theRetryInterceptorsRepeatAFailedStatusUpToTheirLimit() throws Exception {
        try (LocalServer server = new LocalServer("x", 500)) {
            assertEquals(500, call(server, new RetryInterceptor(2)));
            assertEquals(3, server.bodies.size());
        }
        try (LocalServer server = new LocalServer("x", 500, 200)) {
            assertEquals(200, call(server, new OkHttpRequestRetryInterceptor(3)));
            assertEquals(2, server.bodies.size());
        }
    }

    @Test
    public void theExceptionInterceptorRetriesOnlyTheExactListedClasses() throws Exception {
        WhiteList interceptor = new WhiteList();
        interceptor.addWhiteException(SocketException.class);
        assertTrue(interceptor.isWhiteException(new SocketException()));
        assertTrue(interceptor.isWhiteException(new OkHttpExceptionInterceptor.OkHttpAppException()));
        assertFalse(interceptor.isWhiteException(new ConnectException()));
        try (LocalServer server = new LocalServer("x", 200)) {
            // Its retry mark is a header with a hidden name, which OkHttp refuses before sending.
            assertThrows(IllegalArgumentException.class, () -> call(server, interceptor));
            assertTrue(server.bodies.isEmpty());
        }
    }

    private static int call(LocalServer server, Interceptor interceptor) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        try (Response response = client.newCall(new Request.Builder().url(server.url()).build()).execute()) {
            return response.code();
        }
    }

    private MiniNetResponse record(CountDownLatch done) {
        return new MiniNetResponse() {
            @Override
            public void onSuccess(String response) {
                outcomes.add("success " + response);
                if (done != null) {
                    done.countDown();
                }
            }

            @Override
            public void onFailure(String message) {
                outcomes.add("failure " + message);
                if (done != null) {
                    done.countDown();
                }
            }
        };
    }

    private static class WhiteList extends OkHttpExceptionInterceptor {
        @Override
        public boolean isWhiteException(IOException exception) {
            return super.isWhiteException(exception);
        }
    }
}
