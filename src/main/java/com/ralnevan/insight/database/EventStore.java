package com.ralnevan.insight.database;

import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.database.model.EventRecord;
import com.ralnevan.insight.database.table.EventTable;
import com.ralnevan.insight.fileutil.InsightLogger;

/**
 * Remembers, across launches, the crash records that were sent but could not be deleted, so that
 * they are not sent again.
 */
public final class EventStore {
    private static volatile EventStore instance;
    private final DatabaseHelper helper;
    private final EventTable table = new EventTable();

    private EventStore() {
        helper = new DatabaseHelper(AppContext.getContext());
    }

    public static EventStore getInstance() {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase database() {
        try {
            return helper.getWritableDatabase();
        } catch (Throwable t) {
            InsightLogger.logWarnThrowable(t);
            return null;
        }
    }

    public synchronized void add(EventRecord record) {
        table.insert(database(), record);
    }

    public synchronized boolean contains(String key) {
        return table.hasRecord(database(), key);
    }
}
