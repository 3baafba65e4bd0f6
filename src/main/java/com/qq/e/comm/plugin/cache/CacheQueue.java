package com.qq.e.comm.plugin.cache;

import com.qq.e.comm.plugin.pagecache.CacheSnapshot;

import org.json.JSONObject;

/** A placement's queue of cached ads, kept as JSON and written to a file in the background. */
interface CacheQueue {
    void mergeCache(CacheSnapshot snapshot, boolean ignoreCapacity);

    void refresh(String currentAdId, JSONObject currentAdJson);

    void setPending(JSONObject json);

    boolean needsRefresh(boolean isOptimizeMode);

    CacheSnapshot getCacheData();

    void setCacheData(CacheSnapshot cacheData, boolean immediate);

    void persist();

    boolean contains(JSONObject json);

    /** Takes the ad out of the queue; false when it was not there. */
    boolean remove(JSONObject json);

    CacheEntry next();

    int size();

    /** How many ads the queue may hold. */
    int getMaxSize();
}
