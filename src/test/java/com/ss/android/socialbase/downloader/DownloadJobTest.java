package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.cache.SqlDownloadCache;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Downloads from a stand-in server on 127.0.0.1, started through the app's entry to the engine.
 * The engine opens its file with a mode held as a hidden string, which the platform refuses here,
 * so each run ends failed once the body arrives; the tests check what the engine does up to
 * that point and with the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private final byte[] body = new byte[64 * 1024];
    private volatile CountDownLatch gate;
    private Context context;
    private String url;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            requests.add(exchange.getRequestMethod());
            CountDownLatch wait = gate;
            if (wait != null && "GET".equals(exchange.getRequestMethod())) {
                try {
                    wait.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                } catch (Exception ignored) {
                    // the engine may close the connection first
                }
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
    }

    @After
    public void tearDown() {
        if (gate != null) {
            gate.countDown();
        }
        server.stop(0);
    }

    private int start(String name, int retryCount) {
        File dir = new File(context.getCacheDir(), "dl");
        return Downloader.with(context).url(url).name(name).savePath(dir.getAbsolutePath())
                .retryCount(retryCount).needDefaultHttpServiceBackUp(true)
                .mainThreadListener(new AbsDownloadListener() {
                    @Override
                    public void onPrepare(DownloadInfo info) {
                        events.add(1);
                    }

                    @Override
                    public void onStart(DownloadInfo info) {
                        events.add(2);
                    }

                    @Override
                    public void onPause(DownloadInfo info) {
                        events.add(-2);
                    }

                    @Override
                    public void onSuccessed(DownloadInfo info) {
                        events.add(-3);
                    }

                    @Override
                    public void onCanceled(DownloadInfo info) {
                        events.add(-4);
                    }

                    @Override
                    public void onFailed(DownloadInfo info, BaseException e) {
                        events.add(-1);
                    }
                }).download();
    }

    /**
     * Plays the system's part: a service the engine asked to start is created and started.
     */
    static void runStartedServices(Context context) {
        Intent intent;
        while ((intent = shadowOf((Application) context).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void waitFor(int event, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && count(event) < count) {
            runStartedServices(context);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("event " + event + " in " + events, count(event) >= count);
    }

    private int count(int event) {
        int n = 0;
        for (int e : events) {
            if (e == event) {
                n++;
            }
        }
        return n;
    }

    private void waitForRequests(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && requests.size() < count) {
            runStartedServices(context);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadFetchesFromServerRetriesAndStoresTheFailure() throws Exception {
        int id = start("file.bin", 2);
        waitFor(-1, 1);

        // prepare and start come before the failure, and the server saw the head request
        // before the body requests: one and two retries.
        // (prepare and start reach the listener from different threads, in either order)
        assertTrue(events.subList(0, 2).containsAll(java.util.Arrays.asList(1, 2)));
        assertEquals("HEAD", requests.get(0));
        assertEquals(3, count(requests, "GET", 0));
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
        assertEquals(-1, info.getStatus());
        assertEquals(id, info.getId());

        // After a restart the database still holds the download as it ended.
        SparseArray<DownloadInfo> infos = new SparseArray<>();
        SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
        final boolean[] done = {false};
        new SqlDownloadCache().init(infos, chunks, () -> done[0] = true);
        assertTrue(done[0]);
        DownloadInfo stored = infos.get(id);
        assertNotNull(stored);
        assertEquals(url, stored.getUrl());
        assertEquals(-1, stored.getStatus());
        assertEquals("file.bin", stored.getName());
    }

    private static int count(List<String> list, String value, int from) {
        int n = 0;
        for (int i = from; i < list.size(); i++) {
            if (value.equals(list.get(i))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pauseResumeAndRetryGoBackToTheServer() throws Exception {
        gate = new CountDownLatch(1);
        int id = start("paused.bin", 0);
        waitForRequests(2);
        Downloader.getInstance(context).pause(id);
        gate.countDown();
        waitFor(-2, 1);
        assertEquals(-2, Downloader.getInstance(context).getDownloadInfo(id).getStatus());

        int before = requests.size();
        gate = null;
        Downloader.getInstance(context).resume(id);
        waitFor(-1, 1);
        assertTrue(requests.size() > before);

        int afterFailure = requests.size();
        Downloader.getInstance(context).restart(id);
        waitFor(-1, 2);
        assertTrue(requests.size() > afterFailure);
    }

    @Test
    public void cancelDropsTheDownload() throws Exception {
        gate = new CountDownLatch(1);
        int id = start("canceled.bin", 0);
        waitForRequests(2);
        Downloader.getInstance(context).cancel(id);
        gate.countDown();
        waitFor(-4, 1);
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline && Downloader.getInstance(context).getDownloadInfo(id) != null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(Downloader.getInstance(context).getDownloadInfo(id));
    }
}
