package com.vivo.mobilead.cache2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskCacheManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void storedUrlsAreFoundAndReadBack() {
        DiskCacheManager cache = DiskCacheManager.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        byte[] image = png();
        String url = "http://127.0.0.1/a.png";

        assertFalse(cache.containsPrimary(url));
        assertTrue(cache.putToPrimary(url, new ByteArrayInputStream(image)));
        assertTrue(cache.containsPrimary(url));
        assertFalse(cache.containsSecondary(url));
        assertArrayEquals(image, cache.readPrimaryBytes(url));
        Bitmap bitmap = cache.getBitmap(url);
        assertNotNull(bitmap);
        assertEquals(4, bitmap.getWidth());
        assertNotNull(cache.getPrimaryFile(url));
        assertEquals(Arrays.asList("http://127.0.0.1/b.png"),
                cache.filterNotCached(new ArrayList<>(Arrays.asList(url, "http://127.0.0.1/b.png"))));
        assertNull(cache.filterNotCached(new ArrayList<String>()));
    }

    @Test
    public void diskLruCacheEvictsTheLeastRecentlyUsedAndReopensWhatIsOnDisk() throws Exception {
        File dir = folder.newFolder();
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
        write(cache, "a", "12345");
        write(cache, "b", "12345");
        cache.get("a").close();
        write(cache, "c", "123");

        assertNotNull(cache.get("a"));
        assertNull(cache.get("b"));
        assertEquals(8, cache.size());

        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 10);
        assertNotNull(reopened.get("a"));
        assertNotNull(reopened.get("c"));
        assertEquals(8, reopened.size());
    }

    @Test
    public void anAbortedEditLeavesNoEntry() throws Exception {
        DiskLruCache cache = DiskLruCache.open(folder.newFolder(), 1, 1, 100);
        DiskLruCache.Editor editor = cache.edit("x");
        editor.newOutputStream(0).write(1);
        editor.abort();
        assertNull(cache.get("x"));
        assertNull(cache.getFile("x", 0));
    }

    private static void write(DiskLruCache cache, String key, String value) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(value.getBytes("UTF-8"));
        }
        editor.commit();
    }
}
