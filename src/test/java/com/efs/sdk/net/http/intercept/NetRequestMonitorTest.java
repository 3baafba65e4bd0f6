package com.efs.sdk.net.http.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.net.http.NetRecord;
import com.efs.sdk.net.http.RecordPool;
import com.ralnevan.insight.LocalCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class NetRequestMonitorTest {

    private static Interceptor2.RequestInfo request(final String id) {
        return new Interceptor2.RequestInfo() {
            public String requestId() {
                return id;
            }

            public String method() {
                return "POST";
            }

            public String contentEncoding() {
                return null;
            }

            public int headerCount() {
                return 1;
            }

            public String headerName(int index) {
                return "Accept";
            }

            public String headerValue(int index) {
                return "text/plain";
            }

            public byte[] body() {
                return new byte[]{1, 2, 3, 4};
            }
        };
    }

    private static Interceptor2.ResponseInfo response(final String id, final int status) {
        return new Interceptor2.ResponseInfo() {
            public String requestId() {
                return id;
            }

            public int statusCode() {
                return status;
            }

            public int headerCount() {
                return 1;
            }

            public String headerName(int index) {
                return "Server";
            }

            public String headerValue(int index) {
                return "local";
            }
        };
    }

    @Test
    public void recordsRequestsAsTheCollectorsConfigAllows() throws Exception {
        try (LocalCollector collector = new LocalCollector()) {
            new ControllerCenter(new GlobalEnvStruct(RuntimeEnvironment.getApplication(), "app", "secret", collector.url()));
            NetRequestMonitor monitor = NetRequestMonitor.getInstance();

            monitor.onRequest(request("r1"));
            monitor.onResponse(response("r1", 201));
            NetRecord first = RecordPool.getInstance().getRecord("r1");
            assertEquals("POST", first.method);
            assertEquals(4, first.requestBodySize);
            assertEquals(201, first.statusCode);
            assertNull(first.requestHeaders);
            assertNull(first.responseHeaders);

            collector.reply("{\"version\":3,\"switches\":{\"net_request_header\":\"true\",\"net_response_header\":\"1\"}}");
            RemoteConfigManager.getInstance().updateConfig(3);
            assertEquals(3, RemoteConfigManager.getInstance().config.mConfigVersion);
            monitor.onRequest(request("r2"));
            monitor.onResponse(response("r2", 200));
            NetRecord second = RecordPool.getInstance().getRecord("r2");
            assertEquals("text/plain", second.requestHeaders.get("Accept"));
            assertEquals("local", second.responseHeaders.get("Server"));

            InputStream body = new ByteArrayInputStream(new byte[]{9});
            assertSame(body, monitor.interceptStream("r2", null, null, body));
            assertEquals(0, second.responseBodySize);
        }
    }
}
