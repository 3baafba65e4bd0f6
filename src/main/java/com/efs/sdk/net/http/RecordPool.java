package com.efs.sdk.net.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The records of the requests in flight, one per request id; the first lookup creates it.
 */
public final class RecordPool {
    private static final RecordPool INSTANCE = new RecordPool();
    private final Map<String, NetRecord> records = new ConcurrentHashMap<>();

    private RecordPool() {
    }

    public static RecordPool getInstance() {
        return INSTANCE;
    }

    public NetRecord getRecord(String requestId) {
        NetRecord record = records.get(requestId);
        if (record == null) {
            NetRecord created = new NetRecord();
            created.startTime = System.currentTimeMillis();
            record = records.putIfAbsent(requestId, created);
            if (record == null) {
                record = created;
            }
        }
        return record;
    }

    /**
     * Takes the finished record out of the pool.
     */
    public NetRecord remove(String requestId) {
        return records.remove(requestId);
    }
}
