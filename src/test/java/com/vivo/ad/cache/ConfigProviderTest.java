package com.vivo.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cached id: kept while fresh, its time moved on and a new id fetched past the refresh
 * interval, replaced by a new id once expired or missing; and the intervals that are stored.
 * Each preference key is the hidden one the code uses at that place, taken from the same encoded
 * values.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {
    private static final String READ_VALUE = decrypt_string.decrypt(new int[]{40683, 184, 174, 168, 190, 185, 174, 180, 167, 170, 184, 191, 180, 184, 174, 168, 190, 185, 174, 180, 189, 170, 167, 190, 174});
    private static final String READ_TIME = decrypt_string.decrypt(new int[]{19985, 66, 84, 82, 68, 67, 84, 78, 93, 80, 66, 69, 78, 68, 66, 84, 78, 69, 88, 92, 84, 66, 69, 80, 92, 65});
    private static final String READ_EXPIRE = decrypt_string.decrypt(new int[]{48331, 152, 142, 136, 158, 153, 142, 148, 153, 142, 158, 152, 142, 148, 159, 130, 134, 142, 148, 152, 142, 136, 132, 133, 143});
    private static final String SAVED_VALUE = decrypt_string.decrypt(new int[]{7911, 180, 162, 164, 178, 181, 162, 184, 171, 166, 180, 179, 184, 180, 162, 164, 178, 181, 162, 184, 177, 166, 171, 178, 162});
    private static final String SAVED_VALUE_TIME = decrypt_string.decrypt(new int[]{31324, 15, 25, 31, 9, 14, 25, 3, 16, 29, 15, 8, 3, 9, 15, 25, 3, 8, 21, 17, 25, 15, 8, 29, 17, 12});
    private static final String MOVED_TIME = decrypt_string.decrypt(new int[]{2626, 17, 7, 1, 23, 16, 7, 29, 14, 3, 17, 22, 29, 23, 17, 7, 29, 22, 11, 15, 7, 17, 22, 3, 15, 18});
    private static final String SAVED_EXPIRE = decrypt_string.decrypt(new int[]{23923, 32, 54, 48, 38, 33, 54, 44, 33, 54, 38, 32, 54, 44, 39, 58, 62, 54, 44, 32, 54, 48, 60, 61, 55});
    private static final String SAVED_REFRESH = decrypt_string.decrypt(new int[]{33249, 178, 164, 162, 180, 179, 164, 190, 180, 177, 165, 160, 181, 164, 190, 181, 168, 172, 164, 190, 173, 168, 172, 168, 181, 190, 178, 164, 162, 174, 175, 165});

    private Context context;
    private SharedPreferences prefs;
    private long now;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("config-provider-test", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        now = System.currentTimeMillis();
    }

    private void cache(String value, long savedSecondsAgo) {
        prefs.edit().putString(READ_VALUE, value).putLong(READ_TIME, now - savedSecondsAgo * 1000).commit();
    }

    @Test
    public void freshValueIsReturnedAsItIs() {
        cache("cached", 60);
        assertEquals("cached", ConfigProvider.getConfig(context, prefs));
        assertFalse(prefs.contains(MOVED_TIME));
        assertFalse(prefs.contains(SAVED_VALUE));
    }

    @Test
    public void pastTheRefreshIntervalTheValueStaysAndItsTimeMovesOn() {
        cache("cached", 20000);
        assertEquals("cached", ConfigProvider.getConfig(context, prefs));
        assertTrue(prefs.getLong(MOVED_TIME, 0) >= now);
        assertTrue(prefs.contains(SAVED_VALUE));
    }

    @Test
    public void expiredOrMissingValueIsReplacedByANewIdStoredBeforeItsFetch() throws Exception {
        cache("cached", 30000);
        String id = ConfigProvider.getConfig(context, prefs);
        assertNotEquals("cached", id);
        assertEquals(id, prefs.getString(SAVED_VALUE, null));
        assertTrue(prefs.getLong(SAVED_VALUE_TIME, 0) >= now);

        // A stored expiry replaces the 8 hour default.
        prefs.edit().clear().commit();
        cache("cached", 200);
        prefs.edit().putLong(READ_EXPIRE, 100).commit();
        assertNotEquals("cached", ConfigProvider.getConfig(context, prefs));

        prefs.edit().clear().commit();
        assertNotNull(ConfigProvider.getConfig(context, prefs));

        // The fetch finds no config provider here, so no interval is stored.
        waitForFetches();
        assertFalse(prefs.contains(SAVED_EXPIRE));
        assertFalse(prefs.contains(SAVED_REFRESH));
    }

    @Test
    public void onlyPositiveIntervalsAreStored() {
        ConfigStore store = ConfigStore.create(context, prefs);
        store.saveTimes(-1, 600);
        assertFalse(prefs.contains(SAVED_EXPIRE));
        assertEquals(600, prefs.getLong(SAVED_REFRESH, 0));
        store.saveTimes(0, 0);
        store.saveTimes(120, -1);
        assertEquals(120, prefs.getLong(SAVED_EXPIRE, 0));
        assertEquals(600, prefs.getLong(SAVED_REFRESH, 0));
    }

    /**
     * The fetches run one after another on the fetcher's single worker, so a task queued behind
     * them finishes last.
     */
    private static void waitForFetches() throws Exception {
        Field field = ConfigFetcher.class.getDeclaredField("executor");
        field.setAccessible(true);
        ((ExecutorService) field.get(null)).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);
    }
}
