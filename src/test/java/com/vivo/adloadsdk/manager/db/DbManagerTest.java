package com.vivo.adloadsdk.manager.db;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plugin records' database. Its tables and columns carry hidden names, so only what does not
 * rest on their text is checked: a new database opens with its schema and has no plugin rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void newDatabaseOpensWithNoPluginRows() {
        DbManager manager = new DbManager(RuntimeEnvironment.getApplication());
        assertTrue(manager.queryAllAdInfos().isEmpty());
    }
}
