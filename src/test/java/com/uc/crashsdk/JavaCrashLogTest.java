package com.uc.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.ralnevan.insight.LocalCollector;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class JavaCrashLogTest {

    private static String gunzipPart(byte[] body) throws Exception {
        for (int i = 0; i + 1 < body.length; i++) {
            if ((body[i] & 0xff) == 0x1f && (body[i + 1] & 0xff) == 0x8b) {
                InputStream in = new GZIPInputStream(new ByteArrayInputStream(body, i, body.length - i));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        }
        return null;
    }

    @Test
    public void uncaughtCrashIsLoggedAndZipped() throws Exception {
        try (LocalCollector collector = new LocalCollector()) {
            CustomInfo info = new CustomInfo();
            info.mAppId = "app-1";
            info.mCrashLogUploadUrl = collector.url() + "/upload";
            info.mSyncUploadLogs = true;
            info.mCallJavaDefaultHandler = false;
            VersionInfo version = new VersionInfo();
            version.mVersion = "1.0";
            final List<Bundle> generated = new CopyOnWriteArrayList<>();
            CrashCallbacks.addLogCallback(new ValueCallback<Bundle>() {
                @Override
                public void onReceiveValue(Bundle bundle) {
                    generated.add(bundle);
                }
            });
            CrashSdkConfig.start(info, version);

            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof CrashHandler);
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("uc failure"));

            File[] logs = new File(CrashSdkConfig.getCrashLogsPath()).listFiles();
            assertEquals(1, logs.length);
            assertTrue(logs[0].getName().endsWith(".gz"));
            String log = gunzipPart(java.nio.file.Files.readAllBytes(logs[0].toPath()));
            assertNotNull(log);
            assertTrue(log.contains("uc failure"));
            assertTrue(log.contains("Version: 1.0"));
            assertEquals(1, generated.size());
        }
    }
}
