package com.bytedance.sdk.component.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.bytedance.sdk.component.image.core.ImageEngine;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.handler.RequestHandler;
import com.bytedance.sdk.component.image.handler.RequestQueueHandler;
import com.bytedance.sdk.component.image.impl.ImageLoaderFactory;
import com.bytedance.sdk.component.image.impl.config.LoaderConfigBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImagePipelineTest {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<String> fetched = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();

    @After
    public void stop() {
        executor.shutdownNow();
    }

    /** The host's fetcher: answers each URL with the code and body the test gives. */
    private ImageLoader loader(final int code, final Object body) {
        RequestExecutor network = request -> {
            fetched.add(request.getUrl());
            return new com.bytedance.sdk.component.image.net.ImageResponse<>(code, body, "status " + code);
        };
        return ImageLoaderFactory.create(RuntimeEnvironment.getApplication(),
                new LoaderConfigBuilder().setExecutor(executor).setRequestExecutor(network).build());
    }

    private void load(ImageLoader loader, String url, int resultType) throws Exception {
        loader.load(loader.newRequest(url, resultType, null, new ImageCallback<Object>() {
            public void onSuccess(ImageResponse<Object> response) {
                answers.add(response.getResult());
            }

            public void onFailed(int code, String message, Throwable throwable) {
                answers.add(code);
            }
        }));
        executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void aFetchedImageIsDecodedAndTheNextLoadComesFromMemory() throws Exception {
        ImageLoader loader = loader(200, png());
        load(loader, "http://127.0.0.1/a.png", ImageRequest.RESULT_BITMAP);
        load(loader, "http://127.0.0.1/a.png", ImageRequest.RESULT_BITMAP);

        assertEquals(1, fetched.size());
        assertEquals(2, answers.size());
        Bitmap bitmap = (Bitmap) answers.get(0);
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        assertTrue(answers.get(1) instanceof Bitmap);
    }

    @Test
    public void bytesAndAnimatedImagesStayRaw() throws Exception {
        byte[] gif = "GIF89a-frames".getBytes();
        load(loader(200, gif), "http://127.0.0.1/a.gif", ImageRequest.RESULT_AUTO);
        byte[] image = png();
        load(loader(200, image), "http://127.0.0.1/b.png", ImageRequest.RESULT_BYTES);

        assertArrayEquals(gif, (byte[]) answers.get(0));
        assertArrayEquals(image, (byte[]) answers.get(1));
    }

    @Test
    public void failuresReachTheCallbackWithTheirCodes() throws Exception {
        load(loader(404, null), "http://127.0.0.1/missing.png", ImageRequest.RESULT_BITMAP);
        load(loader(200, "not a byte array"), "http://127.0.0.1/odd.png", ImageRequest.RESULT_BITMAP);

        assertEquals(2, fetched.size());
        assertEquals(404, answers.get(0));
        assertEquals(1004, answers.get(1));
    }

    @Test
    public void twoRequestsQueuedAtOnceForOneKeyStartOneLoad() throws Exception {
        // The first request to put a list for the key waits until the other has looked it up too.
        final CountDownLatch lookups = new CountDownLatch(2);
        final Map<String, List<ImageRequest>> pending = new ConcurrentHashMap<String, List<ImageRequest>>() {
            @Override
            public List<ImageRequest> get(Object key) {
                lookups.countDown();
                return super.get(key);
            }

            @Override
            public List<ImageRequest> put(String key, List<ImageRequest> value) {
                try {
                    lookups.await(500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
                return super.put(key, value);
            }
        };
        final ImageEngine engine = new ImageEngine(RuntimeEnvironment.getApplication(),
                new LoaderConfigBuilder().setExecutor(executor).build()) {
            @Override
            public Map<String, List<ImageRequest>> getPendingRequests() {
                return pending;
            }
        };
        final AtomicInteger loads = new AtomicInteger();
        Runnable queue = () -> new RequestQueueHandler().handle(new ImageRequest(engine,
                "http://127.0.0.1/a.png", ImageRequest.RESULT_BITMAP, null, null) {
            @Override
            public void proceed(RequestHandler next) {
                loads.incrementAndGet();
            }
        });
        Thread other = new Thread(queue);
        other.start();
        queue.run();
        other.join();
        assertEquals(1, loads.get());
    }
}
