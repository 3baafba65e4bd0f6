package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.mobilead.bridge.PluginDownloadListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void chunkedDownloadIsReportedComplete() throws Exception {
        final List<Object> events = new ArrayList<>();
        try (TestServer server = new TestServer()) {
            server.body = "plugin".getBytes("UTF-8");
            server.chunked = true;
            File file = folder.newFile("plugin.apk");
            FileDownloader downloader = new FileDownloader(server.url("/plugin.apk"), file, false, null, 0);
            downloader.setListener(new PluginDownloadListener() {
                @Override
                public void onDownloadStart(long downloadedSize, long totalSize) {
                }

                @Override
                public void onProgressUpdate(int percent) {
                }

                @Override
                public void onPaused() {
                    events.add("paused");
                }

                @Override
                public void onDownloadComplete(File done) {
                    events.add(done.length());
                }

                @Override
                public void onError(int errorType, String errorMsg) {
                    events.add("error");
                }
            });
            downloader.download();
        }
        assertEquals(1, events.size());
        assertEquals(6L, events.get(0));
    }
}
