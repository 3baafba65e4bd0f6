package com.bytedance.sdk.openadsdk.core.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.api.cache.Downloader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {

    private static int preload(VideoConfig config) throws Exception {
        final AtomicInteger status = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        VideoLoader.playVideo(config, new Downloader.DownloadListener() {
            @Override
            public void onStatus(VideoConfig video, int code) {
                status.set(code);
                done.countDown();
            }

            @Override
            public void onError(VideoConfig video, int code, String message) {
                status.set(-code);
                done.countDown();
            }

            @Override
            public void onProgress(VideoConfig video, int progress) {
            }
        });
        assertTrue(TestAdServer.await(done));
        return status.get();
    }

    private static VideoConfig video(String url, File dir, String key) {
        VideoInfo2 remote = new VideoInfo2();
        remote.setUrl(url);
        remote.setLocalPath(dir.getPath());
        remote.setFileSize(4096);
        remote.setBufferSize(1024);
        // Not wholly to be cached: only the buffer's worth is preloaded.
        remote.setCacheStatus(1);
        return new VideoConfig(key, null, remote, 1, 1);
    }

    @Test
    public void anAdsVideoPreloadsItsStartIntoTheVideoCache() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/v1.mp4", new String(new char[4096]).replace('\0', 'v'));
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video");

            assertEquals(2, preload(video(server.url() + "/v1.mp4", dir, "v1")));
            assertEquals(1024, new File(dir, "v1").length());

            assertEquals(-3, preload(video(server.url() + "/missing.mp4", dir, "v2")));
        }
    }
}
