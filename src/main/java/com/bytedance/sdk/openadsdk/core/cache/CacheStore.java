package com.bytedance.sdk.openadsdk.core.cache;

/**
 * A store of cached ads by slot: AdCache keeps them in preferences, MultiProcessCacheStore in the
 * provider that all of the app's processes share.
 */
public interface CacheStore {
    void save(String slotId, CacheModel.CacheData cacheData, boolean enabled, long weight, CacheModel.CacheRequest request);

    CacheModel.CacheData query(String slotId, CacheModel.CacheRequest request);

    void delete(String slotId);

    void clear(CacheModel.CacheRequest request);

    void deleteExpired(String slotId, CacheModel.CacheRequest request);

    void delete(String slotId, String data);

    void resetFlag(String slotId);

    void updateFlag(String slotId, String data, boolean enabled);

    boolean contains(String slotId, CacheModel.CacheRequest request);
}
