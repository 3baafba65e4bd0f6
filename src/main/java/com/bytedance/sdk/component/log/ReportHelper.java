/*
 * Static helpers that read fields out of CacheItem JSON payloads, stamp bookkeeping values back
 * into those payloads, feed the counters in ReportKeys.CacheStats, and build log lines for
 * Logger2. Most readers first screen the RequestInfo with isTypeA through isTypeD, which compare
 * its key with fixed strings. They then take a JSON string nested in the item data, parse it and
 * pull one value out of it. Four windows of at most ten strings, a per-tag counter map and the
 * status counters are shared static state, changed only under the ReportHelper class lock;
 * sequence is an AtomicLong. reportEntry and recordTiming push item identifiers into those
 * windows, and stampEvent and recordTiming copy the joined windows back into item payloads.
 */
package com.bytedance.sdk.component.log;

import android.text.TextUtils;

import com.bytedance.sdk.component.request2.RequestManagerRegistry;
import com.bytedance.sdk.component.cache.CacheResult;
import com.bytedance.sdk.component.eventlog.impl.stats.ReportKeys;
import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {
    /**
     * The last ten tags passed to joinRecentTags, oldest first; nothing else in this class reads
     * or changes it.
     */
    private static final LinkedList<String> recentTags = new LinkedList<>();

    /**
     * The last ten identifiers passed in by recordTiming through joinRecentKeys, oldest first.
     */
    private static final LinkedList<String> recentKeys = new LinkedList<>();

    /**
     * The last ten identifiers passed in by stampEvent through joinRecentValues, oldest first.
     */
    private static final LinkedList<String> recentValues = new LinkedList<>();

    /**
     * The last ten entries built by reportEntry; addRecentName writes them and joinRecentNames
     * reads them.
     */
    private static final LinkedList<String> recentNames = new LinkedList<>();

    /**
     * Running totals per tag from incrementCount; entries are never removed in this class.
     */
    private static final Map<String, Integer> counts = new HashMap<>();

    /**
     * The snapshot built by saveStatus. It holds a fixed string from decrypt_string.decrypt until
     * the first call, and a different fixed string whenever building the snapshot throws.
     */
    private static String reportJson = decrypt_string.decrypt(new int[]{50595, 214, 211, 207, 204, 194, 199, 252, 202, 205, 202, 215});
    /**
     * Number of saveStatus calls, changed only under the class lock.
     */
    private static int reportCount = 0;

    /**
     * Number of saveStatus calls with a true result, so it never exceeds reportCount.
     */
    private static int cacheHitCount = 0;
    /**
     * Source of batch ids for markReported; each accepted batch takes the next value, starting at
     * 1.
     */
    private static AtomicLong sequence = new AtomicLong();

    /**
     * Returns false for any input, so the isValidString checks in stampEvent, recordTiming and
     * reportEntry never stop those methods.
     */
    public static boolean isValidString(String value) {
        return false;
    }

    /**
     * Counts how often each non-empty tag has been seen and returns the new total. A null or empty
     * tag returns 0 and stores nothing. Example: calls with a, a, b return 1, 2, 1.
     */
    public static synchronized int incrementCount(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Map<String, Integer> countsMap = counts;
            Integer currentCount = countsMap.get(tag);
            if (currentCount == null) {
                countsMap.put(tag, 1);
                return 1;
            } else {
                int newCount = currentCount + 1;
                countsMap.put(tag, newCount);
                return newCount;
            }
        } else {
            return 0;
        }
    }

    /**
     * Pushes tag into a window of the last ten tags and returns all of them, oldest first, each
     * followed by the same separator, so the result ends with a separator. When ten are already
     * held the oldest is dropped before the add, so after twelve calls the window holds calls
     * three to twelve. A null tag is stored as is and shows up as the text null in the join.
     */
    public static String joinRecentTags(String tag) {
        // Locks the class object, the same monitor the static synchronized methods use, so no
        // other helper changes a window while it is updated and joined.
        synchronized (ReportHelper.class) {
            LinkedList<String> tags = recentTags;
            if (tags.size() >= 10) {
                tags.removeFirst();
                tags.add(tag);
            } else {
                tags.add(tag);
            }
            StringBuilder builder = new StringBuilder();
            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                builder.append(entry).append(decrypt_string.decrypt(new int[]{22320, 28}));
            }
            return builder.toString();
        }
    }

    /**
     * Same ten-entry window and join as joinRecentTags, applied to recentKeys with its own
     * separator. recordTiming is the only caller and passes the item identifier.
     */
    private static String joinRecentKeys(String key) {
        synchronized (ReportHelper.class) {
            LinkedList<String> keys = recentKeys;
            if (keys.size() >= 10) {
                keys.removeFirst();
                keys.add(key);
            } else {
                keys.add(key);
            }
            StringBuilder builder = new StringBuilder();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                builder.append(entry).append(decrypt_string.decrypt(new int[]{50853, 137}));
            }
            return builder.toString();
        }
    }

    /**
     * Same window and join for recentValues. It is called only from stampEvent, so each call
     * records the identifier and also returns the history that now includes it.
     */
    private static String joinRecentValues(String value) {
        synchronized (ReportHelper.class) {
            LinkedList<String> values = recentValues;
            if (values.size() >= 10) {
                values.removeFirst();
                values.add(value);
            } else {
                values.add(value);
            }
            StringBuilder builder = new StringBuilder();
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                builder.append(entry).append(decrypt_string.decrypt(new int[]{43725, 225}));
            }
            return builder.toString();
        }
    }

    /**
     * Joins recentNames without adding to it; entries only get in through addRecentName. An empty
     * window gives an empty string.
     */
    private static String joinRecentNames() {
        synchronized (ReportHelper.class) {
            StringBuilder builder = new StringBuilder();
            Iterator iterator = recentNames.iterator();
            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                builder.append(entry).append(decrypt_string.decrypt(new int[]{49381, 201}));
            }
            return builder.toString();
        }
    }

    /**
     * Appends to the ten-entry names window and drops the oldest entry when it is full. The method
     * is static synchronized, so it holds the same class lock as the join methods.
     */
    private static synchronized void addRecentName(String name) {
        LinkedList<String> names = recentNames;
        if (names.size() >= 10) {
            names.removeFirst();
            names.add(name);
        } else {
            names.add(name);
        }
    }

    /**
     * Returns null for a missing item or payload, and for requests matched by isTypeB or isTypeD.
     * Otherwise it reads one of two top-level string fields, picked by the flag. optString gives
     * an empty string, not null, when the field is absent, so callers test the result with
     * TextUtils.isEmpty.
     */
    public static String getAdIdentifier(CacheItem cacheItem, RequestInfo requestInfo) {
        if (cacheItem == null || cacheItem.getData() == null || isTypeB(requestInfo) || isTypeD(requestInfo)) {
            return null;
        }
        // Flag 3 items keep their identifier under a different key from all other flags;
        // logSummary and logResult make the same split.
        if (cacheItem.getFlag() == 3) {
            return cacheItem.getData().optString(decrypt_string.decrypt(new int[]{8440, 157, 142, 157, 150, 140}));
        } else {
            return cacheItem.getData().optString(decrypt_string.decrypt(new int[]{26729, 5, 8, 11, 12, 5}));
        }
    }

    /**
     * True only when both lists are non-null, non-empty and the same size, and every item of list1
     * has a sameFrame match somewhere in list2. Matches are not used up: if list1 holds A twice
     * and list2 holds A and B, both copies of A match the same A and the result is true. Any
     * exception is logged through Logger2.error and reported as false.
     */
    public static boolean sameFrames(List<CacheItem> list1, List<CacheItem> list2, RequestInfo requestInfo) {
        if (list1 == null || list2 == null) return false;
        try {
            int size1 = list1.size();
            int size2 = list2.size();
            if (size1 == 0 || size2 == 0 || size1 != size2) return false;
            for (CacheItem item1 : list1) {
                if (!containsFrame(list2, item1)) return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{6784}) + e.getMessage(), requestInfo);
            return false;
        }
    }

    /**
     * Linear scan that stops at the first match, so sameFrames makes up to size squared
     * comparisons.
     */
    private static boolean containsFrame(List<CacheItem> list, CacheItem cacheItem) {
        for (CacheItem item : list) {
            if (sameFrame(item, cacheItem)) return true;
        }
        return false;
    }

    /**
     * Two items match when their priority, type and getMimeType values are all equal. A null item,
     * or an empty mime type on either side, never matches, even against an identical item.
     */
    private static boolean sameFrame(CacheItem item1, CacheItem item2) {
        if (item1 == null || item2 == null) return false;
        if (item1.getPriority() != item2.getPriority()) return false;
        if (item1.getType() != item2.getType()) return false;
        String creativeId1 = item1.getMimeType();
        String creativeId2 = item2.getMimeType();
        if (TextUtils.isEmpty(creativeId1) || TextUtils.isEmpty(creativeId2)) return false;
        return TextUtils.equals(creativeId1, creativeId2);
    }

    /**
     * Uses the same guards as getAdIdentifier, then reads one top-level string field; an absent
     * field gives an empty string.
     */
    public static String getAdTag(CacheItem cacheItem, RequestInfo requestInfo) {
        if (cacheItem == null || cacheItem.getData() == null || isTypeB(requestInfo) || isTypeD(requestInfo)) {
            return null;
        }
        return cacheItem.getData().optString(decrypt_string.decrypt(new int[]{1572, 80, 93, 84, 65}));
    }

    /**
     * Prefers the identifier, after one fixed prefix. When the identifier is empty it falls back
     * to the tag with a different prefix, and it returns null only when both are empty. For type B
     * or D requests both lookups return null, so the result is null.
     */
    public static String getAdLabel(CacheItem cacheItem, RequestInfo requestInfo) {
        String identifier = getAdIdentifier(cacheItem, requestInfo);
        return TextUtils.isEmpty(identifier)
                ? TextUtils.isEmpty(getAdTag(cacheItem, requestInfo)) ? null : decrypt_string.decrypt(new int[]{1126, 18, 31, 22, 3, 92}) + getAdTag(cacheItem, requestInfo)
                : decrypt_string.decrypt(new int[]{22889, 5, 8, 11, 12, 5, 83}) + identifier;
    }

    /**
     * Works only on type 1 items, whose payload stores a JSON object as a string; that string is
     * parsed here and one int is read from it. Returns -1 for a null item or payload, any other
     * type, or text that fails to parse. An absent field gives an empty string, which fails to
     * parse, so that case also returns -1. A parsed object without the int field gives 0.
     */
    public static int getNestedInt(CacheItem cacheItem, RequestInfo requestInfo) {
        if (cacheItem == null || cacheItem.getData() == null || cacheItem.getType() != 1) return -1;
        String response = cacheItem.getData().optString(decrypt_string.decrypt(new int[]{36966, 3, 16, 3, 8, 18, 57, 3, 30, 18, 20, 7}));
        try {
            JSONObject json = new JSONObject(response);
            return json.optInt(decrypt_string.decrypt(new int[]{42285, 94, 89, 76, 89, 94, 114, 68, 67, 73, 72, 85}));
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Stamps a batch id and the current time into the JSON string that each type 0 item keeps
     * under reportKey. When cacheResult has a non-empty message it also adds that message together
     * with the success flag. Only the first item is type-checked: if it is non-null and not type 0
     * the whole list is skipped, and later items are not checked. The nested object is parsed,
     * changed and written back as text, because it is stored as a string and not as a JSONObject.
     */
    public static void markReported(List<CacheItem> cacheItems, String field, CacheResult cacheResult) {
        String reportKey = decrypt_string.decrypt(new int[]{4918, 87, 82, 105, 83, 78, 66, 68, 87, 105, 82, 87, 66, 87});
        try {
            if (cacheItems == null || cacheItems.size() == 0) return;
            CacheItem item = cacheItems.get(0);
            if (item != null && item.getType() != 0) return;
            // Taken once per call, so every item in the batch gets the same id; successive batches
            // get 1, 2, 3 and so on.
            long reportId = sequence.incrementAndGet();
            Iterator<CacheItem> iterator = cacheItems.iterator();
            while (iterator.hasNext()) {
                CacheItem current = iterator.next();
                if (current != null) {
                    JSONObject data = current.getData();
                    if (data != null) {
                        String json = data.optString(reportKey);
                        // Items without the nested string are left untouched; no new object is
                        // created for them.
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject resp = new JSONObject(json);
                            resp.put(decrypt_string.decrypt(new int[]{27364, 145, 148, 136, 139, 133, 128, 187, 135, 139, 145, 138, 144}), reportId);
                            resp.put(decrypt_string.decrypt(new int[]{7936, 117, 112, 108, 111, 97, 100, 95, 116, 115}), System.currentTimeMillis());
                            if (cacheResult != null) {
                                String time = cacheResult.getMessage();
                                boolean hit = cacheResult.isSuccess();
                                if (!TextUtils.isEmpty(time)) {
                                    // The stored value is one string made of the message text, a
                                    // fixed separator and the boolean.
                                    resp.put(decrypt_string.decrypt(new int[]{2673, 21, 20, 29, 20, 5, 20, 46, 28, 2, 22}), time + decrypt_string.decrypt(new int[]{26546, 146, 193, 199, 209, 209, 215, 193, 193, 136}) + hit);
                                }
                            }
                            data.put(reportKey, resp.toString());
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // A single try covers the whole loop, so a payload that fails to parse stops stamping
            // for the rest of the list. Items handled before it keep their stamps.
            t.printStackTrace();
        }
    }

    /**
     * Reads an int from the JSON string nested under a fixed payload key. Returns 0 when the item
     * or payload is null, the string is absent or fails to parse, or the int field is missing. The
     * method is synchronized on the class, so it waits while another thread holds the shared-state
     * lock.
     */
    public static synchronized int getCachedCount(CacheItem cacheItem, RequestInfo requestInfo) {
        int count = 0;
        try {
            if (cacheItem == null || cacheItem.getData() == null) return count;
            JSONObject data = cacheItem.getData();
            JSONObject info = new JSONObject(data.optString(decrypt_string.decrypt(new int[]{22005, 148, 145, 170, 144, 141, 129, 135, 148, 170, 145, 148, 129, 148})));
            count = info.optInt(decrypt_string.decrypt(new int[]{29593, 234, 253, 242, 198, 252, 239, 252, 247, 237, 198, 234, 252, 245, 255, 198, 250, 246, 236, 247, 237}));
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Matches a request whose key equals one fixed string. TextUtils.equals accepts a null key,
     * and a null request never matches.
     */
    public static boolean isTypeA(RequestInfo requestInfo) {
        return requestInfo != null
                && TextUtils.equals(requestInfo.getKey(), decrypt_string.decrypt(new int[]{11766, 149, 133, 156}));
    }

    /**
     * Starts from a fixed default string and returns it unchanged when source is null, the request
     * is type B or D, the nested field is empty, or that field fails to parse. Otherwise it
     * returns one string from the parsed nested object, which is empty when that field is absent.
     */
    public static String getJsonString(JSONObject source, RequestInfo requestInfo) {
        String resultStr = decrypt_string.decrypt(new int[]{65178});
        if (source == null) return resultStr;
        if (isTypeB(requestInfo) || isTypeD(requestInfo)) return resultStr;

        String field = source.optString(decrypt_string.decrypt(new int[]{6044, 240, 243, 251, 195, 249, 228, 232, 238, 253}));
        if (TextUtils.isEmpty(field)) return resultStr;

        try {
            JSONObject json = new JSONObject(field);
            resultStr = json.optString(decrypt_string.decrypt(new int[]{65471, 205, 214, 203}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * Matches a second fixed key. Most readers in this class exclude these requests, together with
     * type D.
     */
    public static boolean isTypeB(RequestInfo requestInfo) {
        return requestInfo != null && TextUtils.equals(requestInfo.getKey(),
                decrypt_string.decrypt(new int[]{32629, 22, 6, 31, 42, 24, 16, 17, 28, 20, 1, 28, 26, 27}));
    }

    /**
     * Matches a third fixed key; it is used only through isTypeAOrC, which gates logEvent.
     */
    public static boolean isTypeC(RequestInfo requestInfo) {
        return requestInfo != null && TextUtils.equals(requestInfo.getKey(),
                decrypt_string.decrypt(new int[]{2598, 86, 71, 72, 65, 74, 67}));
    }

    /**
     * Uses the same guards as getAdIdentifier, then parses a nested JSON string from the payload
     * and returns one of its fields. Returns null when the nested string is empty or fails to
     * parse, and an empty string when it parses but has no such field. reportEntry is the caller.
     */
    public static String getInnerString(CacheItem cacheItem, RequestInfo requestInfo) {
        if (cacheItem == null || cacheItem.getData() == null || isTypeB(requestInfo) || isTypeD(requestInfo)) {
            return null;
        }
        JSONObject json;
        String innerJson = cacheItem.getData().optString(decrypt_string.decrypt(new int[]{27258, 22, 21, 29, 37, 31, 2, 14, 8, 27}));
        if (!TextUtils.isEmpty(innerJson)) {
            try {
                json = new JSONObject(innerJson);
                return json.optString(decrypt_string.decrypt(new int[]{43690, 216, 207, 219, 245, 195, 206}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * When the request's decoder has monitoring on, feeds the queue statistics and stamps history
     * into each item. For each item with a non-zero creation time, the wait since creation is
     * added to the queued duration and the queued count rises by one, then the item's lastModified
     * is set to now. Example: an item created 250 ms ago adds 1 to the count and 250 to the
     * duration. A null request, decoder or list throws inside the try and is only printed.
     */
    public static void recordBatch(List<CacheItem> items, int code, RequestInfo requestInfo) {
        try {
            if (requestInfo.getCacheDecoder().isMonitorEnabled()) {
                for (CacheItem item : items) {
                    if (item != null && item.getCreatedAt() != 0) {
                        long duration = System.currentTimeMillis() - item.getCreatedAt();
                        ReportKeys.CacheStats.getQueuedCount().incrementAndGet();
                        ReportKeys.CacheStats.getQueuedDuration().getAndAdd(duration);
                        item.setLastModified(System.currentTimeMillis());
                    }
                    // Null items skip stampEvent, but items.size() below still counts them in the
                    // queued item total.
                    if (item == null) continue;
                    stampEvent(item, requestInfo);
                }
                // Adds every list entry, including nulls and items with a zero creation time, so
                // this total can be larger than the queued count.
                ReportKeys.CacheStats.getQueuedItems().getAndAdd(items.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the shared history into type 0 items when the decoder reports a test environment. The
     * payload keeps a JSON string under flagKey. If that string is absent, a new object is built
     * with the joined recent values, which now include this item's identifier, and the joined
     * recent names. If it exists and already holds the values field, it is written back as it was,
     * so an item gets history only once and its identifier is not added to recentValues.
     */
    public static void stampEvent(CacheItem item, RequestInfo requestInfo) {
        String flagKey = decrypt_string.decrypt(new int[]{28920, 153, 156, 167, 157, 128, 140, 138, 153, 167, 156, 153, 140, 153});
        JSONObject response;
        String identifier;
        String detail;
        boolean isEmpty;
        JSONObject info;
        try {
            // Another item type, a null decoder, or a decoder not in a test environment ends the
            // call here. A null request or item throws, and the catch prints it.
            if (item.getType() != 0 || requestInfo.getCacheDecoder() == null || !requestInfo.getCacheDecoder().isTestEnv()) return;
            response = item.getData();
            identifier = getAdIdentifier(item, requestInfo);
            if (isValidString(identifier)) return;
            detail = response.optString(flagKey);
            isEmpty = TextUtils.isEmpty(detail);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String nameKey = decrypt_string.decrypt(new int[]{34537, 154, 140, 135, 141, 182, 154, 156, 138, 138, 140, 154, 154, 182, 159, 136, 133, 128, 141, 182, 133, 136, 139, 140, 133, 154});
        String valKey = decrypt_string.decrypt(new int[]{64853, 34, 60, 57, 57, 10, 38, 48, 59, 49, 10, 57, 52, 55, 48, 57, 38});
        // A parse or put failure in this block is printed and leaves the payload as it was,
        // because the new string is written only at the end of each branch.
        try {
            if (!isEmpty) {
                info = new JSONObject(detail);
                // Fills both fields only when the values field is empty, so the names field also
                // stays as it is whenever values are already present.
                if (TextUtils.isEmpty(info.optString(valKey))) {
                    info.put(valKey, joinRecentValues(identifier));
                    info.put(nameKey, joinRecentNames());
                }
                response.put(flagKey, info.toString());
                return;
            }
            info = new JSONObject();
            info.put(valKey, joinRecentValues(identifier));
            info.put(nameKey, joinRecentNames());
            response.put(flagKey, info.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a request whose decoder has monitoring on. Adds the time since the item was created to
     * the dispatch delay statistic and sets lastModified to now. Then, only for type 0 items in a
     * test environment, it stores the joined recent keys, including this item's identifier, in a
     * nested JSON string much like stampEvent does. If the field is already set, joinRecentKeys is
     * not called and the identifier is not recorded. Every exception, including one from a null
     * item, is ignored.
     */
    public static void recordTiming(CacheItem item, RequestInfo requestInfo) {
        String flagKey = decrypt_string.decrypt(new int[]{11142, 231, 226, 217, 227, 254, 242, 244, 231, 217, 226, 231, 242, 231});
        if (requestInfo == null || requestInfo.getCacheDecoder() == null || !requestInfo.getCacheDecoder().isMonitorEnabled()) return;
        try {
            long duration = System.currentTimeMillis() - item.getCreatedAt();
            ReportKeys.CacheStats.addDispatchDelay(duration);
            item.setLastModified(System.currentTimeMillis());
            if (item.getType() != 0 || requestInfo.getCacheDecoder() == null || !requestInfo.getCacheDecoder().isTestEnv())
                return;
            String identifier = getAdIdentifier(item, requestInfo);
            if (isValidString(identifier)) return;
            JSONObject response = item.getData();
            String detail = item.getData().optString(flagKey);
            boolean isEmpty = TextUtils.isEmpty(detail);
            String countKey = decrypt_string.decrypt(new int[]{54124, 31, 13, 26, 9, 51, 31, 25, 15, 15, 9, 31, 31, 51, 0, 13, 14, 9, 0, 31});
            if (!isEmpty) {
                JSONObject info = new JSONObject(detail);
                if (TextUtils.isEmpty(info.optString(countKey))) {
                    info.put(countKey, joinRecentKeys(identifier));
                }
                response.put(flagKey, info.toString());
            } else {
                JSONObject info = new JSONObject();
                info.put(countKey, joinRecentKeys(identifier));
                response.put(flagKey, info.toString());
            }
        } catch (Exception e) {
            // failures are silently ignored
        }
    }

    public static boolean isTypeD(RequestInfo requestInfo) {
        return requestInfo != null && TextUtils.equals(requestInfo.getKey(),
                decrypt_string.decrypt(new int[]{19373, 221, 202, 193, 242, 192, 200, 201, 196, 204, 217, 196, 194, 195}));
    }

    /**
     * True when either of two fixed keys matches; logEvent logs only for these requests.
     */
    public static boolean isTypeAOrC(RequestInfo requestInfo) {
        return isTypeA(requestInfo) || isTypeC(requestInfo);
    }

    /**
     * Emits one debug line for type A or C requests when the decoder is in debug mode. The line
     * holds a fixed prefix, one field of response, the cache entry's type cast to int, a status
     * label and the code. A null request or decoder returns before response or cache is touched.
     */
    public static void logEvent(JSONObject response, CacheEntry cache, RequestInfo requestInfo, int code) {
        if (requestInfo == null) return;
        CacheDecoder decoder = requestInfo.getCacheDecoder();
        if (decoder == null || !decoder.isDebugMode() || !isTypeAOrC(requestInfo)) return;

        String flag = decrypt_string.decrypt(new int[]{34866, 94, 93, 85, 109, 65, 90, 93, 69, 109, 67, 71, 87, 64, 75, 18, 8});
        String eventKey = decrypt_string.decrypt(new int[]{1519, 131, 142, 141, 138, 131});
        String sep = decrypt_string.decrypt(new int[]{56872, 8, 88, 90, 65, 71, 90, 65, 92, 81, 18});
        String status = decrypt_string.decrypt(new int[]{15945, 105, 59, 44, 61, 59, 48, 115});
        int type = (int) cache.getType();

        Logger2.debug(flag + response.optString(eventKey) + sep + type + status + code, requestInfo);
    }

    /**
     * Builds one warning line for a whole batch when debug mode is on, the list is non-null and
     * the request is not type B or D. A type 0 item adds its identifier, alone for flag 3, or
     * otherwise with its duration and, when non-zero, its cached count. A type 1 item adds its
     * nested int and tag, and other types add nothing. The line ends with describeCode(code), the
     * tag and the list size.
     */
    public static void logSummary(List<CacheItem> items, int code, String tag, RequestInfo requestInfo) {
        if (requestInfo == null) return;
        CacheDecoder decoder = requestInfo.getCacheDecoder();
        if (decoder == null || !decoder.isDebugMode() || items == null) return;
        if (isTypeB(requestInfo) || isTypeD(requestInfo)) return;

        // Set as soon as any type 0 item is seen; it picks which of two fixed headers starts the
        // line.
        boolean firstOne = false;
        StringBuilder sb = new StringBuilder();
        for (CacheItem item : items) {
            String prefix = decrypt_string.decrypt(new int[]{8103, 135, 252});
            String divider = decrypt_string.decrypt(new int[]{55533, 178});
            String suffix = decrypt_string.decrypt(new int[]{45801, 180, 201});
            if (item.getType() == 0) {
                JSONObject response = item.getData();
                String identifier = getAdIdentifier(item, requestInfo);
                if (item.getFlag() == 3) {
                    if (response != null) {
                        // For flag 3 the identifier is read straight from the payload and replaces
                        // the getAdIdentifier result. When the payload is null it keeps that
                        // earlier result.
                        identifier = response.optString(decrypt_string.decrypt(new int[]{985, 188, 175, 188, 183, 173}));
                    }
                    sb.append(decrypt_string.decrypt(new int[]{5416, 8, 115, 94, 27, 18}))
                            .append(identifier)
                            .append(suffix);
                } else {
                    long duration = getDurationMs(requestInfo, item);
                    int count = getCachedCount(item, requestInfo);
                    sb.append(prefix).append(duration).append(divider).append(identifier);
                    // Example: duration 120, identifier X and count 0 append prefix, 120, divider,
                    // X and suffix; with count 2, a divider and 2 come before the suffix.
                    if (count == 0) sb.append(suffix);
                    else sb.append(divider).append(count).append(suffix);
                }
                firstOne = true;
            } else if (item.getType() == 1) {
                String adTag = getAdTag(item, requestInfo);
                // getNestedInt gives -1 when the nested text is missing or fails to parse, so such
                // items show -1 in the line.
                int frameCount = getNestedInt(item, requestInfo);
                sb.append(prefix).append(frameCount)
                        .append(divider).append(adTag)
                        .append(suffix);
            }
        }
        String logKey = decrypt_string.decrypt(new int[]{62425, 245, 173, 182, 173, 184, 181, 227});
        String description = decrypt_string.decrypt(new int[]{2072, 52});
        String tagName = decrypt_string.decrypt(new int[]{54162, 205, 231, 226, 254, 253, 243, 246});
        if (firstOne) {
            Logger2.warnWithMessage(tagName,
                    decrypt_string.decrypt(new int[]{8382, 223, 218, 205, 132})
                            + sb + describeCode(code) + description + tag + logKey + items.size(),
                    requestInfo);
        } else {
            Logger2.warnWithMessage(tagName,
                    decrypt_string.decrypt(new int[]{6527, 12, 11, 30, 11, 12, 69})
                            + sb + describeCode(code) + description + tag + logKey + items.size(),
                    requestInfo);
        }
    }

    /**
     * isKindZeroOne through isKindTwoThree each test one fixed pair of type and priority, and each
     * returns false for a null item.
     */
    public static boolean isKindZeroOne(CacheItem item) {
        if (item == null) return false;
        return item.getType() == 0 && item.getPriority() == 1;
    }

    public static boolean isKindThreeTwo(CacheItem item) {
        if (item == null) return false;
        return item.getType() == 3 && item.getPriority() == 2;
    }

    public static boolean isKindZeroTwo(CacheItem item) {
        if (item == null) return false;
        return item.getType() == 0 && item.getPriority() == 2;
    }

    public static boolean isKindOneTwo(CacheItem item) {
        if (item == null) return false;
        return item.getType() == 1 && item.getPriority() == 2;
    }

    public static boolean isKindOneThree(CacheItem item) {
        if (item == null) return false;
        return item.getType() == 1 && item.getPriority() == 3;
    }

    public static boolean isKindTwoThree(CacheItem item) {
        if (item == null) return false;
        return item.getType() == 2 && item.getPriority() == 3;
    }

    /**
     * For type 0 items in a test environment, stores the identifier, inner string and label,
     * joined by a fixed separator, as one entry in recentNames. Null parts become the text null
     * through string concatenation: identifier X, no inner string and label L give X, separator,
     * null, separator, L. stampEvent later copies this window into item payloads.
     */
    private static void reportEntry(CacheItem item, String label, CacheDecoder decoder, RequestInfo requestInfo) {
        String identifier = getAdIdentifier(item, requestInfo);
        if (!isValidString(identifier)) {
            String inner = getInnerString(item, requestInfo);
            if (item.getType() == 0 && decoder.isTestEnv()) {
                String format = decrypt_string.decrypt(new int[]{5470, 1});
                addRecentName(identifier + format + inner + format + label);
            }
        }
    }

    /**
     * Names the batch by its first item only. The four type and priority pairs tested by
     * isKindZeroOne, isKindZeroTwo, isKindOneTwo and isKindOneThree each map to a fixed string.
     * Any other pair, an empty or null list, or a null first item gives null.
     */
    public static String getTypeName(List<CacheItem> items) {
        if (items == null || items.size() == 0) return null;
        CacheItem item = items.get(0);
        if (item == null) return null;

        int kind = item.getType();
        int category = item.getPriority();
        if (kind == 0 && category == 1) {
            return decrypt_string.decrypt(new int[]{38991, 35, 32, 40, 39, 38, 40, 39, 63, 61, 38, 32, 61, 38, 59, 54});
        } else if (kind == 0 && category == 2) {
            return decrypt_string.decrypt(new int[]{48580, 165, 160, 161, 178, 161, 170, 176});
        } else if (kind == 1 && category == 2) {
            return decrypt_string.decrypt(new int[]{47195, 55, 52, 60, 40, 47, 58, 47, 40});
        } else {
            return (kind == 1 && category == 3)
                    ? decrypt_string.decrypt(new int[]{59445, 89, 90, 82, 70, 65, 84, 65, 70, 87, 84, 65, 86, 93})
                    : null;
        }
    }

    /**
     * Parses the JSON string nested in the payload and returns one long field from it. Returns 0
     * for a null item or payload, a missing field, or text that fails to parse; a parse failure is
     * also logged through Logger2.error. logResult leaves the duration out when it is 0.
     */
    public static long getDurationMs(RequestInfo requestInfo, CacheItem cacheItem) {
        if (cacheItem == null || cacheItem.getData() == null) return 0;
        try {
            JSONObject data = cacheItem.getData();
            String report = data.optString(decrypt_string.decrypt(new int[]{51270, 39, 34, 25, 35, 62, 50, 52, 39, 25, 34, 39, 50, 39}));
            JSONObject json = new JSONObject(report);
            return json.optLong(decrypt_string.decrypt(new int[]{53084, 47, 56, 55, 3, 57, 42, 57, 50, 40, 3, 53, 50, 56, 57, 36}));
        } catch (Exception e) {
            Logger2.error(e.getMessage(), requestInfo);
        }
        return 0;
    }

    /**
     * Counts every call and every call with a true result, then rebuilds reportJson from those
     * totals and the arguments. Example: results true, false, true leave cacheHitCount at 2 and
     * reportCount at 3, and the snapshot shows both. The counters change before the try, so they
     * still advance when building the snapshot fails.
     */
    public static synchronized void saveStatus(boolean result, int code, String tag, String key, int code2, String param) {
        reportCount += 1;
        if (result) cacheHitCount += 1;
        try {
            JSONObject response = new JSONObject();
            response.put(decrypt_string.decrypt(new int[]{1238, 165, 163, 181}), result);
            response.put(decrypt_string.decrypt(new int[]{25591, 132, 148, 153, 131}), cacheHitCount);
            response.put(decrypt_string.decrypt(new int[]{42692, 165, 167, 170, 176}), reportCount);
            response.put(decrypt_string.decrypt(new int[]{54188, 207, 195, 200, 201}), code);
            response.put(decrypt_string.decrypt(new int[]{19217, 99, 116, 96, 120, 117}), key);
            response.put(decrypt_string.decrypt(new int[]{17756, 48, 57, 50, 102}), code2);
            response.put(decrypt_string.decrypt(new int[]{59103, 173, 182, 171}), param);
            response.put(decrypt_string.decrypt(new int[]{36191, 50, 44, 56}), tag);
            // The label comes from the settings of the manager that getOrCreateManager returns for
            // a fixed key. With no settings, a fixed placeholder is stored under the same field.
            CacheDecoder decoder = RequestManagerRegistry.getOrCreateManager(decrypt_string.decrypt(new int[]{19799, 52, 36, 61})).getSettings();
            if (decoder != null) {
                response.put(decrypt_string.decrypt(new int[]{43812, 81, 86, 72}), decoder.getMonitor().getLabel());
            } else {
                response.put(decrypt_string.decrypt(new int[]{43812, 81, 86, 72}), decrypt_string.decrypt(new int[]{26490, 31, 23, 10, 14, 3, 15, 8, 22}));
            }
            reportJson = response.toString();
        } catch (Exception e) {
            // A failure replaces the snapshot with a fixed string; the previous snapshot is not
            // kept.
            reportJson = decrypt_string.decrypt(new int[]{63261, 104, 115, 118, 115, 114, 106, 115, 66, 119, 110, 114, 115});
        }
    }

    /**
     * Returns the snapshot last stored by saveStatus, or the initial fixed string if saveStatus
     * has not run.
     */
    public static String getReportJson() {
        return reportJson;
    }

    /**
     * Writes one warning line for a single item, skipping null, type B and type D requests. It
     * logs only when the settings from RequestManagerRegistry, looked up by the request's key, are
     * in debug mode; the other loggers use requestInfo.getCacheDecoder() instead. The tag part
     * with its nested int is added only for a non-empty tag, and the identifier part with its
     * duration only for a non-empty identifier. The code description is always added.
     */
    public static void logDetail(int code, CacheItem item, RequestInfo requestInfo) {
        // isTypeB returns false for a null request, so a null request still stops here through the
        // null test.
        if (isTypeB(requestInfo) || requestInfo == null || isTypeD(requestInfo)) return;
        CacheDecoder decoder = RequestManagerRegistry.getOrCreateManager(requestInfo.getKey()).getSettings();
        if (decoder == null || !decoder.isDebugMode()) return;

        StringBuilder builder = new StringBuilder();
        String tag = getAdTag(item, requestInfo);
        if (!TextUtils.isEmpty(tag)) {
            int frameCount = getNestedInt(item, requestInfo);
            builder.append(decrypt_string.decrypt(new int[]{44029, 137, 132, 141, 152, 199}))
                    .append(tag)
                    .append(decrypt_string.decrypt(new int[]{27042, 253}))
                    .append(frameCount);
        }
        String identifier = getAdIdentifier(item, requestInfo);
        if (!TextUtils.isEmpty(identifier)) {
            long duration = getDurationMs(requestInfo, item);
            builder.append(decrypt_string.decrypt(new int[]{42822, 42, 39, 36, 35, 42, 124}))
                    .append(identifier)
                    .append(decrypt_string.decrypt(new int[]{27042, 253}))
                    .append(duration);
        }
        builder.append(decrypt_string.decrypt(new int[]{38134, 218, 214, 155, 147, 133, 133, 151, 145, 147, 204}))
                .append(describeCode(code));
        String result = builder.toString();

        String logTag = decrypt_string.decrypt(new int[]{58278, 249, 213, 199, 208, 195});
        Logger2.warnWithMessage(logTag, result, requestInfo);
    }

    /**
     * Only for type A requests: parses a nested JSON string from the payload and returns one field
     * from it. Type 1 items read that string from one key, and all other types from another. A
     * parse failure is logged and gives null; a parsed object without the field gives an empty
     * string.
     */
    private static String getExtraField(CacheItem item, RequestInfo requestInfo) {
        if (item == null || item.getData() == null) return null;
        if (!isTypeA(requestInfo)) return null;

        JSONObject response = item.getData();
        String res = null;
        if (item.getType() == 1) {
            res = response.optString(decrypt_string.decrypt(new int[]{30560, 5, 22, 5, 14, 20, 63, 5, 24, 20, 18, 1}));
        } else {
            res = response.optString(decrypt_string.decrypt(new int[]{45440, 225, 228, 223, 229, 248, 244, 242, 225, 223, 228, 225, 244, 225}));
        }
        try {
            JSONObject json = new JSONObject(res);
            return json.optString(decrypt_string.decrypt(new int[]{7299, 240, 231, 232, 220, 240, 230, 240, 240, 234, 236, 237, 220, 234, 231}));
        } catch (JSONException e) {
            Logger2.error(e.getMessage(), requestInfo);
        }
        return null;
    }

    /**
     * Logs one item when debug mode is on. A non-empty mime type first adds 1 to the identified
     * count through StatsUtils.record. A type 1 item gets a line with its tag, nested int, mime
     * type and extra field. A type 0 item gets a line with its identifier, its duration when
     * non-zero, mime type and extra field. Other types only update the counter. Exceptions,
     * including one from a null item, are logged with errorWithMessage and not thrown.
     */
    public static void logResult(CacheItem item, RequestInfo requestInfo) {
        if (requestInfo == null) return;
        try {
            CacheDecoder decord = requestInfo.getCacheDecoder();
            if (decord == null || !decord.isDebugMode()) return;
            if (!TextUtils.isEmpty(item.getMimeType())) {
                StatsUtils.record(ReportKeys.CacheStats.getIdentifiedCount(), 1, requestInfo);
            }
            if (item.getType() == 1) {
                StringBuilder builder = new StringBuilder();
                String lineBreak = decrypt_string.decrypt(new int[]{47701, 8});
                String logTag = decrypt_string.decrypt(new int[]{13544, 183, 140, 141, 132, 141, 156, 141});

                builder.append(decrypt_string.decrypt(new int[]{885, 6, 1, 20, 1, 6, 89, 46}))
                        .append(decrypt_string.decrypt(new int[]{38167, 99, 110, 103, 114, 45}))
                        .append(getAdTag(item, requestInfo))
                        .append(decrypt_string.decrypt(new int[]{14124, 0, 69, 66, 72, 73, 84, 22}))
                        .append(getNestedInt(item, requestInfo))
                        .append(decrypt_string.decrypt(new int[]{29193, 37, 101, 102, 106, 104, 101, 64, 109, 51}))
                        .append(item.getMimeType())
                        .append(decrypt_string.decrypt(new int[]{23351, 27, 68, 82, 68, 68, 94, 88, 89, 126, 83, 13}))
                        .append(getExtraField(item, requestInfo))
                        .append(lineBreak);

                Logger2.warnWithMessage(logTag, builder.toString(), requestInfo);
            } else if (item.getType() == 0) {
                byte creativeType = item.getFlag();
                String lineBreak = decrypt_string.decrypt(new int[]{47701, 8});
                String logTag = decrypt_string.decrypt(new int[]{13544, 183, 140, 141, 132, 141, 156, 141});
                String details = decrypt_string.decrypt(new int[]{56497, 157, 145, 194, 212, 194, 194, 216, 222, 223, 248, 213, 139});
                String duration = decrypt_string.decrypt(new int[]{51866, 182, 186, 243, 244, 254, 255, 226, 160});
                String status = decrypt_string.decrypt(new int[]{8136, 228, 232, 164, 167, 171, 169, 164, 129, 172, 242});
                String res = decrypt_string.decrypt(new int[]{49706, 70, 75, 72, 79, 70, 16});

                // Flag 3 items read their identifier straight from a payload field; without a
                // payload only a fixed message is logged.
                if (creativeType == 3) {
                    if (item.getData() != null) {
                        JSONObject jsonObject = item.getData();
                        String traceId = jsonObject.optString(decrypt_string.decrypt(new int[]{58913, 68, 87, 68, 79, 85}));
                        StringBuilder builderInner = new StringBuilder();
                        builderInner.append(decrypt_string.decrypt(new int[]{48016, 230, 163, 188, 203}))
                                .append(res)
                                .append(traceId);
                        long durationMs = getDurationMs(requestInfo, item);
                        // A zero duration means getDurationMs found nothing or failed, so that
                        // part of the line is left out.
                        if (durationMs != 0) {
                            builderInner.append(duration).append(durationMs);
                        }
                        builderInner.append(status).append(item.getMimeType())
                                .append(details).append(getExtraField(item, requestInfo))
                                .append(lineBreak);

                        Logger2.warnWithMessage(logTag, builderInner.toString(), requestInfo);
                    } else {
                        Logger2.warnWithMessage(
                                logTag,
                                decrypt_string.decrypt(new int[]{33278, 136, 205, 161, 155, 140, 140, 145, 140}),
                                requestInfo
                        );
                    }
                } else {
                    StringBuilder builderInner = new StringBuilder();
                    builderInner.append(decrypt_string.decrypt(new int[]{54431, 254, 251, 191, 196}))
                            .append(res)
                            .append(getAdIdentifier(item, requestInfo));
                    long durationMs = getDurationMs(requestInfo, item);
                    if (durationMs != 0) {
                        builderInner.append(duration).append(durationMs);
                    }
                    builderInner.append(status).append(item.getMimeType())
                            .append(details).append(getExtraField(item, requestInfo))
                            .append(lineBreak);

                    Logger2.warnWithMessage(logTag, builderInner.toString(), requestInfo);
                }
            }
        } catch (Exception e) {
            Logger2.errorWithMessage(
                    decrypt_string.decrypt(new int[]{42023, 120, 67, 66, 75, 66, 83, 66, 7, 66, 85, 85, 72, 85}),
                    e.getMessage(),
                    requestInfo
            );
        }
    }

    /**
     * With monitoring on, logs the time elapsed since startTime and books it as a success or a
     * failure. Code 200 adds the duration to the success time, one to the success count, and the
     * list size to both success items and uploaded items. Any other code is logged as an error.
     * Code -1 adds the list size to network error items, other codes add it to failed items, and
     * both add the duration and one failed request. Example: code 500 with 4 items after 300 ms
     * adds 4 failed items, 300 ms and 1 failed request.
     */
    public static void recordResponse(int code, List<CacheItem> items, long startTime, RequestInfo requestInfo) {
        if (requestInfo == null || !requestInfo.getCacheDecoder().isMonitorEnabled()) return;
        long duration = System.currentTimeMillis() - startTime;
        Logger2.debug(decrypt_string.decrypt(new int[]{38868, 161, 164, 184, 187, 181, 176, 151, 187, 167, 160, 238}) + duration, requestInfo);

        if (code == 200) {
            ReportKeys.CacheStats.getSuccessDuration().getAndAdd(duration);
            ReportKeys.CacheStats.getSuccessCount().incrementAndGet();
            ReportKeys.CacheStats.getSuccessItems().getAndAdd(items.size());
            ReportKeys.CacheStats.getUploadedItems().getAndAdd(items.size());
        } else {
            Logger2.error(
                    decrypt_string.decrypt(new int[]{53460, 249, 249, 249, 249, 249, 249, 249, 149, 176, 128, 188, 166, 177, 181, 176, 244, 183, 187, 176, 177, 244, 189, 167, 244})
                            + code
                            + decrypt_string.decrypt(new int[]{43300, 4, 65, 86, 86, 75, 86, 4, 4, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}),
                    requestInfo
            );

            if (code == -1) {
                ReportKeys.CacheStats.getNetworkErrorItems().getAndAdd(items.size());
            } else {
                ReportKeys.CacheStats.getFailedItems().getAndAdd(items.size());
            }
            ReportKeys.CacheStats.getFailedDuration().getAndAdd(duration);
            ReportKeys.CacheStats.getFailedCount().incrementAndGet();
        }
    }

    /**
     * Reads a count stored for a single-item batch and removes it, so the count is returned only
     * once; a later call on the same item finds no field and returns 0. The list must hold exactly
     * one item, with priority 1, type 0 and a payload. The nested JSON string is read from inside
     * the object under cacheInfoKey when the payload has one, otherwise from the payload's top
     * level, and written back to the same place. Example: a stored count of 3 returns 3 and leaves
     * the nested string without that field.
     */
    public static int consumeCount(List<CacheItem> items, RequestInfo requestInfo) {
        String countKey = decrypt_string.decrypt(new int[]{39702, 127, 120, 120, 115, 100, 73, 119, 102, 102, 127, 114});
        String cacheInfoKey = decrypt_string.decrypt(new int[]{46966, 6, 23, 4, 23, 27, 5});

        if (items != null && items.size() == 1) {
            try {
                CacheItem item = items.get(0);
                if (item == null || item.getPriority() != 1) return 0;

                JSONObject response = item.getData();
                if (response != null && item.getType() == 0) {
                    JSONObject cacheInfoObject = response.optJSONObject(cacheInfoKey);
                    String detail = decrypt_string.decrypt(new int[]{47786, 203, 206, 245, 207, 210, 222, 216, 203, 245, 206, 203, 222, 203});
                    String cacheInfo = null;
                    if (cacheInfoObject == null) {
                        cacheInfo = response.optString(detail);
                    } else {
                        cacheInfo = cacheInfoObject.optString(detail);
                    }

                    // A missing nested string gives an empty string, which fails to parse; the
                    // Throwable catch then leads to a return of 0.
                    JSONObject cacheJson = new JSONObject(cacheInfo);
                    int count = cacheJson.optInt(countKey, 0);
                    // A zero, absent or non-numeric count returns here and leaves the payload
                    // unchanged.
                    if (count == 0) return 0;

                    cacheJson.remove(countKey);
                    if (cacheInfoObject == null) {
                        response.put(detail, cacheJson.toString());
                    } else {
                        cacheInfoObject.put(detail, cacheJson.toString());
                        response.put(cacheInfoKey, cacheInfoObject);
                    }

                    Logger2.debug(decrypt_string.decrypt(new int[]{35619, 74, 77, 77, 70, 81, 124, 66, 83, 83, 74, 71, 25}) + count, requestInfo);
                    return count;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Calls reportEntry for each non-null item, but only when the list is non-null and the decoder
     * exists, has monitoring on and is in a test environment. A null request throws inside the try
     * and is logged through Logger2.error.
     */
    public static void reportEach(List<CacheItem> items, String label, RequestInfo requestInfo) {
        CacheDecoder decoder;
        try {
            decoder = requestInfo.getCacheDecoder();
            if (decoder == null) return;
            if (!decoder.isMonitorEnabled()) return;
            if (items == null || !decoder.isTestEnv()) return;

            for (CacheItem item : items) {
                if (item == null) continue;
                reportEntry(item, label, decoder, requestInfo);
            }
        } catch (Exception e) {
            Logger2.error(e.getMessage(), requestInfo);
        }
    }

    /**
     * Maps codes 1 to 7 to fixed descriptions, and any other code, including 0 and negative codes,
     * to one default. logSummary and logDetail put this text into their lines.
     */
    public static String describeCode(int code) {
        switch (code) {
            case 1:
                return decrypt_string.decrypt(new int[]{18015, 57, 51, 42, 44, 55, 127, 48, 49, 60, 58});
            case 2:
                return decrypt_string.decrypt(new int[]{45005, 171, 161, 184, 190, 165, 237, 160, 168, 160, 162, 191, 180, 237, 169, 175});
            case 3:
                return decrypt_string.decrypt(new int[]{25037, 171, 161, 184, 190, 165, 237, 160, 168, 160, 162, 191, 180});
            case 4:
                return decrypt_string.decrypt(new int[]{29063, 233, 226, 240, 167, 226, 241, 226, 233, 243});
            case 5:
                return decrypt_string.decrypt(new int[]{28921, 138, 156, 139, 143, 156, 139, 217, 155, 140, 138, 128});
            case 6:
                return decrypt_string.decrypt(new int[]{45742, 203, 195, 222, 218, 215, 142, 195, 203, 221, 221, 207, 201, 203});
            case 7:
                return decrypt_string.decrypt(new int[]{5030, 200, 195, 210, 134, 195, 212, 212, 201, 212});
            default:
                return decrypt_string.decrypt(new int[]{31890, 246, 247, 244, 243, 231, 254, 230});
        }
    }

    /**
     * Only codes 1 and 2 count as success; describeCode gives each of them its own description.
     */
    public static boolean isSuccessCode(int code) {
        return code == 2 || code == 1;
    }
}
