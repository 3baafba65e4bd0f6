package com.ralnevan.insight.dispatch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnevan.insight.InsightConfig;
import com.ralnevan.insight.LocalCollector;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DartCrashReporterTest {

    @Test
    public void dartCrashIsSentAndReported() throws Exception {
        LocalCollector collector = LocalCollector.shared();
        {
            Npth.init(RuntimeEnvironment.getApplication(), new InsightConfig().setAppId("42").setCollector(collector.url()));
            final BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(1);
            DartCrashReporter.reportCrashWithCallback("dart stack line", Collections.singletonMap("widget", "home"), null,
                    new ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            results.add(success);
                        }
                    });

            LocalCollector.Request report = collector.take("/collect/crash", "dart stack line");
            assertNotNull(report);
            String text = report.text();
            assertTrue(text.contains("home"));
            assertTrue(results.poll(10, TimeUnit.SECONDS));
        }
    }
}
