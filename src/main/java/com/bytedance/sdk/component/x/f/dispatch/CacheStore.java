package com.bytedance.sdk.component.x.f.dispatch;

import java.util.List;

/**
 * Where track urls wait until they are sent or out of tries.
 */
public interface CacheStore {
    List<CacheRecord> loadAll();

    void insert(CacheRecord record);

    void update(CacheRecord record);

    void delete(CacheRecord record);
}
