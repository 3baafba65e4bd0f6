package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.ss.android.socialbase.appdownloader.intent.NotificationIntent;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationEntry;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * An app download started through the app downloader with the builder's defaults runs on the
 * download engine, whose default HTTP service (set when the engine starts) takes the request for a
 * url on 127.0.0.1, with the builder's file and a notification entry that follows it. The user
 * agent header that the downloader adds is named by a hidden string, which OkHttp refuses before
 * anything is sent, so the run ends failed with that refusal, not with 1022 (no HTTP service).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    private static final byte[] APK = "bytes to fetch".getBytes();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            } catch (Exception ignored) {
                // the engine may close the connection first
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void theDownloadRunsOnTheEngineWithItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "apps");
        DownloadController2.getInstance().init(app, dir.getAbsolutePath(), null, null, null);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";

        int id = DownloadController2.getInstance().startDownload(new AppDownloadBuilder(app, url)
                .setFileName("app").setMimeType("app.apk").setTargetUrl(dir.getAbsolutePath()).setShowNotification(true));
        assertTrue(id != 0);

        DownloadInfo info = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            Intent intent;
            while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            info = Downloader.getInstance(app).getDownloadInfo(id);
            NotificationEntry shown = DownloadNotificationManager.getInstance().getNotification(id);
            if (info != null && info.getStatus() == -1 && shown != null && shown.getStatus() == -1) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull(info);
        assertEquals(-1, info.getStatus());
        assertEquals(1000, info.getFailedException().getErrorCode());
        assertTrue(info.getFailedException().getErrorMessage().endsWith("name is empty"));
        assertEquals(0, requests.get());
        assertEquals(dir.getAbsolutePath(), info.getSavePath());
        assertEquals("app.apk", info.getName());
        assertEquals("app", info.getTitle());

        NotificationEntry entry = DownloadNotificationManager.getInstance().getNotification(id);
        assertNotNull(entry);
        assertEquals(-1, entry.getStatus());
    }

    @Test
    public void anIntentThatCannotBeBuiltDoesNotResolve() {
        assertFalse(new NotificationIntent(RuntimeEnvironment.getApplication(), null, "/sdcard/Download").canResolve());
    }
}
