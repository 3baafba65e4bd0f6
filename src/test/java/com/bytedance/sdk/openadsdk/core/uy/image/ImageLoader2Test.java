package com.bytedance.sdk.openadsdk.core.uy.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.net.ImageInfo;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

    /** Hears what the loader tells: "success", "error CODE" and "finish", in order. */
    private static final class Heard implements ImageLoader2.LoadCallback {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        AdResult result;

        @Override
        public void onFinish() {
            events.add("finish");
            done.countDown();
        }

        @Override
        public void onError(int code, String message, Throwable throwable) {
            events.add("error " + code);
            done.countDown();
        }

        @Override
        public void onSuccess(ImageResponse imageResponse, AdResult adResult) {
            result = adResult;
            events.add("success");
        }
    }

    @Test
    public void anImageTheAdServerCannotGiveReportsAnError() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            Heard heard = new Heard();
            new ImageLoader2().loadImage(new ImageInfo(server.url() + "/missing.png", null), heard, 0, 0, null, 0, null, false);
            assertTrue(TestAdServer.await(heard.done));
            assertTrue(heard.events.get(0).startsWith("error"));
        }
    }

    @Test
    public void aLoadedImageComesAsBytesOrBitmapWithItsCountAndAnythingElseIsAnError() {
        ImageLoader2 loader = new ImageLoader2();
        byte[] bytes = {1, 2, 3};
        // The count travels as text in the response's extras, under the key the loader reads.
        Map<String, Object> extras = Map.of(decrypt_string.decrypt(new int[]{44620, 37, 33, 45, 43, 41, 19, 63, 37, 54, 41}), "12");
        Heard heard = new Heard();
        loader.deliverResult(new ImageResponse<Object>("u", bytes, null, extras, false), heard);
        assertEquals(List.of("success", "finish"), heard.events);
        assertSame(bytes, heard.result.bytes);
        assertEquals(12, heard.result.value);

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565);
        heard = new Heard();
        loader.deliverResult(new ImageResponse<Object>("u", bitmap, null, null, false), heard);
        assertSame(bitmap, heard.result.bitmap);
        assertEquals(0, heard.result.value);

        heard = new Heard();
        loader.deliverResult(new ImageResponse<Object>("u", "text", null, null, false), heard);
        assertEquals(List.of("error 0", "finish"), heard.events);
    }
}
