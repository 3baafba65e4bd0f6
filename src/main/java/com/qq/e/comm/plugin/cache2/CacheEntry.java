/*
 * Holds one cached list of page URLs under a key, together with the time it was stored, its
 * lifetime in seconds and a state code. getUrls turns the stored items back into plain URL
 * strings.
 */
package com.qq.e.comm.plugin.cache2;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.UrlItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheEntry {
    public String key;
    public CopyOnWriteArrayList<UrlItem> items;
    /**
     * Lifetime in seconds. Callers compare it with the millisecond timestamp by multiplying it by
     * 1000.
     */
    public long expireSeconds;
    public long timestamp;

    /**
     * PrefetchCache uses the values 1, 2 and 3. A state-1 entry is never replaced by a state-2
     * store, and a state-3 entry is turned into state 2 when it is read.
     */
    public int state;

    /**
     * Builds a new list on each call. It is empty, not null, when items is null or empty.
     */
    public List<String> getUrls() {
        List<String> result = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (UrlItem item : items) {
                result.add(item.url);
            }
        }

        return result;
    }
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{ 709, 129, 171, 182, 134, 164, 166, 173, 160, 138, 167, 175, 190, 173, 170, 182, 177, 248, 226 }) + key + '\'' + decrypt_string.decrypt(new int[]{ 19738, 54, 58, 115, 106, 86, 115, 105, 110, 39 }) + items + decrypt_string
              .decrypt(new int[]{ 45698, 174, 162, 246, 246, 238, 191 }) + expireSeconds + decrypt_string.decrypt(new int[]{ 61287, 75, 71, 18, 23, 3, 6, 19, 2, 51, 14, 10, 2, 90 }) + timestamp + decrypt_string
              .decrypt(new int[]{ 49252, 72, 68, 2, 22, 11, 9, 89 }) + state + '}';
    }
}
