package com.bykv.vk.openvk.component.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bykv.vk.openvk.component.video.cache.disk.LruDiskCache;
import com.bykv.vk.openvk.component.video.media.source.CachedMediaDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void lruTrimEvictsLeastRecentlyUsedButNotRetainedFiles() throws Exception {
        LruDiskCache cache = new LruDiskCache(folder.newFolder("lru"));
        final CountDownLatch trimmed = new CountDownLatch(1);
        final Set<String>[] removed = new Set[1];
        cache.addListener(new LruDiskCache.Listener() {
            @Override
            public void onFileAdded(String key) {
            }

            @Override
            public void onFilesRemoved(Set<String> keys) {
                removed[0] = keys;
                trimmed.countDown();
            }
        });
        for (String key : new String[]{"a", "b", "c"}) {
            write(cache.getFile(key), 10);
        }
        cache.retain("a");
        File b = cache.getFile("b");

        cache.setMaxSize(15);
        // The cache's own first load of its folder runs on the shared pool and schedules the trim
        // again when it ends, so the main looper is moved on until the trim has run.
        for (int i = 0; i < 300 && trimmed.getCount() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            trimmed.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(trimmed.await(0, TimeUnit.SECONDS));

        assertTrue(removed[0].contains("b") && removed[0].contains("c"));
        assertNotNull(cache.peekFile("a"));
        assertNull(cache.peekFile("b"));
        assertTrue(!b.exists());
    }

    @Test
    public void cachedDataSourceServesTheCompleteCacheFile() throws Exception {
        File dir = folder.newFolder("videos");
        byte[] data = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        try (FileOutputStream out = new FileOutputStream(new File(dir, "clip.mp4"))) {
            out.write(data);
        }
        VideoInfo2 info = new VideoInfo2();
        info.setUrl("http://127.0.0.1:1/clip.mp4");
        info.setLocalPath("clip.mp4");
        VideoConfig config = new VideoConfig(dir.getAbsolutePath(), info, null, 0, 0);

        CachedMediaDataSource source = CachedMediaDataSource.create(RuntimeEnvironment.getApplication(), config);
        byte[] buffer = new byte[4];
        assertEquals(8, source.getSize());
        assertEquals(4, source.readAt(2, buffer, 0, 4));
        assertArrayEquals(new byte[]{3, 4, 5, 6}, buffer);
        assertEquals(-1, source.readAt(8, buffer, 0, 4));
        source.close();
    }
}
