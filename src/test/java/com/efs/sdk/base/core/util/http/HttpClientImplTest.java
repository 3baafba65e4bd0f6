package com.efs.sdk.base.core.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.efs.sdk.base.http.HttpResponse;
import com.ralnevan.insight.LocalCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpClientImplTest {

    @Test
    public void postsBodiesAndReadsReplies() throws Exception {
        try (LocalCollector collector = new LocalCollector()) {
            collector.reply("{\"ok\":1}");
            HttpResponse response = HttpClientImpl.getInstance().post(collector.url() + "/log",
                    Collections.singletonMap("X-Trace", "t1"), "payload".getBytes("UTF-8"));
            assertTrue(response.succ);
            assertEquals(200, response.getHttpCode());
            assertEquals("{\"ok\":1}", response.data);
            assertEquals(collector.url() + "/log", response.getReqUrl());
            assertEquals("payload", collector.take("/log", null).text());

            HttpResponse asFile = HttpClientImpl.getInstance().postAsFile(collector.url() + "/file", null,
                    "file body".getBytes("UTF-8"));
            assertTrue(asFile.succ);
            assertTrue(collector.take("/file", null).text().contains("file body"));
        }
    }

    @Test
    public void errorStatusesAndUnknownHostsFail() throws Exception {
        try (LocalCollector collector = new LocalCollector()) {
            collector.queueStatus(500);
            HttpResponse response = HttpClientImpl.getInstance().get(collector.url() + "/config", null);
            assertFalse(response.succ);
            assertEquals(500, response.getHttpCode());
            assertNotNull(collector.take("/config", null));
        }
        HttpResponse unknown = HttpClientImpl.getInstance().get("http://no-such-host.invalid/config", null);
        assertFalse(unknown.succ);
        assertEquals(-2, unknown.getHttpCode());
    }
}
