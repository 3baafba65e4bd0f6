package com.qq.e.comm.plugin.pagecache;

import org.json.JSONObject;

import java.util.List;

/** The ads of one loaded page, as JSON, in the order the server sent them: the main ad first. */
public class CacheSnapshot {
    private final List<JSONObject> items;

    public CacheSnapshot(List<JSONObject> items) {
        this.items = items;
    }

    /** The list itself, so that changes by the holder show in later reads. */
    public List<JSONObject> getItems() {
        return items;
    }
}
