package com.bytedance.sdk.component.video.preload;

import static org.junit.Assert.assertEquals;

import com.bykv.vk.openvk.component.video.api.cache.Downloader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoPreloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1000]);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private VideoConfig video(String url, boolean wholeFile) throws IOException {
        VideoInfo2 source = new VideoInfo2();
        source.setUrl(url);
        source.setLocalPath(folder.getRoot().getPath());
        source.setFileSize(1000);
        source.setBufferSize(300);
        source.setCacheStatus(wholeFile ? 0 : 1);
        return new VideoConfig("v.mp4", source, null, 0, 0);
    }

    private String preload(VideoConfig config) throws InterruptedException {
        new VideoPreloader().start(RuntimeEnvironment.getApplication(), config, new Downloader.DownloadListener() {
            public void onStatus(VideoConfig config, int status) { outcomes.add("status " + status); }
            public void onError(VideoConfig config, int code, String message) { outcomes.add("error " + code); }
            public void onProgress(VideoConfig config, int status) { outcomes.add("progress " + status); }
        });
        return outcomes.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void theStartOfAVideoIsPreloadedOnceAndThenCountsAsCached() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
        VideoConfig first = video(url, false);
        assertEquals("status 2", preload(first));
        assertEquals(300, new File(folder.getRoot(), "v.mp4").length());
        assertEquals(0, first.getDelay());

        VideoConfig again = video(url, false);
        assertEquals("status 2", preload(again));
        assertEquals(1, again.getDelay());

        // A video that may be cached whole is preloaded past the first 300 bytes.
        assertEquals("status 2", preload(video(url, true)));
        assertEquals(1000, new File(folder.getRoot(), "v.mp4").length());
    }

    @Test
    public void aVideoThatCannotBeFetchedIsReportedAsFailed() throws Exception {
        server.stop(0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
        assertEquals("error 3", preload(video(url, false)));
    }
}
