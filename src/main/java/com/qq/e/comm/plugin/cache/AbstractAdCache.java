/*
 * Keeps an in-memory list of ad JSON objects for one position id and mirrors it to a file named by
 * that id. New batches come in through mergeCache or setCacheData. refresh passes each kept item
 * to the subclass's consume and writes the list back when anything changed. needsRefresh and next
 * use per-item timestamps and limits to decide whether the cache can still serve an item. The
 * items list is replaced whole rather than edited, so loops already running keep a stable view.
 * persist does its file work on a shared pool under a fair lock and deletes the file when the list
 * is empty.
 */
package com.qq.e.comm.plugin.cache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.pagecache.CacheSnapshot;
import com.qq.e.comm.plugin.pagecache.PageCache;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.comm.plugin.dynamic.TemplateLoader;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig2;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.AdDataUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Subclasses supply selectItem, which picks the item next() hands out, and consume, which reports
 * whether an item was changed. All expiry, merge and persistence logic lives here and works on the
 * shared items list.
 */
abstract class AbstractAdCache implements CacheQueue {
    /**
     * The log tag is shared with PageCache, so this class's messages appear in the same log stream
     * as the page cache.
     */
    protected static final String TAG = PageCache.TAG;
    private final String posId;
    /**
     * The lock is fair, so background persist tasks take it in the order they started waiting. Two
     * writes of the same file therefore never overlap.
     */
    private final Lock lock = new ReentrantLock(true);

    /**
     * Set when a merge was deferred (ignoreCapacity false). It is cleared at the start of every
     * persist call, so a later empty merge with ignoreCapacity true writes only if an earlier
     * merge is still unwritten.
     */
    private boolean needSave = false;
    /**
     * Passed to the edge-config, template and reporting helpers, and its name is used as a
     * settings key in needsRefresh.
     */
    private AdType context;
    /**
     * Snapshot returned by getCacheData. It is set to the snapshot passed to setCacheData, or
     * rebuilt from the merged list in mergeCache.
     */
    private volatile CacheSnapshot cacheData;
    /**
     * Never edited in place by this class: merge and setCacheData assign a new list. A reader that
     * grabbed the old reference keeps iterating a consistent list.
     */
    protected volatile CopyOnWriteArrayList<JSONObject> items = new CopyOnWriteArrayList<JSONObject>();
    /**
     * Item set through setPending. needsRefresh checks it for expiry, and refresh uses it in place
     * of the caller's current ad and then clears it.
     */
    protected JSONObject pendingJson;
    /**
     * Reset to 0 by setCacheData. Nothing shown here reads or increments it.
     */
    protected volatile int version;

    public AbstractAdCache(String posId, AdType context) {
        this.posId = posId;
        this.context = context;
    }

    /**
     * Returns how many milliseconds have passed since the expiry point, timestamp plus
     * expireMinutes. A positive value means the item is past expiry. Example: expireMinutes 30,
     * timestamp T and now T plus 40 minutes gives plus 600000 ms; at T plus 20 minutes it gives
     * minus 600000.
     */
    private long remainingTime(long expireMinutes, long timestamp) {
        long now = System.currentTimeMillis();
        return now - (timestamp + expireMinutes * 60L * 1000L);
    }

    /**
     * Used only by needsRefresh for items already past expiry. Outside optimize mode it always
     * returns false, so every expired item forces a refresh. In optimize mode, a true result from
     * EdgeAnalyticsConfig2 lets that expired item be tolerated.
     */
    private boolean checkExpired(boolean isOptimizeMode, JSONObject json) {
        if (!isOptimizeMode) {
            return false;
        }
        // optLong yields 0 when the key is missing, so an item without the field is judged with a
        // limit of 0.
        long adExpireLimit = json.optLong(decrypt_string.decrypt(new int[]{
                5241,
                24,
                29,
                43,
                28,
                13,
                12,
                11,
                23,
                45,
                16,
                20,
                28
        }));
        if (EdgeAnalyticsConfig2.isStillValid(adExpireLimit, this.context)) {
            return true;
        }
        return false;
    }

    /**
     * Linear scan comparing the given id with each item's string field. TextUtils.equals treats
     * two nulls as equal, but optString returns an empty string for a missing key, so a null id
     * matches nothing. The first match wins when ids repeat.
     */
    protected JSONObject findById(String id) {
        for (JSONObject item : items) {
            if (TextUtils.equals(id, item.optString(decrypt_string.decrypt(new int[]{
                    17631,
                    171,
                    173,
                    190,
                    188,
                    186,
                    182,
                    187
            })))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds the items of snapshot t to the cache. ignoreCapacity chooses between writing at once
     * and only setting needSave for a later write.
     */
    @Override
    public void mergeCache(CacheSnapshot t, boolean ignoreCapacity) {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                25976,
                25,
                28,
                28,
                60,
                25,
                12,
                25,
                43,
                23,
                13,
                10,
                27,
                29,
                84,
                88,
                66444,
                65736,
                88,
                53,
                29,
                21,
                23,
                10,
                1,
                88,
                72299,
                81440
        }));
        List<JSONObject> adList = t.getItems();
        // An empty batch changes nothing in memory. It only flushes a save still pending from an
        // earlier deferred merge, and only when ignoreCapacity is true.
        if (adList.isEmpty()) {
            if (ignoreCapacity && needSave) {
                this.persist();
            }
            return;
        }
        // When the cache is empty the incoming snapshot is adopted directly. setCacheData resets
        // version to 0 and is told not to persist, because the branch below decides that.
        if (items.isEmpty()) {
            setCacheData(t, false);
        } else {
            // The new list holds existing items first, then incoming ones, with no removal of
            // duplicates. Example: cache [a, b] merged with [c] gives [a, b, c]. The snapshot is
            // rebuilt from the same merged list so both views agree.
            CopyOnWriteArrayList<JSONObject> newItems = new CopyOnWriteArrayList<JSONObject>();
            newItems.addAll(items);
            newItems.addAll(adList);
            this.items = newItems;
            this.cacheData = new CacheSnapshot(newItems);
        }
        // With ignoreCapacity false the write is only flagged. It happens on the next persist call
        // from refresh, setCacheData or a later merge.
        if (ignoreCapacity) {
            this.persist();
        } else {
            needSave = true;
        }
    }

    /**
     * Re-evaluates every cached item and writes the cache back if any item changed. The current ad
     * is kept even when stale, while other items are kept only when not stale.
     */
    @Override
    public void refresh(String currentAdId, JSONObject currentAdJson) {
        // A set, so the current ad is consumed only once even though the loop below also adds it
        // when it is not stale.
        Set<JSONObject> fresh = new HashSet<JSONObject>();
        // Items are matched by id here, while the current ad's JSON passed in is used only after
        // consuming, in the itemChanged branch.
        JSONObject currentJson = this.findById(currentAdId);
        if (currentJson != null) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{
                    33784,
                    138,
                    157,
                    149,
                    151,
                    142,
                    157,
                    212,
                    216,
                    140,
                    138,
                    153,
                    155,
                    157,
                    177,
                    156,
                    216,
                    197,
                    216,
                    221,
                    139,
                    216,
                    128380,
                    124552,
                    123030,
                    68640,
                    120016,
                    130283,
                    120992,
                    118229
            }), currentAdId);
            fresh.add(currentJson);
        } else {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{
                    16313,
                    203,
                    220,
                    212,
                    214,
                    207,
                    220,
                    149,
                    153,
                    205,
                    203,
                    216,
                    218,
                    220,
                    240,
                    221,
                    153,
                    132,
                    153,
                    156,
                    202,
                    153,
                    84285,
                    88777,
                    89303,
                    90699,
                    94644,
                    92305,
                    82090,
                    91361,
                    94612
            }), currentAdId);
        }
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                5322,
                184,
                175,
                167,
                165,
                188,
                175,
                230,
                234,
                97290,
                95023,
                94949,
                82156,
                95171,
                105229,
                95189,
                90702,
                84661,
                82048
        }));
        // Each isStale call reports an expiry statistic for every expired item, so a refresh can
        // emit several reports.
        for (JSONObject item : items) {
            if (!isStale(item)) {
                fresh.add(item);
            }
        }
        // The logged count leaves out the current ad and never drops below 0. Example: current ad
        // plus 3 fresh others gives a set of 4 and a log of 3; an empty set logs 0.
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{
                54804,
                102,
                113,
                121,
                123,
                98,
                113,
                56,
                52,
                114388,
                113503,
                99364,
                88531,
                110859,
                111460,
                111994,
                52,
                49,
                103,
                52,
                110965
        }), Math.max(fresh.size() - 1, 0));
        // The OR is applied after calling consume, so every item is consumed even once a change
        // has been seen.
        boolean itemChanged = false;
        for (JSONObject freshItem : fresh) {
            itemChanged |= consume(freshItem);
        }
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{
                29350,
                212,
                195,
                203,
                201,
                208,
                195,
                138,
                134,
                235,
                195,
                203,
                201,
                212,
                223,
                134,
                71638,
                70088,
                77652,
                68445,
                124098,
                76074,
                72051,
                101802,
                70793,
                75392,
                124326,
                129831,
                70738,
                71446,
                71457,
                80976,
                69045,
                76286,
                134,
                155,
                134,
                131,
                213,
                134
        }), itemChanged);
        // Nothing is written when no item reports a change, even if stale items were left out of
        // the fresh set.
        if (itemChanged) {
            // A pending item takes precedence over the caller's current ad and is consumed at most
            // once, because it is cleared here.
            if (pendingJson != null) {
                currentAdJson = pendingJson;
                pendingJson = null;
            }
            boolean needPersist = false;
            // The stale check reports a statistic when the ad is expired. needPersist only
            // controls whether this ad is consumed and what is logged; the persist below runs
            // either way.
            if (currentAdJson != null) {
                needPersist = isStale(currentAdJson);
                if (needPersist) {
                    consume(currentAdJson);
                }
            }
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{
                    2428,
                    21,
                    18,
                    15,
                    25,
                    14,
                    8,
                    40,
                    19,
                    63,
                    9,
                    14,
                    14,
                    25,
                    18,
                    8,
                    53,
                    18,
                    24,
                    25,
                    4,
                    80,
                    92,
                    15,
                    8,
                    29,
                    18,
                    24,
                    30,
                    5,
                    56,
                    29,
                    8,
                    29,
                    94035,
                    89434,
                    93813,
                    93236,
                    92,
                    65,
                    92,
                    89,
                    15
            }), needPersist);
            // The write reflects whatever items holds when the background task runs, not a copy
            // taken now.
            this.persist();
        }
    }

    /**
     * Stores the item without checks; null clears it.
     */
    @Override
    public void setPending(JSONObject o) {
        pendingJson = o;
    }

    /**
     * Decides expiry from a limit in minutes and the item's own timestamp. It returns false for
     * null, so a missing pending item never triggers a refresh in needsRefresh.
     */
    public boolean isExpired(JSONObject json, boolean shouldReport) {
        if (json == null) {
            return false;
        }
        // If building the wrapper throws, the error is logged and edgeConfig stays null, which is
        // then passed to AdDataUtil.getEdgeConfig as is.
        JsonWrapper edgeConfig = null;
        try {
            edgeConfig = new JsonWrapper(json.optJSONObject(decrypt_string.decrypt(new int[]{
                    4529,
                    193,
                    222,
                    194,
                    242,
                    215,
                    214
            })));
        } catch (Exception e) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                    19844,
                    237,
                    247,
                    210,
                    229,
                    232,
                    237,
                    224,
                    111240,
                    231,
                    235,
                    234,
                    226,
                    237,
                    227,
                    164,
                    244,
                    229,
                    246,
                    247,
                    225,
                    164,
                    225,
                    246,
                    246,
                    235,
                    246
            }));
        }
        // Two limits are gathered: one from the position's edge configuration and one stored on
        // the item. optInt gives 0 when the item lacks its field, and AdDataUtil.pickLimit chooses
        // the limit in minutes that is used.
        int edgeLimit = AdDataUtil.getEdgeConfig(this.posId, edgeConfig, context);
        int adLimit = json.optInt(decrypt_string.decrypt(new int[]{
                37917,
                124,
                121,
                66,
                120,
                101,
                109,
                116,
                111,
                120
        }));
        int configTime = AdDataUtil.pickLimit(adLimit, edgeLimit);
        // A missing timestamp reads as 0. The expiry point then lies configTime minutes after the
        // epoch, so such an item is treated as expired.
        long timestamp = json.optLong(decrypt_string.decrypt(new int[]{
                43818,
                75,
                78,
                105,
                75,
                73,
                66,
                79,
                78,
                126,
                67,
                71,
                79
        }));
        long expiredTime = this.remainingTime(configTime, timestamp);
        // Strictly greater than zero: an item exactly at its expiry millisecond is not yet
        // expired.
        boolean expiredRes = expiredTime > 0;
        if (expiredRes) {
            // Integer division truncates to whole minutes past expiry. Example: 150000 ms gives 2,
            // and anything under 60000 ms gives 0.
            long remain = expiredTime / 1000 / 60;
            if (shouldReport) {
                // Reported only when the caller asks, which isStale does and needsRefresh does
                // not. The warning below is logged in both cases.
                StatParams stat =  new StatParams(2301002);
                stat.setLongParam(remain);
                StatReporter.report(stat);
            }
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{
                    54096,
                    52,
                    49,
                    36,
                    49,
                    112,
                    57,
                    35,
                    112,
                    57,
                    62,
                    38,
                    49,
                    60,
                    57,
                    52,
                    124,
                    112,
                    60,
                    63,
                    49,
                    52,
                    4,
                    57,
                    61,
                    53,
                    112,
                    109,
                    112
            }) + timestamp + decrypt_string.decrypt(new int[]{
                    22351,
                    111,
                    34,
                    60,
                    99,
                    111,
                    42,
                    55,
                    63,
                    38,
                    61,
                    42,
                    27,
                    38,
                    34,
                    42,
                    111,
                    114,
                    111
            }) + configTime + decrypt_string.decrypt(new int[]{
                    58371,
                    35,
                    110,
                    106,
                    109,
                    47,
                    35,
                    96,
                    118,
                    113,
                    113,
                    102,
                    109,
                    119,
                    87,
                    106,
                    110,
                    102,
                    35,
                    62,
                    35
            }) + System.currentTimeMillis() + decrypt_string.decrypt(new int[]{
                    55608,
                    24,
                    85,
                    75
            }));
        }
        return expiredRes;
    }

    /**
     * Returns true when the cache should be reloaded. A pending item that is expired, with the
     * settings flag for this ad type and position equal to 1, forces true even when items is
     * empty.
     */
    @Override
    public boolean needsRefresh(boolean isOptimizeMode) {
        if (isExpired(pendingJson, false)) {
            String bidId = context.getName();
            String activateAdPosId = this.posId;
            if (SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{
                    47885,
                    125,
                    101,
                    110,
                    100,
                    127,
                    108,
                    104
            }), bidId, activateAdPosId, 0) == 1) {
                return true;
            }
        }
        // An empty cache never asks for a refresh here, apart from the pending case above.
        if (items.isEmpty()) {
            return false;
        }
        // Tracks whether any expired item was tolerated in optimize mode. It only matters when the
        // loop finishes without returning.
        boolean countStale = false;
        for (JSONObject item : items) {
            boolean optimizePass = false;
            // The first expired item that optimize mode does not tolerate ends the scan with true,
            // so later items are not examined.
            if (isExpired(item, false)) {
                optimizePass = checkExpired(isOptimizeMode, item);
                if (!optimizePass) {
                    return true;
                }
                countStale = true;
            }
        }
        // At most one count report per call, however many expired items were tolerated.
        if (countStale) {
            ReportParams params = new ReportParams();
            params.setAdType(context);
            params.setPosId(posId);
            StatReporter.reportCount(1407040, params, 1);
        }
        return false;
    }

    /**
     * May be null until setCacheData or a merge into an empty cache has run.
     */
    @Override
    public CacheSnapshot getCacheData() {
        return cacheData;
    }

    /**
     * Replaces the cache contents. The items list is a fresh copy of the snapshot's list, so later
     * merges build new lists without touching the snapshot's own.
     */
    @Override
    public void setCacheData(CacheSnapshot cacheData, boolean immediate) {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                28519,
                20,
                2,
                19,
                35,
                6,
                19,
                6,
                52,
                8,
                18,
                21,
                4,
                2,
                75,
                71,
                67987,
                68311,
                71,
                42,
                2,
                10,
                8,
                21,
                30,
                71,
                69748,
                78911
        }));
        // Changing the contents resets version to 0.
        this.version = 0;
        this.cacheData = cacheData;
        this.items = new CopyOnWriteArrayList<JSONObject>(cacheData.getItems());
        // With immediate false the new contents stay only in memory until some later persist call.
        if (immediate) {
            this.persist();
        }
    }

    /**
     * Clears the deferred-save flag at once, then does the file work asynchronously. Several quick
     * calls queue several tasks, each writing the list current when it runs.
     */
    @Override
    public void persist() {
        // Cleared before the task runs, so a merge that sets it again after this point asks for a
        // write of its own.
        needSave = false;
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                8955,
                142,
                139,
                159,
                154,
                143,
                158,
                189,
                146,
                151,
                158,
                184,
                154,
                152,
                147,
                158,
                215,
                219,
                94600,
                98045,
                94460,
                82329,
                94411,
                219,
                178,
                180,
                219,
                89156,
                88304,
                82959,
                83787,
                89576,
                96675,
                83836,
                93197
        }));
        // Writes the items to the cache file in the background, or deletes the file when there are none
        ThreadPools.commonPool.execute(new Runnable() {
            @Override
            public void run() {
                String unlockMessage = decrypt_string.decrypt(new int[]{
                        1152,
                        245,
                        240,
                        228,
                        225,
                        244,
                        229,
                        198,
                        233,
                        236,
                        229,
                        195,
                        225,
                        227,
                        232,
                        229,
                        172,
                        160,
                        88434,
                        91792,
                        87583,
                        103754,
                        90558,
                        102785
                });
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                        17366,
                        163,
                        166,
                        178,
                        183,
                        162,
                        179,
                        144,
                        191,
                        186,
                        179,
                        149,
                        183,
                        181,
                        190,
                        179,
                        250,
                        246,
                        73252,
                        70097,
                        73908,
                        70118,
                        246,
                        159,
                        153,
                        246,
                        81257,
                        80349,
                        113882,
                        80031,
                        72787,
                        114785,
                        69632,
                        120535
                }));
                // Taken outside the try so unlock in finally runs only after the lock was
                // acquired.
                lock.lock();
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                        6223,
                        58,
                        63,
                        43,
                        46,
                        59,
                        42,
                        9,
                        38,
                        35,
                        42,
                        12,
                        46,
                        44,
                        39,
                        42,
                        124739,
                        96863,
                        84688,
                        105464,
                        84889,
                        101710
                }));
                try {
                    // An empty list means no cache file should remain; delete's result is not
                    // checked.
                    if (AbstractAdCache.this.items.isEmpty()) {
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                                10987,
                                158,
                                155,
                                143,
                                138,
                                159,
                                142,
                                173,
                                130,
                                135,
                                142,
                                168,
                                138,
                                136,
                                131,
                                142,
                                120295,
                                166,
                                142,
                                134,
                                132,
                                153,
                                146,
                                203,
                                91334,
                                85915,
                                84357,
                                91345,
                                86161,
                                120295,
                                89119,
                                84302,
                                83182,
                                86161,
                                87544,
                                94643,
                                85868,
                                91165
                        }));
                        File file = FileUtils2.getFileInInternalDir(AbstractAdCache.this.posId);
                        file.delete();
                    } else {
                        // The items field is read once, so the loop and the copy below see the same list.
                        CopyOnWriteArrayList<JSONObject> current = AbstractAdCache.this.items;
                        // Each item is completed with template information in place before
                        // serialising. The items themselves are the same objects held by the
                        // cache, so they change too.
                        int size = current.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject json = current.get(i);
                            TemplateLoader.getInstance().fillTemplateInfo(AbstractAdCache.this.context, json);
                        }
                        // The file holds one JSON object with two entries: a copy of the item list
                        // and the analytics value for this position from the plugin settings.
                        Map<String, Object> map = new HashMap<String, Object>();
                        List<JSONObject> items = new ArrayList<JSONObject>(current);
                        map.put(decrypt_string.decrypt(new int[]{
                                30314,
                                6,
                                3,
                                25,
                                30
                        }), items);
                        map.put(decrypt_string.decrypt(new int[]{
                                63598,
                                13,
                                26,
                                28,
                                2,
                                49,
                                13,
                                1,
                                0,
                                8,
                                7,
                                9
                        }), PluginManager.getInstance().getPluginSettings().getAnalyticsValue(AbstractAdCache.this.posId));
                        JSONObject dataJson = new JSONObject(map);
                        // mkdir creates only the last directory level; its result is logged and
                        // writing goes ahead whether or not it succeeded.
                        File cacheDir = FileUtils2.getBaseDirFromData();
                        if (!cacheDir.exists()) {
                            boolean res = cacheDir.mkdir();
                            Logger2.logMessage(decrypt_string.decrypt(new int[]{
                                    42399,
                                    121484,
                                    130759,
                                    119665,
                                    129738,
                                    128900,
                                    129893,
                                    121676,
                                    115203,
                                    165
                            }) + res);
                        }
                        File cacheFile = FileUtils2.getFileInInternalDir(AbstractAdCache.this.posId);
                        // The quiet write does not throw back here; failures elsewhere in the
                        // block are caught below as Throwable so the task never breaks the pool
                        // thread.
                        FileUtils2.writeTextQuietly(cacheFile, dataJson.toString());
                        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{
                                43686,
                                211,
                                214,
                                194,
                                199,
                                210,
                                195,
                                224,
                                207,
                                202,
                                195,
                                229,
                                199,
                                197,
                                206,
                                195,
                                138,
                                134,
                                118154,
                                115079,
                                118742,
                                117192,
                                117842,
                                118550,
                                116918,
                                129081,
                                87466,
                                117842,
                                118550,
                                130728,
                                118154,
                                130454,
                                118191,
                                134,
                                131,
                                213,
                                134,
                                118215,
                                118742,
                                117192
                        }), (Integer) size);
                    }
                } catch (Throwable e) {
                    Logger2.warn(TAG, decrypt_string.decrypt(new int[]{
                            20562,
                            39,
                            34,
                            54,
                            51,
                            38,
                            55,
                            20,
                            59,
                            62,
                            55,
                            17,
                            51,
                            49,
                            58,
                            55,
                            114,
                            52,
                            51,
                            59,
                            62
                    }));
                } finally {
                    // The unlock message is prepared before locking and logged just before
                    // release, pairing with the lock message above.
                    Logger2.log(TAG, unlockMessage);
                    AbstractAdCache.this.lock.unlock();
                }
            }
        });
    }

    /**
     * Relies on the list's contains and thus on each element's equals.
     */
    @Override
    public boolean contains(JSONObject json) {
        return this.items.contains(json);
    }

    /**
     * Chooses the item next() hands out; returning null makes next() report count 2.
     */
    public abstract JSONObject selectItem();

    /**
     * Unlike needsRefresh, this always reports expired items, so it should be used where a
     * statistic per stale item is wanted.
     */
    public boolean isStale(JSONObject adJson) {
        return this.isExpired(adJson, true);
    }

    /**
     * Applies the subclass's handling to one item and returns true when that changed it, which is
     * what makes refresh persist.
     */
    protected abstract boolean consume(JSONObject json);

    /**
     * Returns an entry that carries either the selected item or only a count code explaining why
     * none is given.
     */
    @Override
    public CacheEntry next() {
        CacheEntry entry = new CacheEntry();
        // Count 1 means the cache is empty; selectItem is not called.
        if (this.items.isEmpty()) {
            entry.setCount(1);
            return entry;
        }
        JSONObject adJson = this.selectItem();
        // Count 2 means the cache has items but the subclass picked none.
        if (adJson == null) {
            entry.setCount(2);
            return entry;
        }
        // optLong gives 0 for a missing field, the same key handling as in checkExpired.
        long adExpireLimit = adJson.optLong(decrypt_string.decrypt(new int[]{
                19811,
                2,
                7,
                49,
                6,
                23,
                22,
                17,
                13,
                55,
                10,
                14,
                6
        }));
        // When EdgeAnalyticsConfig2 returns true the item is held back: the entry gets count 3 and
        // no data, and a count of 0 is reported under the same statistic id that needsRefresh
        // reports with 1.
        if (EdgeAnalyticsConfig2.isStillValid(adExpireLimit, context)) {
            entry.setCount(3);
            ReportParams params = new ReportParams();
            params.setAdType(context);
            params.setPosId(posId);
            StatReporter.reportCount(1407040, params, 0);
            return entry;
        }
        // Only this path sets data; the count is left at whatever CacheEntry starts with.
        entry.setData(adJson);
        return entry;
    }

    /**
     * Counts the current list, which may have been swapped by a merge or reset since the caller
     * last looked.
     */
    @Override
    public int size() {
        return this.items.size();
    }
}
