package com.qq.e.comm.plugin.cache3;

/** A stored report row: its id, its JSON content and the time it was made. */
interface CacheItem {
    long getTime();

    String getContent();

    int getId();

    /** The value written beside the content when a row is saved: the record's time. */
    default long getSecondColumnValue() {
        return getTime();
    }
}
