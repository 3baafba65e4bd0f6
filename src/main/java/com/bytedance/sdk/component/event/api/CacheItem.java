package com.bytedance.sdk.component.event.api;

import com.bytedance.sdk.component.x.f.it.entry.DataLoader;

import org.json.JSONObject;

/**
 * One event waiting to be stored and uploaded: its key, JSON data, type, priority, flag and
 * times.
 */
public interface CacheItem {
    String getKey();

    void setKey(String key);

    JSONObject getData();

    void setData(JSONObject data);

    DataLoader getDataLoader();

    byte getType();

    void setType(byte type);

    byte getPriority();

    void setPriority(byte priority);

    byte getFlag();

    String getMimeType();

    void setMimeType(String mimeType);

    long getCreatedAt();

    void setCreatedAt(long createdAt);

    long getExpiresAt();

    void setExpiresAt(long expiresAt);

    void setLastModified(long lastModified);

    void setHits(int hits);

    String toJson();
}
