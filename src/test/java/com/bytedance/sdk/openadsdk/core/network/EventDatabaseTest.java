package com.bytedance.sdk.openadsdk.core.network;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.openadsdk.core.net.TestAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    @Test
    public void theEventLogGetsOneOpenDatabaseOfTheApp() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            SQLiteDatabase database = EventDatabase.INSTANCE.getDatabase(RuntimeEnvironment.getApplication());

            assertTrue(database.isOpen());
            assertSame(database, EventDatabase.INSTANCE.getDatabase(null));
        }
    }
}
