package com.vivo.mobilead.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The records table is created from SQL the code hides, which SQLite refuses; the tests check what
 * the manager does around that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    @Test
    public void writesRunOnTheWorkerAndAFailedInsertStoresMinusOne() throws Exception {
        DatabaseManager manager = DatabaseManager.getInstance();
        AdRecord record = new AdRecord("src", "slot", 1L, 0, 1, 99L);
        manager.initialize(RuntimeEnvironment.getApplication());
        manager.insert(record);
        long end = SystemClock.uptimeMillis() + 5000;
        while (record.getExpireTime() == 99L && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(-1L, record.getExpireTime());
        // A read that fails gives an empty list, never null.
        assertTrue(manager.queryAll().isEmpty());
    }

    @Test
    public void helperVersionChangesRebuildWithoutThrowing() {
        CacheDbHelper helper = new CacheDbHelper(RuntimeEnvironment.getApplication(), "records-test", 4);
        android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, 3, 4);
        helper.onDowngrade(db, 5, 4);
        assertEquals(4, db.getVersion());
        helper.close();
    }
}
