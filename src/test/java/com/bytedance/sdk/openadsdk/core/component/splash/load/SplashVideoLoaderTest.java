package com.bytedance.sdk.openadsdk.core.component.splash.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashOutput;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SplashVideoLoaderTest {
    private volatile SplashOutput loaded;
    private volatile SplashAdInfo failed;

    /** Loads the splash video of an ad whose video (its url and cache name) the server gave. */
    private void load(String url, String name) throws Exception {
        AdModel model = new AdModel(new JSONObject("{\"ad_id\":\"sv\"}"));
        VideoInfo2 video = new VideoInfo2();
        video.setUrl(url);
        video.setLocalPath(name);
        video.setFileSize(4096);
        video.setBufferSize(1024);
        model.getVideoMaterialHolder().setVideoInfo(video);
        SplashLoadParams params = new SplashLoadParams(model, 3, 7, 1L, 2L);
        params.setVideoInfo(video, false);
        load(params);
    }

    private void load(SplashLoadParams params) throws Exception {
        loaded = null;
        failed = null;
        final CountDownLatch done = new CountDownLatch(1);
        new SplashVideoLoader().load(params, new SplashLoadCallback<SplashOutput, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashOutput output) {
                loaded = output;
                done.countDown();
            }

            @Override
            public void onError(SplashAdInfo error) {
                failed = error;
                done.countDown();
            }

            @Override
            public void onPreloadResult(SplashOutput output) {
            }
        });
        assertTrue(TestAdServer.await(done));
    }

    @Test
    public void aSplashVideoAlreadyInTheVideoCachePlaysFromItWithoutTheNetwork() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            AdModel model = new AdModel(new JSONObject("{\"ad_id\":\"sv\"}"));
            File cached = new File(MediaCacheDirs.getVideoCache(model.getCacheType()).getDataDir(), "splash-video");
            try (FileOutputStream out = new FileOutputStream(cached)) {
                out.write(new byte[1024]);
            }

            load(server.url() + "/splash.mp4", "splash-video");
            assertNull(failed);
            assertTrue(loaded.isSuccess());
            assertTrue(loaded.isCacheUsed());
            assertTrue(server.requests.isEmpty());

            // A video without a url cannot load.
            load("", "splash-video");
            assertNull(loaded);
            assertEquals(2, failed.getAdType());

            // Nor can a video whose ad is missing: the splash hears so instead of waiting on.
            VideoInfo2 video = new VideoInfo2();
            video.setUrl(server.url() + "/splash.mp4");
            video.setLocalPath("splash-video");
            SplashLoadParams noAd = new SplashLoadParams(null, 3, 7, 1L, 2L);
            noAd.setVideoInfo(video, false);
            load(noAd);
            assertNull(loaded);
            assertEquals(2, failed.getAdType());
        }
    }
}
