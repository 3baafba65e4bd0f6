/*
 * Supplies the event log component with one lazily opened SQLite database and the names of the
 * tables it should use. The database comes from the shared DbManager session the first time
 * getDatabase runs, and every later call reuses it. The fallback and auxiliary table names are
 * null.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DbHelper;
import com.bytedance.sdk.openadsdk.core.DbManager;
import com.common.decrypt_string;

public class EventDatabase implements FetchListener {
  public static final EventDatabase INSTANCE = new EventDatabase();
  /**
   * Volatile so that a reference assigned inside the synchronized block is seen by threads that
   * take the unlocked fast path.
   */
  private volatile SQLiteDatabase database = null;

  @Override
  public SQLiteDatabase getDatabase(Context context) {
    // Double-checked locking: the first check skips the lock once the database is set, and the
    // second check, under the class lock, keeps two racing threads from opening the session twice.
    // The context argument is not read; the application context from AppContext is used instead.
    if (database != null) {
      return database;
    }
    synchronized (EventDatabase.class) {
      if (database != null) {
        return database;
      }
      DbHelper.Session session = DbManager
          .getInstance(AppContext.getContext())
          .getSession();
      session.open();
      // Caches the session's database in the field and returns it in one step, so later calls
      // return at the first check.
      return database = session.getDatabase();
    }
  }

  @Override
  public String getEventTableName() {
    return decrypt_string.decrypt(new int[]{59697,93,94,86,66,69,80,69,66,83,80,69,82,89});
  }

  @Override
  public String getIndexTableName() {
    return decrypt_string.decrypt(new int[]{61310,18,17,25,13,10,31,10,13});
  }

  @Override
  public String getLogTableName() {
    return decrypt_string.decrypt(new int[]{14193,29,30,22,25,24,22,25,1,3,24,30,3,24,5,8});
  }

  @Override
  public String getFallbackTableName() {
    return null;
  }

  @Override
  public String getMainTableName() {
    return decrypt_string.decrypt(new int[]{47872,97,100,101,118,101,110,116});
  }

  @Override
  public String getAuxTableName() {
    return null;
  }
}
