/*
 * Holds one cached item: a key, a JSON payload, and metadata such as type, priority, MIME type,
 * hit count and timestamps, all exposed through CacheItem. The payload either arrives directly or
 * is produced on demand by a DataLoader reading from filePath. When a loader is used, setFilePath
 * should come before the first getData. parse rebuilds an entry from JSON text, and toJson writes
 * key, data, MIME type, priority, type and hits back out. The timestamps, flag and file path are
 * not part of that JSON.
 */
package com.bytedance.sdk.component.x.f.it.entry;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.sdk.component.event.api.CacheItem;

public class CacheEntry implements CacheItem {
    private long createdAt;
    private String filePath;
    private byte priority;
    private String mimeType;
    private long expiresAt;
    private byte flag;
    private long lastModified;
    private int hits;
    private byte type;
    private String key;
    private DataLoader dataLoader;
    /**
     * Protected, so subclasses can read the payload directly and bypass the lazy load in getData.
     */
    protected JSONObject data;

    public CacheEntry(String key, JSONObject data) {
        this.key = key;
        this.data = data;
    }

    public CacheEntry(String key, DataLoader dataLoader) {
        this.key = key;
        this.dataLoader = dataLoader;
    }

    @Override
    public DataLoader getDataLoader() {
        return this.dataLoader;
    }

    /**
     * Used by parse, which leaves dataLoader null and fills the other fields through setters.
     */
    private CacheEntry() {
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    // Loads the data lazily through the loader on first access.
    @Override
    public synchronized JSONObject getData() {
        // Synchronization keeps two threads from both invoking the loader. If the loader returns
        // null, data stays null and the next call tries again.
        if (this.data == null && this.dataLoader != null) {
            this.data = this.dataLoader.load(getFilePath());
        }
        return this.data;
    }

    @Override
    public void setData(JSONObject data) {
        this.data = data;
    }

    // Returns null when the string is not valid JSON.
    public static CacheItem parse(String jsonText) {
        try {
            JSONObject json = new JSONObject(jsonText);
            // optInt yields 0 for a missing or non-numeric field. The byte casts below keep only
            // the low eight bits, so 300 becomes 44.
            int type = json.optInt(decrypt_string.decrypt(new int[]{23469, 217, 212, 221, 200}));
            int priority = json.optInt(decrypt_string.decrypt(new int[]{47392, 80, 82, 73, 79, 82, 73, 84, 89}));
            CacheItem item = new CacheEntry();
            item.setType((byte) type);
            item.setPriority((byte) priority);
            item.setData(json.optJSONObject(decrypt_string.decrypt(new int[]{38330, 223, 204, 223, 212, 206})));
            // optString gives an empty string for a missing field, so an entry parsed from JSON
            // without a key makes toJson return null.
            item.setKey(json.optString(decrypt_string.decrypt(new int[]{63042, 46, 45, 33, 35, 46, 11, 38})));
            item.setMimeType(json.optString(decrypt_string.decrypt(new int[]{22793, 110, 108, 103, 93, 96, 100, 108})));
            item.setHits(json.optInt(decrypt_string.decrypt(new int[]{1839, 76, 71, 78, 65, 65, 74, 67})));
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    @Override
    public byte getFlag() {
        return this.flag;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public byte getType() {
        return this.type;
    }

    @Override
    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public long getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public long getExpiresAt() {
        return this.expiresAt;
    }

    @Override
    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void setHits(int hits) {
        this.hits = hits;
    }

    @Override
    public String getMimeType() {
        return this.mimeType;
    }

    @Override
    public void setPriority(byte priority) {
        this.priority = priority;
    }

    @Override
    public byte getPriority() {
        return this.priority;
    }

    @Override
    public String toJson() {
        // TextUtils.isEmpty treats both null and empty as empty, so a keyless entry has no JSON
        // form.
        if (TextUtils.isEmpty(this.key)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{13876, 88, 91, 87, 85, 88, 125, 80}), this.key);
            // Calling getData instead of reading the field triggers the loader, so serialising may
            // read the file at filePath.
            json.put(decrypt_string.decrypt(new int[]{55429, 224, 243, 224, 235, 241}), getData());
            json.put(decrypt_string.decrypt(new int[]{55325, 122, 120, 115, 73, 116, 112, 120}), getMimeType());
            json.put(decrypt_string.decrypt(new int[]{4385, 81, 83, 72, 78, 83, 72, 85, 88}), this.priority);
            json.put(decrypt_string.decrypt(new int[]{2730, 222, 211, 218, 207}), this.type);
            json.put(decrypt_string.decrypt(new int[]{43446, 213, 222, 215, 216, 216, 211, 218}), this.hits);
        } catch (Throwable ignored) {
            // The fields after a failed put are left out.
        }
        return json.toString();
    }
}
