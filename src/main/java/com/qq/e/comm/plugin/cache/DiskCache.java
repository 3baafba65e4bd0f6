package com.qq.e.comm.plugin.cache;

import com.qq.e.comm.plugin.charset.Constants;
import com.qq.e.comm.plugin.reporting.AdType;

import org.json.JSONObject;

/**
 * The cache queue of one placement: it serves the first ad that has not gone stale, and an ad
 * consumed is taken out of the queue.
 */
class DiskCache extends AbstractAdCache {
    DiskCache(String cacheId, AdType adType) {
        super(cacheId, adType);
    }

    @Override
    public JSONObject selectItem() {
        for (JSONObject item : items) {
            if (!isStale(item)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected boolean consume(JSONObject json) {
        return items.remove(json);
    }

    @Override
    public boolean remove(JSONObject json) {
        return consume(json);
    }

    @Override
    public int getMaxSize() {
        return Constants.DEFAULT_LIMIT;
    }
}
