/*
 * Keeps a bounded set of cached ad records per key in one persistent string-set store, each record
 * held as a JSON string. Every operation reads the key's set into a local copy, parses each string
 * with CacheEntry.fromJson, filters or rewrites the records, and writes the whole set back under
 * the same key. A record is usable only when it is not past its expire time, has a non-empty slot,
 * passes the optional version check and is enabled. query and contains rely on that test, while
 * deleteExpired uses only the expiry part. The keyed public methods forward to the CacheStore
 * operations with the request fixed at construction.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.cache.CacheModel.CacheData;
import com.bytedance.sdk.openadsdk.core.cache.CacheModel.CacheRequest;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.common.decrypt_string;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告缓存池
 */
public class AdCache implements CacheStore {

    /**
     * Static, so every AdCache instance shares it; caches are kept apart only by the key from
     * buildKey, and two caches using the same key read and write the same set.
     */
    private static final SharedPrefs store;

    static {
        // Opened once when the class loads, under a fixed store name.
        store = CacheFactory.getStore(decrypt_string.decrypt(new int[]{25668,43,52,33,42,27,37,32,27,55,32,47,27,41,33,48,37,27,39,37,39,44,33,27,47,50}));
    }

    /**
     * In-memory form of one stored record; fromJson and toString convert it to and from the JSON
     * string kept in the store's set, using the same seven field names on both sides.
     */
    private static class CacheEntry {

        String slotId;
        long createTime;
        long expireTime;
        /**
         * isUsable rejects a record when this is false, so clearing it hides a record without
         * deleting it.
         */
        boolean enabled;
        String groupTag;
        /**
         * Compared only under the HIGHEST_WEIGHT strategy in pickBest.
         */
        long weight;

        /**
         * isExpired compares this against the constant 6466 when the request asks for a version
         * check.
         */
        int version;

        /**
         * Records created here get version 6466, the value isExpired accepts, so a freshly saved
         * record passes the version check.
         */
        public CacheEntry(String slot, long time, long expire, boolean isEnabled, String tag, long weight) {
            this(slot, time, expire, isEnabled, tag, weight, 6466);
        }

        public CacheEntry(String slot, long time, long expire, boolean isEnabled, String tag, long weight, int version) {
            this.createTime = time;
            this.expireTime = expire;
            this.enabled = isEnabled;
            this.slotId = slot;
            this.groupTag = tag;
            this.weight = weight;
            this.version = version;
        }

        /**
         * query, contains and pickBest all filter records by this test.
         */
        public boolean isUsable(CacheRequest other) {
            if (isExpired(other)) {
                return false;
            }

            if (!enabled) {
                return false;
            }

            return true;
        }

        /**
         * Checks run in order: current time past expireTime, empty slot id, then version mismatch
         * when other.checkVersion() is true; any one of them makes the record expired. A record
         * with expireTime 0, for example, is expired because the current time exceeds 0.
         */
        public boolean isExpired(CacheRequest other) {

            // 过期时间限制
            if (System.currentTimeMillis() > expireTime) {
                return true;
            }

            // 空广告位
            if (TextUtils.isEmpty(slotId)) {
                return true;
            }

            // 打包版本不一样
            if (other.checkVersion()
                    && 6466 != version) {
                return true;
            }

            return false;
        }

        /**
         * Does not throw on bad input: a parse failure leaves the defaults set below, and fields
         * missing from valid JSON fall back to 0, false or the shared fallback string.
         */
        public static CacheEntry fromJson(String json) {

            long create = 0;
            long expire = 0;
            // Stays true only if the JSON cannot be parsed at all; a parsed object without the
            // field yields false from optBoolean. A failed parse also leaves expire at 0, so such
            // a record counts as expired anyway.
            boolean enabled = true;
            String gp = decrypt_string.decrypt(new int[]{54353});
            // Slot and tag start from the same fallback value.
            String slot = gp;
            int version = 0;
            long weight = 0;
            try {
                JSONObject jsObj = new JSONObject(json);

                String create_CIW = decrypt_string.decrypt(new int[]{21471,188,173,186,190,171,186,128,171,182,178,186});
                create = jsObj.optLong(create_CIW, 0);

                String expire_CIW = decrypt_string.decrypt(new int[]{38408,109,112,120,97,122,109,87,124,97,101,109});
                expire = jsObj.optLong(expire_CIW, 0);

                String en_CIW = decrypt_string.decrypt(new int[]{31683,170,176,156,182,176,170,173,164});
                enabled = jsObj.optBoolean(en_CIW, false);

                String sl_CIW = decrypt_string.decrypt(new int[]{43150,227,239,250,235,252,231,239,226,209,234,239,250,239});
                slot = jsObj.optString(sl_CIW, gp);

                String version_CIW = decrypt_string.decrypt(new int[]{21524,103,117,98,113,75,98,113,102,103,125,123,122});
                version = jsObj.optInt(version_CIW, 0);

                String tag_CIW = decrypt_string.decrypt(new int[]{20686,187,187,167,170});
                gp = jsObj.optString(tag_CIW, gp);

                String weight_CIW = decrypt_string.decrypt(new int[]{11413,229,231,252,250,231,252,225,236});
                weight = jsObj.optLong(weight_CIW, 0);
            } catch (JSONException e) {
                // 解析失败时使用默认值
            }

            // Uses the seven-argument constructor so the parsed version is kept instead of being
            // replaced by 6466.
            return new CacheEntry(slot, create, expire, enabled, gp, weight, version);
        }

        /**
         * Writes the same field names fromJson reads, so a record survives a round trip; a
         * JSONException is swallowed, leaving only the fields put before it.
         */
        @Override
        public String toString() {

            JSONObject jsObj = new JSONObject();
            try {
                String create_CIW = decrypt_string.decrypt(new int[]{40673,130,147,132,128,149,132,190,149,136,140,132});
                jsObj.put(create_CIW, createTime);

                String expire_CIW = decrypt_string.decrypt(new int[]{7375,170,183,191,166,189,170,144,187,166,162,170});
                jsObj.put(expire_CIW, expireTime);

                String en_CIW = decrypt_string.decrypt(new int[]{25456,25,3,47,5,3,25,30,23});
                jsObj.put(en_CIW, enabled);

                String sl_CIW = decrypt_string.decrypt(new int[]{16007,234,230,243,226,245,238,230,235,216,227,230,243,230});
                jsObj.put(sl_CIW, slotId);

                String version_CIW = decrypt_string.decrypt(new int[]{36211,0,18,5,22,44,5,22,1,0,26,28,29});
                jsObj.put(version_CIW, version);

                String tag_CIW = decrypt_string.decrypt(new int[]{53244,137,137,149,152});
                jsObj.put(tag_CIW, groupTag);

                String weight_CIW = decrypt_string.decrypt(new int[]{21264,96,98,121,127,98,121,100,105});
                jsObj.put(weight_CIW, weight);
            } catch (JSONException e) {
            }

            // Records with identical fields give identical strings, and the set holds such
            // duplicates once.
            return jsObj.toString();
        }
    }

    /**
     * Adds one record to the key's set, first evicting one when the set has reached the request's
     * max count. With a max of zero or less nothing is stored, though the first log line still
     * runs.
     */
    @Override
    public void save(String slotId, CacheData entry, boolean enabled, long createWeight, CacheRequest param) {
        {
            String sCIW = decrypt_string.decrypt(new int[]{42965,88281,160,160,188,177,88271});
            String ciW = decrypt_string.decrypt(new int[]{49079,151,196,214,193,210,151,196,195,214,197,195});
            Logger2.log(decrypt_string.decrypt(new int[]{53365,56,16,1,20,54,20,22,29,16,62,3,61,16,25,5,16,7}), slotId + sCIW + entry.data + ciW);
        }

        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<String>();
        // Works on a local copy; the store changes only when the whole set is written back at the
        // end.
        set.addAll(store.getStringSet(buildKey(slotId), set));
        int max = param.getMaxCount();
        // Returns before writing, so the stored set is left untouched.
        if (max <= 0) {
            return;
        }

        // 超过限制，去掉创建时间最大的一个
        if (max > 0 && set.size() >= max) {
            // At most one record is removed per call. With max 2 and records created at 100 and
            // 300, the loop ends with removeKey on the 300 record, which is dropped before the new
            // one is added.
            long time = 0;
            String removeKey = null;
            for (String entryJson : set) {
                CacheEntry e = CacheEntry.fromJson(entryJson);
                // Takes the first record seen, then any with a strictly larger create time; on a
                // tie the earlier one stays.
                if (removeKey != null && time >= e.createTime) {
                    continue;
                }
                time = e.createTime;
                removeKey = entryJson;
            }
            // removeKey is non-null here because size >= max > 0 means the set is not empty.
            set.remove(removeKey);
        }

        // 加入新的缓存项
        set.add(new CacheEntry(entry.entryId, entry.createTime, entry.expireTime, enabled, entry.data, createWeight).toString());

        {
            String ciW = decrypt_string.decrypt(new int[]{42965,88281,160,160,188,177,88271});
            String sCIW = decrypt_string.decrypt(new int[]{22822,6,85,71,80,67,6,64,79,72,79,85,78});
            Logger2.log(decrypt_string.decrypt(new int[]{53365,56,16,1,20,54,20,22,29,16,62,3,61,16,25,5,16,7}), slotId + ciW + entry.data + sCIW);
        }

        // Only now is the changed set persisted under the same key.
        store.putStringSet(buildKey(slotId), set);
    }

    /**
     * Returns the record pickBest chooses among the key's usable records, or null when none is
     * usable or the key has no set.
     */
    @Override
    public CacheData query(String slot, CacheRequest param) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<String>();
        set.addAll(store.getStringSet(buildKey(slot), set));

        return pickBest(set, param);
    }

    /**
     * 从多个缓存里选择最符合条件的一个
     */
    private CacheData pickBest(CopyOnWriteArraySet<String> set, CacheRequest param) {
        // best holds the winner so far and changes only to a usable record that beats it strictly
        // under the request's strategy.
        CacheEntry best = null;

        for (String entryJson : set) {
            CacheEntry e = CacheEntry.fromJson(entryJson);

            if (!e.isUsable(param)) {
                continue;
            }

            switch (param.getStrategy()) {
                case NEWEST:
                    // NEWEST: create times 100, 300, 200 in iteration order give 300; an equal
                    // time does not replace the current best.
                    if (best != null && best.createTime >= e.createTime) {
                        continue;
                    }
                    break;
                case HIGHEST_WEIGHT:
                    // Same rule on weight: with weights 5, 5, 2 the first record of weight 5 wins.
                    if (best != null && best.weight >= e.weight) {
                        continue;
                    }
                    break;
                default:
                    // Any other strategy returns the first usable record in the set's iteration
                    // order, with no comparison.
                    return new CacheData(e.slotId, e.createTime, e.expireTime, e.groupTag);
            }

            best = e;
        }

        if (best != null) {
            // Only slot, times and group tag are passed on; weight, enabled flag and version are
            // dropped.
            return new CacheData(best.slotId, best.createTime, best.expireTime, best.groupTag);
        }

        return null;
    }

    /**
     * Removes the key's whole set, usable or not.
     */
    @Override
    public void delete(String slotId) {
        store.remove(buildKey(slotId));
    }

    /**
     * The request is not used; every key of the shared store is wiped, including those written by
     * other AdCache instances.
     */
    @Override
    public void clear(CacheRequest param) {
        store.clear();
    }

    /**
     * Keeps only records that isExpired accepts, so disabled records that have not expired stay.
     * Kept records are rewritten through toString rather than copied as stored.
     */
    @Override
    public void deleteExpired(String slotId, CacheRequest param) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<String>();
        set.addAll(store.getStringSet(buildKey(slotId), set));

        CopyOnWriteArraySet<String> retSet = new CopyOnWriteArraySet<String>();
        for (String entryJson : set) {
            CacheEntry e = CacheEntry.fromJson(entryJson);

            if (e.isExpired(param)) {
                String ciW = decrypt_string.decrypt(new int[]{28730,102198,79,79,83,94,102176});
                String wW = decrypt_string.decrypt(new int[]{1117,125,56,37,45,52,47,56});
                Logger2.log(decrypt_string.decrypt(new int[]{27681,108,68,85,64,98,64,66,73,68,106,87,105,68,77,81,68,83}), slotId + ciW + e.groupTag + wW);
            } else {
                retSet.add(e.toString());
            }
        }

        store.putStringSet(buildKey(slotId), retSet);
    }

    /**
     * Drops records whose group tag equals tag; TextUtils.equals treats two nulls as equal. The
     * other records keep their original JSON string.
     */
    @Override
    public void delete(String slotId, String tag) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<String>();
        set.addAll(store.getStringSet(buildKey(slotId), set));

        CopyOnWriteArraySet<String> retSet = new CopyOnWriteArraySet<String>();

        for (String entryJson : set) {
            CacheEntry e = CacheEntry.fromJson(entryJson);

            if (TextUtils.equals(e.groupTag, tag)) {
                String ciW = decrypt_string.decrypt(new int[]{20843,110183,30,30,2,15,110193});
                String wW = decrypt_string.decrypt(new int[]{9841,81,21,20,29,20,5,20});
                Logger2.log(decrypt_string.decrypt(new int[]{11802,87,127,110,123,89,123,121,114,127,81,108,82,127,118,106,127,104}), slotId + ciW + tag + wW);
            } else {
                retSet.add(entryJson);
            }
        }

        store.putStringSet(buildKey(slotId), retSet);
    }

    /**
     * Disables every record of the key, so afterwards query returns null and contains returns
     * false until a later save or updateFlag.
     */
    @Override
    public void resetFlag(String slotId) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<String>();
        set.addAll(store.getStringSet(buildKey(slotId), set));

        CopyOnWriteArraySet<String> retSet = new CopyOnWriteArraySet<String>();
        for (String entryJson : set) {
            CacheEntry e = CacheEntry.fromJson(entryJson);

            {
                String ciW = decrypt_string.decrypt(new int[]{23148,107872,25,25,5,8,107894});
                String wW = decrypt_string.decrypt(new int[]{52792,24,74,93,91,87,78,93,74,65});
                Logger2.log(decrypt_string.decrypt(new int[]{28153,180,156,141,152,186,152,154,145,156,178,143,177,156,149,137,156,139}), slotId + ciW + e.groupTag + wW);
            }

            e.enabled = false;
            retSet.add(e.toString());
        }

        store.putStringSet(buildKey(slotId), retSet);
    }

    /**
     * Sets the enabled flag of records whose group tag equals tag; the other records are copied
     * unchanged.
     */
    @Override
    public void updateFlag(String slotId, String tag, boolean en) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<String>();
        set.addAll(store.getStringSet(buildKey(slotId), set));

        CopyOnWriteArraySet<String> retSet = new CopyOnWriteArraySet<String>();

        for (String entryJson : set) {
            CacheEntry e = CacheEntry.fromJson(entryJson);

            if (TextUtils.equals(e.groupTag, tag)) {
                {
                    String ciW = decrypt_string.decrypt(new int[]{32589,98369,56,56,36,41,98391});
                    String wW = decrypt_string.decrypt(new int[]{20351,95,10,12,22,17,24,110693});
                    Logger2.log(decrypt_string.decrypt(new int[]{28811,198,238,255,234,200,234,232,227,238,192,253,195,238,231,251,238,249}), slotId + ciW + e.groupTag + wW + en);
                }

                e.enabled = en;
                retSet.add(e.toString());
            } else {
                retSet.add(entryJson);
            }
        }

        store.putStringSet(buildKey(slotId), retSet);
    }

    /**
     * Returns true at the first usable record, without choosing among them.
     */
    @Override
    public boolean contains(String slotId, CacheRequest param) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<String>();
        set.addAll(store.getStringSet(buildKey(slotId), set));
        for (String entryJson : set) {
            CacheEntry e = CacheEntry.fromJson(entryJson);
            if (e.isUsable(param)) {
                return true;
            }
        }

        return false;
    }


    /** The request that the keyed calls below make: the one that this cache was set up with. */
    private CacheRequest request;

    /**
     * Only the request is kept from the config; the keyed methods below pass it to each CacheStore
     * call that takes one.
     */
    public AdCache(Config config) {
        this.request = config.request;
    }

    /**
     * A cache's set-up (RewardCacheManager): its name, whether only this version's entries count,
     * how it picks and reads entries, and how many it keeps for a key.
     */
    public static class Config extends CacheModel {
        /**
         * Set once by Builder.build and read by the AdCache constructor.
         */
        final CacheRequest request;

        Config(CacheRequest request) {
            this.request = request;
        }

        /**
         * Fields left unset default to no name, enabled false, NEWEST, SortMode.NONE and capacity
         * 1.
         */
        public static class Builder {
            private String name;
            private boolean enabled;
            private Strategy strategy = Strategy.NEWEST;
            private SortMode policy = SortMode.NONE;
            private int capacity = 1;

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            public Builder enabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public Builder strategy(Strategy strategy) {
                this.strategy = strategy;
                return this;
            }

            public Builder policy(SortMode policy) {
                this.policy = policy;
                return this;
            }

            public Builder capacity(int capacity) {
                this.capacity = capacity;
                return this;
            }

            /**
             * Each call builds a new request from the builder's current field values.
             */
            public Config build() {
                return new Config(new CacheRequest(capacity, name, enabled, strategy, policy));
            }
        }
    }

    /**
     * One cached ad as a caller keeps it: its data, the tag that later calls name it by, and when
     * it was stored and expires (ttl ms after). The store orders entries by the weight of put, so
     * the priority is not kept.
     */
    public static class Entry {
        public final String data;
        public final String tag;
        public final long storeTime;
        public final long expireTime;

        /**
         * Store and expire times read the clock separately, so expireTime minus storeTime can
         * exceed ttl by the time between the two calls; a negative ttl gives an entry that is
         * already expired.
         */
        public Entry(String data, String tag, long ttl, int priority) {
            this(data, tag, System.currentTimeMillis(), System.currentTimeMillis() + ttl);
        }

        private Entry(String data, String tag, long storeTime, long expireTime) {
            this.data = data;
            this.tag = tag;
            this.storeTime = storeTime;
            this.expireTime = expireTime;
        }
    }

    /** The stored item keeps the data where the slot's id goes and the tag as its group tag. */
    public void put(String key, Entry entry, boolean enabled, long weight) {
        // An entry with empty data is stored, but isExpired treats it as expired because its slot
        // id is then empty.
        save(key, new CacheData(entry.data, entry.storeTime, entry.expireTime, entry.tag), enabled, weight, request);
    }

    /** The best usable entry of the key by this cache's strategy, or null. */
    public Entry get(String key) {
        CacheData found = query(key, request);
        // Maps back the other way from put: the stored slot id becomes data and the group tag
        // becomes tag.
        return found == null ? null : new Entry(found.entryId, found.data, found.createTime, found.expireTime);
    }

    /**
     * Removes all records of the key, not just one.
     */
    public void removeEntry(String key) {
        delete(key);
    }

    /** Keeps the key's entries but makes none of them usable. */
    public void removeKey(String key) {
        resetFlag(key);
    }

    /**
     * Drops only expired records and leaves disabled ones in place.
     */
    public void deleteEntry(String key) {
        deleteExpired(key, request);
    }

    /** Drops the key's entries that carry the tag. */
    public void saveString(String key, String tag) {
        delete(key, tag);
    }

    /**
     * Turns the tagged records of the key on or off; get returns and hasEntry counts only enabled
     * ones.
     */
    public void saveStringWithFlag(String key, String tag, boolean enabled) {
        updateFlag(key, tag, enabled);
    }

    /**
     * True exactly when get would find a usable record.
     */
    public boolean hasEntry(String key) {
        return contains(key, request);
    }

    /**
     * Wipes all keys of the shared store, not only this cache's.
     */
    public void clear() {
        clear(request);
    }

    /**
     * Store key for a slot: a fixed prefix followed by the slot id, with a fixed substitute for a
     * null or empty id, so all such calls share one key.
     */
    private String buildKey(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            slotId = decrypt_string.decrypt(new int[]{5560,136});
        }

        String value = decrypt_string.decrypt(new int[]{56499,192,195,236,193,214,196,210,193,215,236,197,218,215,214,220,236,208,210,208,219,214,236});
        return value + slotId;
    }
}
