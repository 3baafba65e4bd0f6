/*
 * Buffers cache items in memory and writes them in batches through ContentProviderHelper into the
 * table named by getTableName, and also answers count and batch queries against that table.
 * enqueue adds items to pendingItems under the instance lock and posts flushTask on the shared
 * handler at most once per delay window. flushTask takes the buffer out under the same lock and
 * inserts the copy. The count-based checks use the optional limits range and give false or null
 * when it is null. Filtering and the remaining queries go through the inherited accepts,
 * queryItems, loadItems and delete.
 */
package com.bytedance.sdk.component.cache.storage;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.cache.BaseCacheTask;
import com.bytedance.sdk.component.cache.CacheResult;
import com.bytedance.sdk.component.cache.provider.ContentProviderHelper;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.thread.HandlerHolder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseCacheStore extends BaseCacheTask implements CacheOperations {
    private final Context context;
    private RequestInfo config;
    protected final List<CacheItem> pendingItems = new ArrayList<>();
    private IntRange limits;
    /**
     * Read and written only while holding the instance lock, from enqueue and flushTask, so at
     * most one flushTask post is outstanding at a time.
     */
    private boolean flushScheduled = false;

    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // The buffer is copied and cleared under the lock, but the insert runs outside it, so
            // enqueue is not blocked during the provider write and newly added items go into the
            // next batch.
            List<CacheItem> toInsert = null;
            synchronized (BaseCacheStore.this) {
                if (pendingItems.isEmpty()) {
                    // The flag is reset even when nothing is pending, so the next enqueue can post
                    // a new flush.
                    flushScheduled = false;
                    return;
                }
                toInsert = new ArrayList<>(pendingItems);
                pendingItems.clear();
                flushScheduled = false;
            }
            insertItems(toInsert);
        }
    };

    public BaseCacheStore(Context context, RequestInfo config, IntRange limits) {
        this.context = context;
        this.config = config;
        this.limits = limits;
    }

    /**
     * Must be called with the instance lock held; enqueue is synchronized for this reason.
     */
    private void scheduleFlush() {
        if (!flushScheduled) {
            HandlerHolder.getHandler().postDelayed(flushTask, HandlerHolder.getTimeoutMillis());
            flushScheduled = true;
        }
    }

    public abstract String getTableName();

    /**
     * Returns null when there are no limits, no item, a non-success code or a rejected item.
     * Otherwise it queries max minus total rows, for example max 100 and total 80 gives a query
     * for 20 items.
     */
    public List<CacheItem> getOverflowItems(int resultCode, int totalCount, CacheItem item) {
        if (limits == null || item == null || !ReportHelper.isSuccessCode(resultCode) || !accepts(item)) {
            return null;
        }

        int maxCount = limits.getMax();
        if (maxCount > totalCount) {
            int deleteNum = maxCount - totalCount;
            return queryItems(deleteNum, decrypt_string.decrypt(new int[]{63333, 58, 12, 1}), resultCode);
        }
        return null;
    }

    public CacheResult buildResult(int code, List<CacheItem> items) {
        CacheResult result = new CacheResult();
        // Only the first item is checked with accepts, and it stands for the whole list.
        if (items == null || items.size() == 0 || items.get(0) == null || !accepts(items.get(0))) {
            result.setSuccess(false);
        } else {
            // Codes 200, -1 and -3 delete the items and use delete's return value as the message.
            // Any other code keeps the rows and puts the code into the message, yet success is
            // still true.
            if (code == 200 || code == -1 || code == -3) {
                result.setMessage(delete(items));
            } else {
                result.setMessage(decrypt_string.decrypt(new int[]{4897, 66, 78, 69, 68, 27}) + code);
            }
            result.setSuccess(true);
        }
        return result;
    }

    /**
     * Reads the first column of the first row of a single-column projection. Any exception is
     * swallowed, so a failed query and an empty table both yield 0.
     */
    public int queryCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = ContentProviderHelper.query(
                    getContext(),
                    getTableName(),
                    new String[] { decrypt_string.decrypt(new int[]{ 44471, 212, 216, 194, 217, 195, 159, 134, 158 }) },
                    null, null, null, null, null, config);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return count;
    }

    /**
     * Drops buffered items whose non-empty key is in codes. It runs without the instance lock, and
     * any error is logged rather than rethrown.
     */
    protected void removeItems(List<String> codes) {
        if (codes != null && !codes.isEmpty()) {
            try {
                Iterator<CacheItem> it = pendingItems.iterator();
                while (it.hasNext()) {
                    CacheItem value = it.next();
                    if (value != null) {
                        String code = value.getKey();
                        if (!TextUtils.isEmpty(code) && codes.contains(code)) {
                            it.remove();
                        }
                    }
                }
            } catch (Throwable e) {
                String message = getTableName()
                        + decrypt_string.decrypt(new int[]{ 34913, 5, 4, 13, 4, 21, 4, 44, 4, 12, 45, 8, 18, 21, 91, 65 })
                        + e.getMessage();
                RequestInfo info = config;
                Logger2.infoRaw(decrypt_string.decrypt(new int[]{ 38161, 85, 83, 88, 127, 98, 116, 99, 101, 92, 116, 124, 67, 116, 97, 126 }), message, info.getKey());
            }
        }
    }

    public synchronized void enqueue(CacheItem item) {
        // An item is rejected when accepts fails, when it has no data or when its key is empty, so
        // items without a key never reach the buffer.
        if (!accepts(item) || item.getData() == null || TextUtils.isEmpty(item.getKey())) {
            return;
        }
        pendingItems.add(item);
        scheduleFlush();
    }

    public Context getContext() {
        return context;
    }

    public void insertItems(List<CacheItem> list) {
        ContentProviderHelper.insert(getContext(), getTableName(), list, config);
    }

    @Override
    public List<CacheItem> dequeueBatch(int limit, CacheItem item, List<String> ids, String code) {
        // Loads up to limit rows, then removes those whose key is in ids. It returns the
        // remainder, or null when nothing is left.
        List<CacheItem> items = loadItems(decrypt_string.decrypt(new int[]{ 47346, 173, 155, 150 }), limit);
        if (removeMatching(items, ids)) {
            Logger2.debug(decrypt_string.decrypt(new int[]{ 57039, 171, 173, 239 }) + code
                            + decrypt_string.decrypt(new int[]{ 31426, 226 }) + getTableName()
                            + decrypt_string.decrypt(new int[]{ 58361, 217, 158, 156, 141, 217, 138, 144, 131, 156, 195 })
                            + items.size(),
                    config);
            return items;
        }
        return null;
    }

    @Override
    public boolean hasPending(String id) {
        // The id argument is not used; the answer depends only on whether the table holds at least
        // one row.
        if (limits == null) {
            return false;
        }
        int count = queryCount();
        Logger2.info(decrypt_string.decrypt(new int[]{ 18405, 134, 141, 128, 134, 142, 197, 131, 137, 144, 150, 141, 197, 129, 135, 197 })
                        + getTableName()
                        + decrypt_string.decrypt(new int[]{ 49877, 245, 182, 186, 160, 187, 161, 239 }) + count, config);
        return count >= 1;
    }

    @Override
    public boolean isFull(int status, String name, CacheItem item) {
        if (limits == null) {
            return false;
        }
        int count = queryCount();
        int minCount = limits.getMin();
        Logger2.info(decrypt_string.decrypt(new int[]{ 6916, 103, 108, 97, 103, 111, 36, 96, 102, 36 })
                        + getTableName()
                        + decrypt_string.decrypt(new int[]{ 28208, 16, 83, 95, 69, 94, 68, 10 }) + count
                        + decrypt_string.decrypt(new int[]{ 43459, 227, 142, 162, 187, 128, 162, 160, 171, 166, 128, 172, 182, 173, 183, 249 })
                        + minCount
                        + decrypt_string.decrypt(new int[]{ 13932, 76, 1, 9, 31, 31, 13, 11, 9, 86 })
                        + ReportHelper.describeCode(status),
                config);
        return count >= minCount;
    }

    /**
     * Removes matching items from the caller's list in place. The result reports whether the list
     * is still non-empty, whether or not anything was removed.
     */
    private boolean removeMatching(List<CacheItem> items, List<String> ids) {
        if (items != null && !items.isEmpty() && ids != null && !ids.isEmpty()) {
            try {
                Iterator<CacheItem> it = items.iterator();
                while (it.hasNext()) {
                    CacheItem value = it.next();
                    if (value != null) {
                        String code = value.getKey();
                        if (!TextUtils.isEmpty(code) && ids.contains(code)) {
                            it.remove();
                        }
                    }
                }
            } catch (Throwable e) {
                String message = decrypt_string.decrypt(new int[]{ 10292, 80, 81, 88, 81, 64, 81, 121, 81, 89, 120, 93, 71, 64, 14, 20 })
                        + e.getMessage();
                RequestInfo info = config;
                Logger2.infoWithMessage(decrypt_string.decrypt(new int[]{ 17087, 251, 253, 246, 209, 204, 218, 205, 203, 242, 218, 210, 237, 218, 207, 208 }), message, info);
            }
        }
        return items != null && !items.isEmpty();
    }
}
