package com.bytedance.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.appinit.AppConfig;
import com.bytedance.appinit.AppInitializer;
import com.bytedance.appinit.CrashInterceptor;
import com.bytedance.crash.handler.CrashHandler;
import com.bytedance.report.send.HttpClient;
import com.ralnevan.insight.LocalCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JavaCrashReportTest {

    @Test
    public void interceptedCrashIsSavedAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalCollector collector = new LocalCollector()) {
            final Map<String, Object> extra = new HashMap<>();
            extra.put(HttpClient.BASE_URL_KEY, collector.url());
            AppInitializer.init(app, new AppConfig() {
                public Map<String, Object> getCommonParams() {
                    return new HashMap<>();
                }

                public String getDeviceId() {
                    return "device-1";
                }

                public Map<String, Object> getExtraParams() {
                    return extra;
                }

                public String getSessionId() {
                    return "session-1";
                }
            }, true, false);
            AppInitializer.addListener(new CrashInterceptor() {
                public boolean intercept(Throwable throwable, Thread thread) {
                    return throwable.getMessage().startsWith("sdk");
                }

                public boolean checkMainThread() {
                    return true;
                }
            });

            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("host failure"));
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("sdk failure"));

            LocalCollector.Request report = collector.take("/monitor/collect/crash", null);
            assertNotNull(report);
            assertEquals("gzip", report.contentEncoding);
            String text = report.text();
            assertTrue(text.contains("sdk failure"));
            assertFalse(text.contains("host failure"));

            File[] saved = new File(app.getFilesDir(), "appinit_logs").listFiles();
            assertNotNull(saved);
            assertEquals(1, saved.length);
            assertTrue(saved[0].getName().startsWith("java_"));
        }
    }
}
