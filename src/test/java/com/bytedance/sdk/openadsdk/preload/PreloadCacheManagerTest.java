package com.bytedance.sdk.openadsdk.preload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreloadCacheManagerTest {

    private static JSONObject item(String url, String fileName, long expireTime) throws Exception {
        return new JSONObject()
                .put(decrypt_string.decrypt(new int[]{53706, 191, 184, 166}), url)
                .put(decrypt_string.decrypt(new int[]{35480, 254, 241, 244, 253, 199, 240, 249, 235, 240}), fileName)
                .put(decrypt_string.decrypt(new int[]{7710, 123, 102, 110, 119, 108, 127, 106, 119, 113, 112, 65, 106,
                        119, 115, 123}), expireTime);
    }

    private static File file(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    @Test
    public void afterTheDelayExpiredEntriesAndUnlistedFilesAreDeletedAndLiveOnesKept() throws Exception {
        // The live entries' files are already there: fetching a missing one stops at the
        // downloader's hidden header name, which the stand-in decoder leaves unusable.
        // The network's start gives the cache its folder.
        new TestAdServer().start().close();
        File dir = new File(MediaCacheDirs.getDefaultCacheDir());
        dir.mkdirs();
        File first = file(dir, "first");
        File second = file(dir, "second");
        File expired = file(dir, "expired");
        File unlisted = file(dir, "unlisted");
        long now = System.currentTimeMillis();
        JSONArray items = new JSONArray()
                .put(item("http://127.0.0.1/first.mp4", "first", now + 3_600_000))
                .put(item("http://127.0.0.1/second.mp4", "second", now + 3_600_000))
                .put(item("http://127.0.0.1/expired.mp4", "expired", now - 1));
        JSONObject settings = new JSONObject().put(decrypt_string.decrypt(new int[]{39220, 87, 70, 81, 85, 64, 93,
                66, 81, 71}), new JSONArray().put(new JSONObject().put(decrypt_string.decrypt(new int[]{17525, 5, 7,
                16, 22, 20, 22, 29, 16, 42, 23, 7, 20, 27, 17, 42, 3, 28, 17, 16, 26}), items)));

        PreloadCacheManager.getInstance().scheduleCleanup(settings);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19_000));
        assertTrue(expired.exists() && unlisted.exists());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));

        assertFalse(expired.exists());
        assertFalse(unlisted.exists());
        assertTrue(first.exists() && second.exists());
    }

    @Test
    public void pastTheCountLimitTheLeastRecentlyUsedFileGoes() throws Exception {
        new TestAdServer().start().close();
        File dir = new File(MediaCacheDirs.getDefaultCacheDir());
        dir.mkdirs();
        File first = file(dir, "first");
        File second = file(dir, "second");
        File third = file(dir, "third");
        long live = System.currentTimeMillis() + 3_600_000;
        String lastUsed = decrypt_string.decrypt(new int[]{29784, 61, 62, 62, 61, 59, 44, 49, 46, 61, 7, 44, 49, 53, 61});
        // The manager is one a process; the names of the case above replace its entries, in
        // either order of the two.
        JSONArray items = new JSONArray()
                .put(item("http://127.0.0.1/third.mp4", "third", live).put(lastUsed, 1))
                .put(item("http://127.0.0.1/first.mp4", "first", live).put(lastUsed, 2))
                .put(item("http://127.0.0.1/second.mp4", "second", live).put(lastUsed, 3));
        JSONObject settings = new JSONObject().put(decrypt_string.decrypt(new int[]{39220, 87, 70, 81, 85, 64, 93,
                66, 81, 71}), new JSONArray().put(new JSONObject().put(decrypt_string.decrypt(new int[]{17525, 5, 7,
                16, 22, 20, 22, 29, 16, 42, 23, 7, 20, 27, 17, 42, 3, 28, 17, 16, 26}), items)));

        // The default limit is two entries: the one used longest ago goes.
        PreloadCacheManager.getInstance().scheduleCleanup(settings);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20_000));

        assertFalse(third.exists());
        assertTrue(first.exists() && second.exists());
    }
}
