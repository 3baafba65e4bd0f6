package com.bytedance.sdk.component.event.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Where the event store keeps its rows: the database and its tables' names.
 */
public interface FetchListener {
    SQLiteDatabase getDatabase(Context context);

    String getEventTableName();

    String getMainTableName();

    String getIndexTableName();

    String getFallbackTableName();

    String getLogTableName();

    String getAuxTableName();
}
