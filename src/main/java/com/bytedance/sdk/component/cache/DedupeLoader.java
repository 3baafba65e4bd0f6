/*
 * Serves cached items from two stores, a primary QueueHandler and a secondary ChainHandler, and
 * keeps a queue of keys already handed out so filtering can skip them while they are still in use.
 * write feeds both stores. lookup reads from the primary first and either merges in or falls back
 * to the secondary, then queues every key it returns. query later releases those keys and forwards
 * the requests to both stores. Every overriding method except fetch locks on this instance.
 */
package com.bytedance.sdk.component.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DedupeLoader implements Loader {
    private final Loader loader;
    /**
     * Keys of items returned by lookup and not yet removed by query. The same queue object is
     * given to the QueueHandler, so both read and change it. It may hold a key more than once if
     * that key is returned again.
     */
    private final Queue<String> recentIds = new ConcurrentLinkedQueue<>();
    private final ChainHandler reporter;
    private RequestInfo host;

    @Override // com.bytedance.sdk.component.cache.Loader
    public List<CacheItem> fetch(int sequence, CacheItem cacheItem, List<String> priority) {
        return null;
    }

    public DedupeLoader(RequestInfo requestInfo) {
        this.host = requestInfo;
        // host must be assigned before this line, because both handlers are built from it.
        this.loader = new QueueHandler(this.recentIds, this.host);
        this.reporter = new ChainHandler(this.host);
    }

    @Override // com.bytedance.sdk.component.cache.Loader
    public synchronized void write(CacheItem cacheItem, int sequence) {
        // Sequence 5 skips the primary store and goes only to the secondary. Other sequences reach
        // the primary only when the host's decoder reports the network as available.
        if (sequence != 5) {
            if (this.host.getCacheDecoder().isNetworkAvailable(this.host.getContext()) && this.loader != null && cacheItem != null) {
                this.loader.write(cacheItem, sequence);
            }
        }
        // The secondary write runs for every sequence with a non-null item, whether or not the
        // primary write ran.
        ChainHandler chainHandler = this.reporter;
        if (chainHandler != null && cacheItem != null) {
            chainHandler.write(cacheItem, sequence);
        }
    }

    @Override // com.bytedance.sdk.component.cache.Loader
    public List<CacheItem> lookup(int sequence, CacheItem cacheItem, String value) {
        synchronized (this) {
            // The primary store is asked first, with no priority list. Whether its result is empty
            // decides which branch runs.
            List<CacheItem> items = this.loader.fetch(sequence, cacheItem, null);
            if (items != null && items.size() != 0) {
                int size = items.size();
                // For sequences 1 and 2 the primary batch is topped up with secondary records
                // found from its first item and batch size. Any other sequence returns the primary
                // batch unchanged.
                if (sequence == 1 || sequence == 2) {
                    CacheItem firstItem = items.get(0);
                    List<CacheItem> records = this.reporter.findRecords(firstItem, size, sequence);
                    if (records == null || records.size() == 0) {
                        // The built text is not used further, and the primary batch is returned as
                        // it is.
                        StringBuilder sb = new StringBuilder();
                        sb.append(size);
                        sb.append(decrypt_string.decrypt(new int[]{49976, 103}));
                        sb.append(sequence);
                        sb.toString();
                    } else {
                        int recordCount = records.size();
                        // The map is keyed by getKey, so records that share a key collapse to the
                        // last one.
                        HashMap<String, CacheItem> byId = new HashMap<>();
                        for (CacheItem item : records) {
                            byId.put(item.getKey(), item);
                        }
                        // Copying the queue lets the match loop run over a fixed list.
                        ArrayList<String> recent = new ArrayList<>(this.recentIds);
                        int recentCount = recent.size();
                        // Records whose id was handed out recently are dropped
                        for (CacheItem item : records) {
                            Iterator<String> iterator = recent.iterator();
                            boolean matched = false;
                            while (true) {
                                if (iterator.hasNext()) {
                                    if (TextUtils.equals(item.getKey(), iterator.next())) {
                                        Logger2.debug(decrypt_string.decrypt(new int[]{46130, 18, 86, 71, 66, 94, 91, 81, 83, 70, 87, 18, 86, 87, 94, 87, 70, 87, 18}), this.host);
                                        matched = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            // Only the secondary record is removed here. A primary item with the
                            // same key is put back below.
                            if (matched) {
                                byId.remove(item.getKey());
                            }
                        }
                        // Primary items are added after the filtering, so they are never dropped
                        // and they replace a secondary record with the same key. Example: primary
                        // [a,b], records [b,c,d] and recent [c] give a from the primary, b from
                        // the primary and d from the secondary, three items in all.
                        for (CacheItem item : items) {
                            byId.put(item.getKey(), item);
                        }
                        // The primary's own list is cleared and refilled in HashMap order, so its
                        // original order is not kept.
                        items.clear();
                        Set<String> keySet = byId.keySet();
                        int mergedCount = byId.size();
                        for (String id : keySet) {
                            items.add(byId.get(id));
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(size);
                        sb.append(decrypt_string.decrypt(new int[]{5981, 2}));
                        sb.append(recordCount);
                        sb.append(decrypt_string.decrypt(new int[]{20824, 7}));
                        sb.append(recentCount);
                        sb.append(decrypt_string.decrypt(new int[]{44553, 86}));
                        sb.append(mergedCount);
                        sb.append(decrypt_string.decrypt(new int[]{22502, 185}));
                        sb.append(sequence);
                        sb.toString();
                        // The secondary's list is emptied once its records have been merged.
                        records.clear();
                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(size);
                    sb.append(decrypt_string.decrypt(new int[]{28076, 243}));
                    sb.append(sequence);
                    sb.toString();
                }
            } else {
                // The primary had nothing, so the secondary is asked directly and receives the
                // snapshot of handed-out keys as its third argument.
                List<String> recent = new ArrayList<>(this.recentIds);
                int recentCount = recent.size();
                items = this.reporter.fetch(sequence, cacheItem, recent);
                if (items == null || items.size() == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(recentCount);
                    sb.append(decrypt_string.decrypt(new int[]{22301, 66}));
                    sb.append(sequence);
                    sb.toString();
                } else {
                    int loadedCount = items.size();
                    HashMap<String, CacheItem> byId = new HashMap<>();
                    for (CacheItem item : items) {
                        byId.put(item.getKey(), item);
                    }
                    // Skip ids that are still queued from an earlier load
                    if (recentCount != 0) {
                        // Example: the secondary returns a, b and c while recent holds b, so only
                        // a and c are kept.
                        for (String id : recent) {
                            if (byId.get(id) != null) {
                                byId.remove(id);
                            }
                        }
                    }
                    items.clear();
                    Set<String> keySet = byId.keySet();
                    int mergedCount = byId.size();
                    for (String id : keySet) {
                        items.add(byId.get(id));
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(loadedCount);
                    sb.append(decrypt_string.decrypt(new int[]{29229, 114}));
                    sb.append(recentCount);
                    sb.append(decrypt_string.decrypt(new int[]{54841, 102}));
                    sb.append(mergedCount);
                    sb.append(decrypt_string.decrypt(new int[]{56036, 187}));
                    sb.append(items.size());
                    sb.append(decrypt_string.decrypt(new int[]{32981, 138}));
                    sb.append(sequence);
                    sb.toString();
                }
            }
            // Every returned key is queued as handed out, which lets the filtering above skip it
            // in later lookups until query removes it. An empty or null result becomes a fresh
            // empty list, so callers never get null.
            if (items != null && !items.isEmpty()) {
                for (CacheItem item : items) {
                    this.recentIds.offer(item.getKey());
                }
                return items;
            }
            return new ArrayList<>();
        }
    }

    @Override // com.bytedance.sdk.component.cache.Loader
    public boolean contains(int sequence, boolean flag, String value, CacheItem cacheItem) {
        synchronized (this) {
            // The primary is checked first for any sequence. The secondary is consulted only for
            // sequences 1 and 2, and each hit is logged together with the value.
            if (this.loader.contains(sequence, flag, value, cacheItem)) {
                Logger2.warnWithMessage(decrypt_string.decrypt(new int[]{21531, 68, 116, 107, 111}), decrypt_string.decrypt(new int[]{16282, 249, 251, 249, 242, 255, 215, 251, 244, 251, 253, 255, 232, 186, 249, 242, 255, 249, 241, 186, 232, 255, 233, 239, 246, 238, 186, 160, 186, 247, 255, 247, 245, 232, 227, 186, 247, 255, 255, 238, 186}) + value, this.host);
                return true;
            } else if ((sequence == 1 || sequence == 2) && this.reporter.contains(sequence, flag, value, cacheItem)) {
                Logger2.warnWithMessage(decrypt_string.decrypt(new int[]{25750, 201, 249, 230, 226}), decrypt_string.decrypt(new int[]{59005, 30, 28, 30, 21, 24, 48, 28, 19, 28, 26, 24, 15, 93, 30, 21, 24, 30, 22, 93, 15, 24, 14, 8, 17, 9, 93, 71, 93, 25, 31, 93, 16, 24, 24, 9, 93}) + value, this.host);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override // com.bytedance.sdk.component.cache.Loader
    public CacheResult query(int sequence, List<CacheItem> requests) {
        synchronized (this) {
            try {
                // Releases the handed-out keys so later lookups may return them again.
                for (CacheItem cacheItem : requests) {
                    this.recentIds.remove(cacheItem.getKey());
                }
            } catch (Throwable e) {
                // A failure while releasing keys is logged, and the steps below still run.
                CacheResult cacheResult = new CacheResult();
                cacheResult.setSuccess(false);
                cacheResult.setMessage(decrypt_string.decrypt(new int[]{20264, 91, 77, 70, 76, 65, 70, 79, 8, 77, 80, 75, 77, 88, 92, 65, 71, 70, 18}) + e.getMessage());
                Logger2.error(e.getMessage(), this.host);
            }
            try {
                // The primary's query result is not used. Only the secondary's result reaches the
                // caller.
                this.loader.query(sequence, requests);
            } catch (Throwable e) {
                CacheResult cacheResult = new CacheResult();
                cacheResult.setSuccess(false);
                cacheResult.setMessage(decrypt_string.decrypt(new int[]{4507, 246, 254, 246, 187, 254, 227, 248, 254, 235, 239, 242, 244, 245, 161}) + e.getMessage());
                Logger2.error(e.getMessage(), this.host);
            }
            try {
                CacheResult result = this.reporter.query(sequence, requests);
                Logger2.debugWithMessage(decrypt_string.decrypt(new int[]{1972, 235, 208, 209, 216, 209, 192, 209}), new StringBuilder(decrypt_string.decrypt(new int[]{174, 142, 205, 193, 202, 203, 148})).append(sequence).toString(), this.host);
                return result;
            } catch (Exception e) {
                // If the secondary query throws, the caller gets a result marked unsuccessful that
                // carries the exception message.
                CacheResult cacheResult = new CacheResult();
                cacheResult.setSuccess(false);
                cacheResult.setMessage(decrypt_string.decrypt(new int[]{33038, 106, 108, 46, 107, 118, 109, 107, 126, 122, 103, 97, 96, 52}) + e.getMessage());
                Logger2.error(e.getMessage(), this.host);
                return cacheResult;
            }
        }
    }
}
