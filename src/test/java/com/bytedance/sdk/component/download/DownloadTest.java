package com.bytedance.sdk.component.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.NetworkClient;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            hits.incrementAndGet();
            byte[] body = "file body".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
    }

    @Test
    public void aFileAlreadyDownloadedIsAnsweredFromDiskWithoutARequest() throws Exception {
        File dir = folder.newFile("d");
        FileDownloader downloader = new NetworkClient.Builder().build().getDownloadFactory();
        // A plain file where the folder should be gives way to the folder.
        downloader.initFiles(dir.getPath(), "f.bin");
        assertTrue(dir.isDirectory());
        Files.write(new File(dir, "f.bin").toPath(), "done".getBytes());
        downloader.setUrl(url());

        DownloadResponse response = downloader.execute();

        assertTrue(response.isSuccessful());
        assertEquals(200, response.getCode());
        assertEquals(new File(dir, "f.bin"), response.getFile());
        assertEquals(0, hits.get());
    }

    @Test
    public void downloadsWithoutAUrlOrFilesEndWithoutAResponse() {
        NetworkClient client = new NetworkClient.Builder().build();
        FileDownloader noFiles = client.getDownloadFactory();
        noFiles.setUrl(url());
        assertNull(noFiles.execute());
        StreamLoader noUrl = client.getCacheFactory();
        assertNull(noUrl.execute());
        final IOException[] failure = new IOException[1];
        noUrl.enqueue(new Callback2() {
            public void onResponse(BaseRequest request, DownloadResponse response) { }
            public void onFailure(BaseRequest request, IOException e) { failure[0] = e; }
        });
        assertFalse(failure[0] == null);
        assertEquals(0, hits.get());
    }
}
