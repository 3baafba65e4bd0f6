/*
 * Keeps a queue of JSON ad items for one cacheId, backed by a DiskCache, and lets callers poll,
 * fetch, enqueue, save, merge and remove items. Construction starts a background load of the
 * stored file. The loader, fetchNext, enqueue and mergeEdgeResults all hold the manager's own
 * monitor while touching the queue, so they never interleave. The loaded flag gates edge
 * reporting: a reportEdge call that comes before loading finishes only sets pendingReload, and the
 * loader then runs reportEdge itself. reportEdge sends a copy of the items to EdgeAnalytics, and
 * the reply reaches mergeEdgeResults, which may reorder or trim the queue.
 */
package com.qq.e.comm.plugin.cache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.pagecache.CacheSnapshot;
import com.qq.e.comm.plugin.pagecache.PageCache;
import com.qq.e.comm.plugin.pagecache.PageReporter;
import com.qq.e.comm.plugin.adload2.AdResponse;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig2;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsFactory;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsListener;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheManager2 {
  /**
   * Reuses PageCache's log tag, so messages from both classes share one tag.
   */
  protected static final String TAG = PageCache.TAG;

  /**
   * Receives the result of fetchNext on a pool thread while the manager's monitor is held:
   * onItemReady when the polled entry carries JSON data, onItemFailed otherwise.
   */
  public interface ItemCallback {
    /**
     * An item is ready for consuming.
     */
    void onItemReady(CacheEntry item);

    /**
     * An item is not ready for consuming.
     */
    void onItemFailed(CacheEntry item);
  }

  /**
   * Invoked on a pool thread while the manager's monitor is still held.
   */
  public interface CompletionListener {
    /**
     * Called after an item has been enqueued, with the new queue size.
     */
    void onBatchDone(AdRequestParams requestParams, AdResponse response, int count);
  }

  /**
   * The queue is usable as soon as this returns, but the stored items reach it only after the
   * background load completes and isLoaded turns true.
   */
  public CacheManager2(String cacheId, ReportParams context, AdType config) {
    this.cacheId = cacheId;
    this.config = config;
    this.queue = new DiskCache(cacheId, config);
    this.context = context;
    // Must run after queue and context are assigned, because the background task uses both,
    // through parseItems and setCacheData.
    loadCacheAsync();
  }

  /**
   * Reads the internal file named by cacheId on the common pool and parses it into a snapshot. It
   * installs the snapshot with the flag false, where cacheItems passes true, and then marks the
   * cache loaded.
   */
  private void loadCacheAsync() {
    Logger2.debug(TAG,
        decrypt_string.decrypt(new int[] { 57816, 170, 189, 185, 188, 158, 170, 183, 181, 158, 177, 180, 189, 244, 248, 111275, 114142, 111583, 99002, 111592, 145, 151, 106343, 105427, 114392, 112659, 110358, 100084, 112360, 92707, 106187, 113280 }));
    ThreadPools.commonPool.execute(new Runnable() {
      @Override
      public void run() {
        Logger2.debug(TAG,
            decrypt_string.decrypt(new int[] { 42828, 62, 41, 45, 40, 10, 62, 35, 33, 10, 37, 32, 41, 96, 108, 129726, 128331, 115758, 128380, 5, 3, 121331, 122183, 88128, 129100, 130695, 129873, 76953, 75003, 128154, 78413 }));
        // Holding the monitor keeps fetchNext, enqueue and mergeEdgeResults away from the queue
        // while its data is replaced.
        synchronized (CacheManager2.this) {
          Logger2.debug(TAG,
              decrypt_string.decrypt(new int[] { 64219, 169, 190, 186, 191, 157, 169, 180, 182, 157, 178, 183, 190, 247, 251, 108329, 104651, 108612, 96620, 108813, 94170 }));
          File file = FileUtils2.getFileInInternalDir(cacheId);
          String json = FileUtils2.readFileAsString(file);
          Logger2.debug(TAG,
              decrypt_string.decrypt(new int[] { 38674, 96, 119, 115, 118, 84, 96, 125, 127, 84, 123, 126, 119, 62, 50, 72937, 115908, 124929, 117834, 127637, 121316, 55, 97, 125377, 127053, 92190, 116375, 117931, 121128, 40, 50, 55, 97 }),
              file.getAbsolutePath(), json);
          CacheSnapshot snapshot = parseItems(json);
          queue.setCacheData(snapshot, false);
          Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 18583, 229, 242, 246, 243, 209, 229, 248, 250, 209, 254, 251, 242, 187, 183, 71013, 76423, 72200, 121181, 77225, 122262 }));
          // loaded is set before pendingReload is checked, and reportEdge checks loaded under this
          // same monitor. So either reportEdge sees the cache as loaded, or it sets the flag
          // before this block and the flag is picked up just below; no request is lost.
          loaded.set(true);
          // compareAndSet clears the flag as it reads it, so a deferred request triggers one
          // report.
          if (pendingReload.compareAndSet(true, false)) {
            reportEdge();
          }
        }
      }
    });
  }

  /**
   * Turns stored JSON text into a CacheSnapshot and reports the outcome. Empty text reports
   * failure code 1, malformed JSON code 2, and a missing or empty item array code 3; each of these
   * returns an empty snapshot. Only a non-empty array reports success. Elements that are not
   * objects are skipped: an array [obj, null, obj] yields two items.
   */
  public CacheSnapshot parseItems(String json) {
    Logger2.debug(TAG,
        decrypt_string.decrypt(new int[] { 20981, 133, 148, 135, 134, 144, 135, 217, 213, 69365, 67646, 120854, 79461, 65648, 68172, 207, 208, 134 }), json);
    PageReporter.reportStart(context);
    CopyOnWriteArrayList<JSONObject> cacheItems = new CopyOnWriteArrayList<JSONObject>();
    if (TextUtils.isEmpty(json)) {
      Logger2.error(TAG,
          decrypt_string.decrypt(new int[] { 6467, 51, 34, 49, 48, 38, 49, 111, 99, 32, 44, 45, 55, 38, 45, 55, 99, 42, 48, 99, 45, 54, 47, 47, 99, 44, 49, 99, 38, 46, 51, 55, 58 }));
      PageReporter.reportFailure(context, 1);
      return new CacheSnapshot(cacheItems);
    }
    try {
      JSONObject root = new JSONObject(json);
      // This runs before the item array is inspected, so the nested settings object is stored even
      // when no items follow. optJSONObject gives null when the key is absent or is not an object.
      PluginManager.getInstance().getPluginSettings().putJson(cacheId,
          root.optJSONObject(decrypt_string.decrypt(new int[] { 60315, 248, 239, 233, 247, 196, 248, 244, 245, 253, 242, 252 })));
      JSONArray products = root.optJSONArray(decrypt_string.decrypt(new int[] { 36496, 252, 249, 227, 228 }));
      if (products != null) {
        int size = products.length();
        if (size > 0) {
          Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 14466, 242, 227, 240, 241, 231, 240, 174, 162, 90030, 86947, 111481, 93012, 92850, 162, 167, 241, 162, 90083, 89586, 89068 }), size);
          for (int i = 0; i < size; i++) {
            JSONObject item = products.optJSONObject(i);
            if (item != null) {
              cacheItems.add(item);
            } else {
              Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 52645, 213, 196, 215, 214, 192, 215, 137, 133, 112265, 133, 128, 214, 133, 109252, 108757, 110283, 99231, 112607 }), i);
            }
          }
          Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 7172, 116, 101, 118, 119, 97, 118, 40, 36, 103911, 97172, 83848, 96209, 123656, 85365, 103376, 84698, 36, 33, 119, 36, 97125, 96628, 98154 }), cacheItems.size());
          // Success depends only on the array length, so an array [null] reports success with zero
          // items.
          PageReporter.reportSuccess(context);
          return new CacheSnapshot(cacheItems);
        }
      }
      Logger2.debug(TAG,
          decrypt_string.decrypt(new int[] { 32470, 166, 183, 164, 165, 179, 164, 250, 246, 188, 165, 185, 184, 151, 164, 164, 183, 175, 246, 191, 165, 246, 184, 163, 186, 186, 246, 185, 164, 246, 179, 187, 166, 162, 175 }));
      PageReporter.reportFailure(context, 3);
    } catch (JSONException e) {
      PageReporter.reportFailure(context, 2);
      Logger2.debug(TAG,
          decrypt_string.decrypt(new int[] { 14980, 244, 229, 246, 247, 225, 246, 168, 164, 231, 235, 234, 240, 225, 234, 240, 164, 237, 247, 164, 234, 235, 240, 164, 238, 247, 235, 234 }),
          e);
    }
    return new CacheSnapshot(cacheItems);
  }

  /**
   * Takes the next entry synchronously on the caller's thread, under the same monitor the
   * background tasks use.
   */
  public CacheEntry pollNext(AdRequestParams params) {
    synchronized (CacheManager2.this) {
      return queue.next();
    }
  }

  /**
   * Returns an immutable empty list while the queue has no snapshot.
   */
  public List<JSONObject> getItems() {
    CacheSnapshot cache = queue.getCacheData();
    if (cache == null) {
      return Collections.emptyList();
    }
    return cache.getItems();
  }

  /**
   * Asynchronous form of pollNext: takes the next entry on the common pool under the monitor and
   * hands it to the callback. The params hash code appears only in log lines, where it ties
   * together the start, lock and finish messages of one request. Nothing is delivered when
   * callback is null.
   */
  public void fetchNext(final AdRequestParams params, final ItemCallback callback) {
    final int hash = params.hashCode();
    Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 60654, 162, 129, 141, 143, 130, 170, 143, 154, 143, 189, 129, 155, 156, 141, 139, 192, 137, 139, 154, 175, 138, 70626, 134, 143, 157, 134, 206, 211, 206, 203, 157, 194, 206, 114589, 110824, 114409, 102284, 114398, 206, 167, 161, 206, 102993, 104165, 94041, 114488, 103421, 112566 }), hash);
    ThreadPools.commonPool.execute(new Runnable() {
      @Override
      public void run() {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 13493, 249, 218, 214, 212, 217, 241, 212, 193, 212, 230, 218, 192, 199, 214, 208, 155, 210, 208, 193, 244, 209, 153, 149, 221, 212, 198, 221, 149, 136, 149, 144, 198, 117689, 92487, 91826, 88023, 91781, 252, 250, 84490, 85694, 117689, 92328, 114528, 112386, 92003, 106932 }), hash);
        synchronized (CacheManager2.this) {
          Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 52728, 180, 151, 155, 153, 148, 188, 153, 140, 153, 171, 151, 141, 138, 155, 157, 214, 159, 157, 140, 185, 156, 212, 216, 144, 153, 139, 144, 216, 197, 216, 221, 139, 212, 216, 110568, 106343, 85583, 106030, 88313 }), hash);
          CacheEntry entry = queue.next();
          JSONObject product = entry.getData();
          // An entry counts as ready only when it carries JSON data.
          if (product != null) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 7896, 148, 183, 187, 185, 180, 156, 185, 172, 185, 139, 183, 173, 170, 187, 189, 246, 191, 189, 172, 153, 188, 244, 248, 176, 185, 171, 176, 248, 229, 248, 253, 171, 244, 248, 97480, 85063, 105839, 85262, 90571, 83328, 244, 248, 172, 170, 185, 187, 189, 145, 188, 248, 229, 248, 253, 171 }),
                hash, product.optString(decrypt_string.decrypt(new int[] { 62773, 65, 71, 84, 86, 80, 92, 81 })));
            if (callback != null) {
              callback.onItemReady(entry);
            }
          } else if (callback != null) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 21189, 137, 170, 166, 164, 169, 129, 164, 177, 164, 150, 170, 176, 183, 166, 160, 235, 162, 160, 177, 132, 161, 233, 229, 173, 164, 182, 173, 229, 248, 229, 224, 182, 233, 229, 79343, 119154, 65811, 65781, 79797, 78251 }), hash);
            callback.onItemFailed(entry);
          }
          Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 24531, 159, 188, 176, 178, 191, 151, 178, 167, 178, 128, 188, 166, 161, 176, 182, 253, 180, 182, 167, 146, 183, 255, 243, 187, 178, 160, 187, 243, 238, 243, 246, 160, 255, 243, 81347, 68940, 118297, 80621, 117458 }), hash);
        }
      }
    });
  }

  /**
   * Replaces the queue's whole snapshot, passing true where the initial load passes false.
   */
  public void cacheItems(CacheSnapshot items) {
    queue.setCacheData(items, true);
  }

  /**
   * Merges into the existing snapshot instead of replacing it, and hands allowDuplications to the
   * queue unchanged.
   */
  public void storeItems(CacheSnapshot items, boolean allowDuplications) {
    queue.mergeCache(items, allowDuplications);
  }

  /**
   * On the common pool and under the monitor, refreshes the queue entry for itemId with itemData,
   * then tells the listener the new queue size. params and response are only passed through to the
   * listener.
   */
  public void enqueue(final String itemId, final JSONObject itemData, final AdRequestParams params, final AdResponse response, final CompletionListener listener) {
    Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 21198, 188, 171, 163, 161, 184, 171, 226, 238, 65981, 69320, 65737, 78252, 65790, 238, 135, 129, 238, 76913, 75973, 76597, 115882, 238, 186, 188, 175, 173, 171, 135, 170, 238, 243, 238, 235, 189, 238, 74826, 79806, 78240 }), itemId);
    ThreadPools.commonPool.execute(new Runnable() {
      @Override
      public void run() {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 32343, 37, 50, 58, 56, 33, 50, 123, 119, 74661, 76880, 73013, 76903, 119, 30, 24, 119, 65768, 66652, 67500, 124979, 119, 35, 37, 54, 52, 50, 30, 51, 119, 106, 119, 114, 36, 119, 76903, 72487, 73017, 123, 119, 74314, 128386, 130528, 77185, 125782 }), itemId);
        synchronized (CacheManager2.this) {
          Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 29623, 197, 210, 218, 216, 193, 210, 155, 151, 68172, 124371, 151, 195, 197, 214, 212, 210, 254, 211, 151, 138, 151, 146, 196, 151, 66867, 71367, 69849, 155, 151, 126976, 73825, 124598, 70055, 74024 }), itemId);
          queue.refresh(itemId, itemData);
          if (listener != null) {
            // The size is read while the monitor is held, so it includes this refresh and no
            // concurrent fetch can change it first.
            listener.onBatchDone(params, response, queue.size());
          }
          Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 61316, 246, 225, 233, 235, 242, 225, 168, 164, 104063, 96736, 164, 240, 246, 229, 231, 225, 205, 224, 164, 185, 164, 161, 247, 164, 104704, 101108, 101610, 111624, 101780, 168, 164, 101780, 113947, 97870, 101050, 96901 }), itemId);
        }
      }
    });
  }

  /**
   * Returns false when there is no queue. Otherwise the queue decides from allowDuplications
   * whether its content needs a refresh.
   */
  public boolean flushQueue(boolean allowDuplications) {
    if (queue == null) {
      return false;
    }
    return queue.needsRefresh(allowDuplications);
  }

  /** The cache holds an ad that can be served without a refresh. */
  public boolean hasValidItem(boolean isOptimizeMode) {
    // For example, size 3 with no refresh needed gives true. Size 0 gives false without asking the
    // queue, because && short-circuits.
    return size() > 0 && !flushQueue(isOptimizeMode);
  }

  /** Edge results can only be merged into a cache that has been read back from its file. */
  public boolean supportsEdge() {
    return isLoaded();
  }

  /** Stops listening for edge results and writes the queue out. */
  public void cleanUp() {
    edgeListener = null;
    if (queue != null) {
      queue.persist();
    }
  }

  public boolean removeItem(JSONObject data) {
    // Short-circuit order means queue.remove is reached only with non-null data and an existing
    // queue.
    return data != null && queue != null && queue.remove(data);
  }

  public int getMaxSize() {
    return queue.getMaxSize();
  }

  /**
   * Always stores data as the queue's pending item. When the settings integer for this ad type id
   * and cacheId is 1, it also persists the queue at once and sends stat 1407024. With any other
   * value nothing is written here; cleanUp is one later call that persists.
   */
  public void saveItem(JSONObject data) {
    if (data == null || queue == null) {
      return;
    }
    String functionId = String.valueOf(config.getId());
    String sid = cacheId;
    int mode = SettingsCache.readIntForKey(decrypt_string.decrypt(new int[] { 58139, 114, 111, 105, 122, 111, 120, 119 }), functionId, sid, 0);
    if (1 == mode) {
      queue.setPending(data);
      queue.persist();
      StatReporter.report(1407024, context);
    } else {
      queue.setPending(data);
    }
  }

  public boolean isLoaded() {
    return loaded.get();
  }

  public int size() {
    return queue.size();
  }

  /**
   * Set once, by the loader, after the stored file is in the queue; nothing resets it.
   */
  private AtomicBoolean loaded = new AtomicBoolean(false);

  /**
   * Records a reportEdge call that came before loading finished; the loader clears it and reports.
   */
  private AtomicBoolean pendingReload = new AtomicBoolean(false);

  /**
   * Holds the exact item list that was sent, so the reply can be checked against what it
   * describes. Errors and unsuccessful results leave the queue untouched.
   */
  private static class EdgeResultListener implements EdgeAnalyticsListener {
    private final CacheManager2 manager;
    private final List<JSONObject> items;

    private EdgeResultListener(CacheManager2 manager, List<JSONObject> items) {
      this.manager = manager;
      this.items = items;
    }

    @Override
    public void onResult(boolean success, JSONObject data) {
      if (manager != null && success && items != null) {
        JSONArray list = EdgeAnalyticsConfig2.getJsonArray(data);
        manager.mergeEdgeResults(list, items);
      }
    }

    @Override
    public void onError(int errorCode) {
      // NOP
    }
  }

  /**
   * Rebuilds the queue in the order of the edge result, keeping only the cached items that the
   * result names. Each incoming item is matched by one field pair when its value is non-empty,
   * taking only the first match, and otherwise by another field pair, taking every match. changed
   * turns true when a match sits at a different index than its output slot. For example, cached
   * [A,B,C] with incoming [B,A,C]: B matches at j=1 while idx is 0, so the queue becomes [B,A,C].
   */
  private synchronized void mergeEdgeResults(JSONArray incoming, List<JSONObject> itemsSnapshot) { // 更新缓存
    if (incoming == null) {
      return;
    }
    // Works on a copy, so the comparison below sees a fixed list.
    List<JSONObject> cached = new ArrayList<JSONObject>(queue.getCacheData().getItems());
    // The result applies only to the list that was sent; a different size means the queue no
    // longer holds that list.
    if (cached.size() != itemsSnapshot.size()) {
      Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 56461, 236, 233, 173, 225, 228, 254, 249, 173, 238, 229, 236, 227, 234, 232, 233 }));
      return;
    }
    CopyOnWriteArrayList<JSONObject> edgeCache = new CopyOnWriteArrayList<JSONObject>();
    boolean changed = false;
    for (int i = 0, idx = 0, len = incoming.length(); i < len; i++) { // 遍历新缓存的
      JSONObject newItem = incoming.optJSONObject(i);
      String incomingId = newItem.optString(decrypt_string.decrypt(new int[] { 35960, 25, 17, 28 }));
      String incomingAltId = newItem.optString(decrypt_string.decrypt(new int[] { 16769, 245, 232, 229 }));
      for (int j = 0, jj = cached.size(); j < jj; j++) { // 遍历本地已经缓存过的ad
        JSONObject oldItem = cached.get(j);
        String cachedId = oldItem.optString(decrypt_string.decrypt(new int[] { 34898, 49, 62 }));
        String cachedAltId = oldItem.optString(decrypt_string.decrypt(new int[] { 4346, 142, 136, 155, 153, 159, 147, 158 }));
        // Any cached item whose field differs from the sent item at the same index also means the
        // queue moved on, so the merge is abandoned.
        if (!TextUtils.equals(cachedId, itemsSnapshot.get(j).optString(decrypt_string.decrypt(new int[] { 7688, 107, 100 })))) {
          Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 12066, 67, 70, 2, 75, 76, 2, 78, 75, 81, 86, 2, 65, 74, 67, 76, 69, 71, 70 }));
          return;
        }
        if (!TextUtils.isEmpty(incomingAltId)) {
          if (TextUtils.equals(incomingAltId, cachedAltId)) { // 服务器返回的字段能匹配到缓存内容
            if (idx != j) {
              changed = true;
            }
            edgeCache.add(oldItem);
            idx++;
            break;
          }
        } else if (TextUtils.equals(incomingId, cachedId)) {
          if (idx != j) {
            changed = true;
          }
          edgeCache.add(oldItem);
          idx++;
        }
      }
    }
    int items = edgeCache.size();
    Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 43786, 101, 120, 110, 111, 120, 73, 98, 107, 100, 109, 111, 110, 42, 47, 121, 38, 42, 121, 101, 120, 126, 111, 110, 89, 99, 112, 111, 42, 47, 110 }), changed, items);
    // Same order with every item kept leaves the queue alone. Otherwise the stat is sent with type
    // 1 when nothing matched and 2 otherwise; for example, a reply naming only A out of [A,B,C]
    // gives type 2 and a queue of [A].
    if (changed || items < cached.size()) {
      int type = items == 0 ? 1 : 2;
      StatReporter.report(1407022, context, type);
      synchronized (CacheManager2.this) {
        queue.setCacheData(new CacheSnapshot(edgeCache), true);
      }
    }
  }

  /**
   * Sends the current items to EdgeAnalytics. It does so only when the cache is loaded and
   * non-empty and a valid signed URL can be built for this config and cacheId.
   */
  public void reportEdge() {
    synchronized (CacheManager2.this) {
      // Checked under the monitor so it pairs with the loader's locked block and a deferred
      // request cannot be missed.
      if (!isLoaded()) { // 如果尚未加载则加以标识
        pendingReload.set(true);
        return;
      }
    }
    CacheSnapshot snapshot = queue.getCacheData();
    if (snapshot == null) {
      return;
    }
    List<JSONObject> items = snapshot.getItems();
    if (items.size() <= 0) { // If no items, not interested
      return;
    }
    String edgeSignature = EdgeAnalyticsFactory.buildSignedUrl(config, cacheId);
    if (EdgeAnalyticsFactory.isInvalidSign(edgeSignature)) {
      return;
    }
    // The same copy goes to the request and to the listener, so mergeEdgeResults compares the
    // reply with exactly what was sent.
    List<JSONObject> cached = new ArrayList<JSONObject>(items);
    // 初始化Edge config
    EdgeAnalyticsConfig config2 = EdgeAnalyticsFactory.buildForReport(edgeSignature, config, cacheId, cached, queue.getMaxSize());
    // Each call replaces the stored listener, and cleanUp clears it.
    config2.setListener(edgeListener = new EdgeResultListener(this, cached));
    EdgeAnalytics.getInstance().submit(config2);
  }

  private EdgeAnalyticsListener edgeListener = null;

  private final String cacheId;
  /**
   * The ad type whose id keys the saveItem setting; it is also passed to edge URL and request
   * building.
   */
  private final AdType config;
  private final ReportParams context;
  /**
   * The DiskCache created in the constructor, used through the CacheQueue type.
   */
  private CacheQueue queue;
}
