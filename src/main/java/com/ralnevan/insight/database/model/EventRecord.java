package com.ralnevan.insight.database.model;

/**
 * One row of the event table: a key and when it was stored.
 */
public class EventRecord {
    public final String key;
    public final long timestamp;

    public EventRecord(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    /**
     * A record keyed by a file's path, stamped now.
     */
    public static EventRecord fromPath(String path) {
        return new EventRecord(path, System.currentTimeMillis());
    }
}
