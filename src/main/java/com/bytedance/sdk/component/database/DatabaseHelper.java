/*
 * Opens a SQLite database at version 1 and builds five tables from statements produced by store
 * helper classes, four of them named by the FetchListener passed in and one fixed by SqliteStore.
 * Tables are built when the file is first created and again on each onUpgrade call. When onUpgrade
 * sees an old version above the new one, it first drops every table that queryTableNames reports,
 * which leaves out two excluded names. The FetchListener is kept for the helper's lifetime and
 * read each time the tables are built.
 */
package com.bytedance.sdk.component.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.cache.storage.EventCacheStore;
import com.bytedance.sdk.component.cache.storage.EventCacheTable;
import com.bytedance.sdk.component.cache.storage.PendingItemStore;
import com.bytedance.sdk.component.cache.storage.SqlCacheStore;
import com.bytedance.sdk.component.x.f.dispatch.SqliteStore;
import com.common.decrypt_string;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
  final Context context;
  /**
   * Supplies the table names read by createTables; it is called without a null check, so it must
   * be set before the database is first opened.
   */
  private FetchListener config;

  /**
   * The version is fixed at 1, and the null cursor factory selects the default cursors; no
   * database is opened here, only on the first getWritableDatabase or getReadableDatabase call.
   */
  public DatabaseHelper(Context context, FetchListener config) {
    super(
        context,
        decrypt_string.decrypt(
            new int[] {46309, 145, 145, 132, 129, 137, 138, 130, 203, 129, 135}),
        null,
        1);
    this.context = context;
    this.config = config;
  }

  /**
   * SQLiteOpenHelper calls this inside its open transaction only when the file has no version yet.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    // Any failure is passed on so the open fails and the version stays unset. The statements run in
    // order, so a throw leaves the tables after it uncreated.
    try {
      createTables(db);
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Statements run in a fixed order, and any name the listener returns, null included, is passed
   * to the builder unchecked.
   */
  private void createTables(SQLiteDatabase db) {
    Log.d(
        decrypt_string.decrypt(new int[] {60299, 231, 228, 236, 212, 239, 238, 237, 234, 254, 231,
            255}),
        decrypt_string.decrypt(new int[] {39855, 198, 193, 198, 219, 235, 237, 129, 129, 129, 129,
            129, 129, 129, 129}));

    db.execSQL(EventCacheStore.buildQuery(config.getMainTableName()));
    db.execSQL(SqlCacheStore.buildStatement(config.getLogTableName()));
    db.execSQL(PendingItemStore.createTableSql(config.getIndexTableName()));
    db.execSQL(EventCacheTable.buildTableQuery(config.getEventTableName()));
    // This table's name comes from SqliteStore itself, not from the listener.
    db.execSQL(SqliteStore.createTableSql());
  }

  /**
   * Every Throwable is swallowed here, so a failed drop or create does not fail the open;
   * SQLiteOpenHelper then records newVersion as if the upgrade had succeeded.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    String TAG =
          decrypt_string.decrypt(
              new int[] {21739, 135, 132, 140, 180, 143, 142, 141, 138, 158, 135, 159});
    try {
      Log.d(
            TAG,
              decrypt_string.decrypt(
                      new int[] {
                              32731, 180, 181, 142, 171, 188, 169, 186, 191, 190, 245, 245, 245, 245,
                              159, 186, 175, 186, 185, 186, 168, 190, 251, 173, 190, 169, 168, 178,
                              180, 181, 251, 174, 171, 188, 169, 186, 191, 190, 245, 245, 245, 245,
                              245, 180, 183, 191, 225
                      })
                      + oldVersion
                      + decrypt_string.decrypt(
                      new int[] {25252, 136, 202, 193, 211, 158})
                      + newVersion);
      // If the versions are the same or rising (for example, 1 to 2), the tables are only created
      // on top of the existing ones, and no data is dropped first.
      if (oldVersion <= newVersion) {
        createTables(db);
        return;
      }
      // On a downgrade every table is dropped before the tables are created again.
      dropTables(db);
      // The tables are rebuilt right after the drop so the schema matches the current statements.
      createTables(db);
      Log.d(
            TAG,
              decrypt_string.decrypt(
                      new int[] {
                              65512, 135, 134, 189, 152, 143, 154, 137, 140, 141, 198, 198, 198, 186,
                              141, 158, 141, 154, 155, 141, 200, 129, 134, 155, 156, 137, 132, 132,
                              137, 156, 129, 135, 134, 200, 172, 137, 156, 137, 138, 137, 155, 141,
                              200, 154, 141, 155, 141, 156, 200, 197, 200, 139, 154, 141, 137, 156,
                              141, 200, 156, 137, 138, 132, 141, 198, 198, 198, 198, 198
                      }));
    } catch (Throwable e) {
    }
  }

  /**
   * Each reported name is put into the formatted statement as it stands, one statement per table;
   * an empty list runs nothing.
   */
  private void dropTables(SQLiteDatabase db) {
    ArrayList<String> tables = queryTableNames(db);
    if (tables != null && tables.size() > 0) {
      for (String table : tables) {
        db.execSQL(
            String.format(
              decrypt_string.decrypt(
                new int[] {
                  26918, 98, 116, 105, 118, 6, 114, 103, 100, 106, 99, 6, 111, 96, 6, 99, 126, 111,
                  117, 114, 117, 6, 3, 85, 6, 29
                }),
                table));
      }
    }
  }

  /**
   * Returns the first column of each row from the query, leaving out two fixed names. If any
   * exception occurs, the scan stops and the names gathered so far are returned, which may be an
   * empty list.
   */
  private ArrayList<String> queryTableNames(SQLiteDatabase db) {
    ArrayList<String> tables = new ArrayList<>();
    String sql = decrypt_string.decrypt(
            new int[] {
                    3265, 178, 164, 173, 164, 162, 181, 225, 175, 160, 172, 164, 225, 167, 179, 174,
                    172, 225, 178, 176, 173, 168, 181, 164, 158, 172, 160, 178, 181, 164, 179, 225,
                    182, 169, 164, 179, 164, 225, 181, 184, 177, 164, 252, 230, 181, 160, 163, 173,
                    164, 230, 225, 174, 179, 165, 164, 179, 225, 163, 184, 225, 175, 160, 172, 164
            });
    String firstSkippedTable =
            decrypt_string.decrypt(new int[] {26114, 99, 108, 102, 112, 109, 107, 102, 93, 111, 103, 118, 99, 102, 99, 118, 99});
    String secondSkippedTable =
            decrypt_string.decrypt(
                    new int[] {
                            29579, 248, 250, 231, 226, 255, 238, 212, 248, 238, 250, 254, 238, 229, 232, 238
                    });

    try {
      Cursor cursor = db.rawQuery(sql, null);
    // A null cursor gives an empty list, so dropTables then does nothing.
    if (cursor == null) {
      return tables;
    }
    String tableName;
    while (cursor.moveToNext()) {
        tableName = cursor.getString(0);
      if (tableName.equals(firstSkippedTable) || tableName.equals(secondSkippedTable)) {
        // tables with these names are never dropped
        continue;
      }
      tables.add(tableName);
    }
    // The cursor is closed here, and this line is reached only after a scan that did not throw.
    cursor.close();
    } catch (Exception e) {
    }
    return tables;
  }
}
