/*
 * Keeps one process-wide writable SQLite database, opened lazily through DatabaseHelper with this
 * object supplying the table names. getDatabase uses double-checked locking on a volatile field,
 * so callers racing on first use open the helper only once. Later calls return the cached handle
 * without taking the lock.
 */
package com.bytedance.sdk.component.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bytedance.sdk.component.event.api.FetchListener;
import com.common.decrypt_string;

public class DatabaseHolder implements FetchListener {
  /**
   * Created eagerly when the class loads and shared by every caller.
   */
  public static final DatabaseHolder instance = new DatabaseHolder();

  /**
   * Marked volatile so a thread that reads it outside the lock sees a fully assigned handle.
   */
  private volatile SQLiteDatabase database;

  @Override
  public SQLiteDatabase getDatabase(Context context) {
    if (database == null) {
      synchronized (this) {
        if (database == null) {
          DatabaseHelper databaseHelper = new DatabaseHelper(context, this);
          // The first open runs the helper's onCreate or onUpgrade. If it throws, the field stays
          // null and the next call tries again, using that caller's Context.
          database = databaseHelper.getWritableDatabase();
          Log.d(
              decrypt_string.decrypt(
                  new int[] {7415, 155, 152, 144, 168, 147, 146, 145, 150, 130, 155, 131}),
              decrypt_string.decrypt(
                  new int[] {
                    40907, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230,
                    230, 143, 137, 235, 136, 153, 142, 138, 159, 142, 235, 235, 152, 158, 136, 136,
                    142, 152, 152, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230
                  }));
        }
      }
    }
    return database;
  }

  @Override
  public String getEventTableName() {
    return decrypt_string.decrypt(
        new int[] {4799, 211, 208, 216, 204, 203, 222, 203, 204, 221, 222, 203, 220, 215});
  }

  @Override
  public String getMainTableName() {
    return decrypt_string.decrypt(
        new int[] {60646, 135, 130, 131, 144, 131, 136, 146});
  }

  @Override
  public String getIndexTableName() {
    return decrypt_string.decrypt(
        new int[] {37792, 204, 207, 199, 211, 212, 193, 212, 211});
  }

  /**
   * Returns null for both this and the auxiliary name, so callers must handle a missing name.
   */
  @Override
  public String getFallbackTableName() {
    return null;
  }

  @Override
  public String getLogTableName() {
    return decrypt_string.decrypt(
        new int[] {26006, 250, 249, 241, 254, 255, 241, 254, 230, 228, 255, 249, 228, 255, 226,
            239});
  }

  @Override
  public String getAuxTableName() {
    return null;
  }
}
