package com.vivo.mobilead.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The cache index is a log of entry lines; a new manager rebuilds its entries by replaying it.
 * The index's place, its field separator and its removal state are computed as the manager
 * computes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManager2Test {

    private static final String SEPARATOR = decrypt_string.decrypt(new int[]{46816, 192, 192});
    private static final String REMOVED = decrypt_string.decrypt(new int[]{15406, 106});

    private static CacheManager2 newManager() throws Exception {
        Constructor<CacheManager2> c = CacheManager2.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, CacheEntry> entries(CacheManager2 manager) throws Exception {
        Field f = CacheManager2.class.getDeclaredField("entries");
        f.setAccessible(true);
        return (Map<String, CacheEntry>) f.get(manager);
    }

    private static String line(String state, String key, long size, long time) {
        return state + SEPARATOR + "file" + SEPARATOR + key + SEPARATOR + size + SEPARATOR + time + "\n";
    }

    @Test
    public void aNewManagerReplaysTheIndexLineByLine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager2 manager = newManager();
        Method indexPath = CacheManager2.class.getDeclaredMethod("getIndexPath", Context.class);
        indexPath.setAccessible(true);
        File index = new File((String) indexPath.invoke(manager, context));
        long now = System.currentTimeMillis();
        try (FileWriter out = new FileWriter(index)) {
            out.write(line("cached", "a", 4, now));
            out.write(line("cached", "b", 2, now));
            out.write(line(REMOVED, "b", 2, now));
            out.write(line("cached", "a", 6, now));
            out.write(line("cached", "c", 0, now));
        }

        manager.init(context);
        Map<String, CacheEntry> entries = entries(manager);
        assertEquals(1, entries.size());
        assertEquals(6, entries.get("a").size);
        assertFalse(entries.containsKey("b"));
        assertTrue(index.delete());
    }

    @Test
    public void cachingRejectsMissingInput() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager2 manager = newManager();
        assertFalse(manager.cacheFile(context, "", 4));
        assertFalse(manager.cacheFile(context, "http://127.0.0.1/a.apk", 0));
        assertFalse(manager.cacheFile(null, "http://127.0.0.1/a.apk", 4));
        // Without the downloaded file there is nothing to move into the cache.
        assertFalse(manager.cacheFile(context, "http://127.0.0.1/a.apk", 4));
    }
}
