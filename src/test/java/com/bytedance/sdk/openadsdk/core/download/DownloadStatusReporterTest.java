package com.bytedance.sdk.openadsdk.core.download;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.download.status.DownloadStatusReporter;
import com.ss.android.download.api.model.DownloadShortInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadStatusReporterTest {

    private static DownloadShortInfo info(long total, long current, String fileName) {
        DownloadShortInfo info = new DownloadShortInfo();
        info.totalBytes = total;
        info.currentBytes = current;
        info.fileName = fileName;
        return info;
    }

    @Test
    public void downloadStatesReachTheListenerWithTheReportersAppNameUntilCleared() {
        // The app's manifest runs the download engine's service in its own process, which does not
        // make the network multi-process.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        final List<String> seen = new ArrayList<>();
        DownloadStatusReporter reporter = new DownloadStatusReporter("slot", "Game");
        reporter.setCallback(new DownloadStatusListener() {
            public void onIdle() {
                seen.add("idle");
            }

            public void onDownloadActive(long total, long current, String fileName, String appName) {
                seen.add("active " + total + " " + current + " " + fileName + " " + appName);
            }

            public void onDownloadPaused(long total, long current, String fileName, String appName) {
                seen.add("paused " + current);
            }

            public void onDownloadFailed(long total, long current, String fileName, String appName) {
                seen.add("failed " + current);
            }

            public void onDownloadFinished(long total, String fileName, String appName) {
                seen.add("finished " + total + " " + appName);
            }

            public void onInstalled(String fileName, String appName) {
                seen.add("installed " + fileName);
            }
        });

        reporter.onDownloadStart(null, null);
        assertEquals(2, reporter.getStatus());
        reporter.onDownloadActive(info(100, 40, "a.apk"), 40);
        assertEquals(3, reporter.getStatus());
        reporter.onDownloadPaused(info(100, 50, "a.apk"), 50);
        reporter.onDownloadFinished(info(100, 100, "a.apk"));
        reporter.onInstalled(info(100, 100, "a.apk"));
        assertEquals(7, reporter.getStatus());

        reporter.clear();
        reporter.onDownloadFailed(info(100, 10, "a.apk"));
        // The status still follows the downloader after the listener is gone.
        assertEquals(5, reporter.getStatus());

        List<String> expected = new ArrayList<>();
        expected.add("idle");
        expected.add("active 100 40 a.apk Game");
        expected.add("paused 50");
        expected.add("finished 100 Game");
        expected.add("installed a.apk");
        assertEquals(expected, seen);
    }
}
