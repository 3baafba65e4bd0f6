package com.qq.e.comm.plugin.edgeanalytics.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.qq.e.comm.plugin.storage.DatabaseContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The edge analytics database: a version 1 file is brought up to date before it is used. */
@RunWith(RobolectricTestRunner.class)
public class EdgeEventDatabaseTest {

    @Test
    public void aVersion1DatabaseWhoseUpgradeFailsIsNotUsedAsUpToDate() {
        Application app = RuntimeEnvironment.getApplication();
        EdgeEventDatabase database = EdgeEventDatabase.getInstance(app);
        File file = new DatabaseContextWrapper(app).getDatabasePath(database.getDatabaseName());
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.setVersion(1);
        old.close();

        // the upgrade's statements are hidden text, which the platform refuses here
        assertEquals(-1, database.execute("CREATE TABLE probe(a INTEGER)"));
        old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, old.getVersion());
        old.close();
    }
}
