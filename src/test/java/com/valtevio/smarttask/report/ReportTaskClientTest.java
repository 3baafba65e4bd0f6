package com.valtevio.smarttask.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valtevio.smarttask.base.ISmartCallback;
import com.valtevio.ydtxcore.net.okhttp.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReportTaskClientTest {

    @Test
    public void aClientNeedsAUrlAndLaterUrlsGoToTheFirstClient() {
        assertThrows(IllegalArgumentException.class, () -> ReportTaskClient.getInstance(false, ""));
        ReportTaskClient first = ReportTaskClient.getInstance(false, "http://127.0.0.1:1/a/");
        assertSame(first, ReportTaskClient.getInstance(true, "http://127.0.0.1:1/b/"));
    }

    @Test
    public void aReportGoesThroughTheSharedClient() throws Exception {
        List<Object> outcomes = new CopyOnWriteArrayList<>();
        try (LocalServer server = new LocalServer("{}", 200)) {
            ReportTaskClient.getInstance(false, server.url()).doReport(Collections.emptyMap(), "{\"e\":1}",
                    new ISmartCallback<SmartResponse>() {
                        @Override
                        public void onSucceed(SmartResponse data) {
                            outcomes.add(data);
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            outcomes.add(throwable);
                        }
                    });
            for (int i = 0; i < 500 && outcomes.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The shared client marks each call with a header whose name is hidden; OkHttp refuses
            // it, so the report fails before it is sent.
            assertEquals(1, outcomes.size());
            assertTrue(outcomes.get(0) instanceof java.io.IOException);
            assertTrue(server.bodies.isEmpty());
        }
    }
}
