package com.vivo.mobilead.util.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.net.TestServer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    private final List<Object> results = new ArrayList<>();
    private final ImageLoadCallback callback = new ImageLoadCallback() {
        @Override
        public void onBitmapLoaded(String url, Bitmap bitmap) {
            results.add(bitmap);
        }

        @Override
        public void onError(VivoAdError error) {
            results.add(error.getCode());
        }
    };

    private void waitFor(int count) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10000;
        while (results.size() < count && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anImageIsDownloadedCachedAndDecoded() throws Exception {
        try (TestServer server = new TestServer()) {
            VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(),
                    new VAdConfig.Builder().setMediaId("m").setServerUrl(server.url("/")).build(), null);
            Bitmap source = Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            source.compress(Bitmap.CompressFormat.PNG, 100, png);
            server.body = png.toByteArray();
            String url = server.url("/icon.png");

            ImageLoader2.getInstance().load(url, callback);
            waitFor(1);
            assertEquals(5, ((Bitmap) results.get(0)).getWidth());
            assertTrue(DiskCacheManager.getInstance().containsPrimary(url));

            // The second load is served from the disk cache.
            ImageLoader2.getInstance().load(url, callback);
            waitFor(2);
            assertNotNull(results.get(1));
            assertEquals(1, server.requests.size());
        }
    }

    @Test
    public void anEmptyUrlIsAnError() throws Exception {
        ImageLoader2.getInstance().load("", callback);
        waitFor(1);
        assertEquals(40219, results.get(0));
    }
}
