package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.depend.LifecycleListener;

import java.io.File;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * An ad's download: bound to its model through the download manager, started by a click, handed
 * through the app downloader to the engine for a url on 127.0.0.1, reported to the status listener
 * and cached as an ad download. The engine's request headers and file mode are hidden strings the
 * platform refuses here, so the status listener hears the start and then the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {
    private static final byte[] APK = "bytes of an ad's app".getBytes();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aClickedAdDownloadRunsAndIsCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.apk";
        File dir = new File(app.getExternalCacheDir().getParentFile(), "ads");
        AdDownloadModel model = new AdDownloadModel.Builder().setAdId(4401).setDownloadUrl(url)
                .setAppName("Ad app").setPackageName("com.example.ad").setLogExtra("{}")
                .setFilePath(dir.getAbsolutePath()).setDeepLink(new DeepLink()).build();
        final AtomicBoolean started = new AtomicBoolean();
        final AtomicBoolean failed = new AtomicBoolean();
        DownloadStatusChangeListener listener = new DownloadStatusChangeListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
                started.set(true);
            }

            @Override
            public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
            }

            @Override
            public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
            }

            @Override
            public void onDownloadFailed(DownloadShortInfo shortInfo) {
                failed.set(true);
            }

            @Override
            public void onInstalled(DownloadShortInfo shortInfo) {
            }

            @Override
            public void onDownloadFinished(DownloadShortInfo shortInfo) {
            }
        };

        DownloadManagerHolder holder = DownloadManagerHolder.getInstance(app);
        holder.onDownloadStatus(app, 1, listener, model);
        holder.trackDownloadEvent(url, model.getId(), 2, new AdDownloadEventConfig.Builder().setClickButtonTag("button").build(),
                new AdDownloadController.Builder().setDownloadMode(0).setEnableShowComplianceDialog(false).build());

        long deadline = System.currentTimeMillis() + 20000;
        AdDownloadInfo info = null;
        while (System.currentTimeMillis() < deadline) {
            Intent intent;
            while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            info = DownloadModelCache.getInstance().getAdInfoByUrl(url);
            if (failed.get() && info != null) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue(started.get());
        assertTrue(failed.get());
        assertNotNull(info);
        assertEquals(4401, info.getAdId());
        assertEquals("com.example.ad", info.getPackageName());
    }

    @Test
    public void aLaterScheduledAdHearsTheRetryReceiver() {
        DownloadManagerHolder.getInstance(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        for (final String ad : new String[]{"first", "second"}) {
            AdDownloadHandler.getInstance().scheduleWithCallback(5, new LifecycleListener() {
                @Override
                public void onSuccess() {
                    heard.add(ad);
                }

                @Override
                public void onFailure() {
                }
            });
        }
        DownloadController2.getInstance().unregisterReceiver2();
        DownloadController2.getInstance().ensureReceiverRegistered();
        assertEquals("second", heard.get(heard.size() - 1));
    }

    @Test
    public void serialTasksRunOneAfterAnother() throws Exception {
        final CountDownLatch secondStarted = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(2);
        final AtomicBoolean overlapped = new AtomicBoolean();
        AppExecutors.getInstance().postSerial(() -> {
            try {
                overlapped.set(secondStarted.await(500, TimeUnit.MILLISECONDS));
            } catch (InterruptedException ignored) {
            }
            done.countDown();
        });
        AppExecutors.getInstance().postSerial(() -> {
            secondStarted.countDown();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(overlapped.get());
    }

    @Test
    public void aWorkersFirstCallLeavesTheLockFreeWhileTheMainThreadBuilds() throws Exception {
        Field instance = DownloadManagerHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final AtomicReference<DownloadManagerHolder> fromWorker = new AtomicReference<>();
        Thread worker = new Thread(() -> fromWorker.set(DownloadManagerHolder.getInstance(RuntimeEnvironment.getApplication())));
        worker.start();
        while (Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        // A main-thread call would wait for this lock, and the worker for the main thread.
        Thread other = new Thread(() -> {
            synchronized (DownloadManagerHolder.class) {
            }
        });
        other.start();
        other.join(1000);
        boolean blocked = other.isAlive();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        worker.join(5000);
        assertFalse(blocked);
        assertNotNull(fromWorker.get());
    }
}
