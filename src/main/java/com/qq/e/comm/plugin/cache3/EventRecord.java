package com.qq.e.comm.plugin.cache3;

/** A stored event row. Like ReportRecord, the field a constructor does not receive is -1. */
class EventRecord implements CacheItem {
    private final int id;
    private final String content;
    private final long time;

    EventRecord(int id, String content) {
        this.id = id;
        this.content = content;
        this.time = -1;
    }

    EventRecord(String content, long time) {
        this.id = -1;
        this.content = content;
        this.time = time;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getId() {
        return id;
    }
}
