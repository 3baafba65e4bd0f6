/*
 * Keeps one process-wide map from key to CacheEntry of prefetched page URLs. storePages writes
 * entries under a lock and refuses to overwrite a state-1 entry with a state-2 one. consumePages
 * reads an entry, returns a copy of its URLs, and reports a hit or miss with a level. Depending on
 * NetworkProbe's mode, it evicts entries near or past expiry and starts a host refresh or a probe.
 * Settings values are read lazily and cached in volatile fields, where -1 means not yet read.
 */
package com.qq.e.comm.plugin.cache2;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.UrlItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import yaq.gdtadv;

public class PrefetchCache {
   /**
    * Takes NetworkProbe's simple name, so this class logs under that tag.
    */
   private static final String TAG = NetworkProbe.class.getSimpleName();
   private static final PrefetchCache INSTANCE = new PrefetchCache();
   private final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();
   private final AtomicBoolean initialized = new AtomicBoolean(false);
   private final AtomicBoolean paused = new AtomicBoolean(false);
   /**
    * Only the first consumePages call wins the compareAndSet, so exactly one call, across all
    * threads, counts as the first request.
    */
   private final AtomicBoolean firstRequest = new AtomicBoolean(true);
   private volatile int defaultExpireSeconds = -1;
   private volatile int enabledFlag = -1;
   /**
    * Measures how far the entry is past its own lifetime and compares that with a setting given in
    * seconds. Example: lifetime 5 s and setting 10; at 16 s after storing, the entry is overdue by
    * 11000 ms, which is more than 10000, so the result is true. A setting of 0 or a missing key
    * gives false.
    */
   private boolean isExpired(String key) {
      long maxExpiredMillis = com.qq.e.comm.plugin.runtime.PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{ 63969, 132, 130, 133, 147, 149 }), 0) * 1000L;
      if (maxExpiredMillis > 0L) {
         CacheEntry entry = entries.get(key);
         if (entry != null) {
            // 过期时间间距
            long expiredDiff = System.currentTimeMillis() - entry.timestamp - entry.expireSeconds * 1000L;

            return expiredDiff > maxExpiredMillis;

         }
      }
      return false;
   }
   /**
    * True once 80% of the lifetime has passed. Example: a 5 s lifetime crosses the threshold after
    * 4000 ms. With a lifetime of 0, any positive elapsed time counts.
    */
   private boolean isNearExpiry(String key) {
      CacheEntry entry = entries.get(key);
      if (entry != null) {
         double elapsed = System.currentTimeMillis() - entry.timestamp;

         double threshold = 0.8 * (entry.expireSeconds * 1000L);
         return elapsed > threshold;
      }
      return false;
   }
   private boolean isEnabled() {
      // A stored value of 0 is cached and means disabled. A negative value is read again on every
      // call.
      if (enabledFlag < 0) {
         enabledFlag = com.qq.e.comm.plugin.runtime.PluginManager.getInstance().getPluginSettings()
               .getInt(decrypt_string.decrypt(new int[]{ 20699, 171, 169, 179, 184, 191, 169 }), 0);
      }
      return enabledFlag > 0;
   }

   private void onEntryReplaced(CacheEntry oldEntry, CacheEntry newEntry) {
      gdtadv.getVresult(284, 0, this, oldEntry, newEntry);
   }
   private PrefetchCache() {
   }

   private void reportException(Exception e) {
      ReportParams2 reporterParam = new ReportParams2();
      String msg = Log.getStackTraceString(e);
      reporterParam.put(decrypt_string.decrypt(new int[]{ 23131, 63, 58, 47, 58 }), msg);
      StatReporter.report(9130079, null, 2, null, reporterParam);
      
   }

   private void reportMessage(String msg) {
      ReportParams2 reporterParam = new ReportParams2();
      reporterParam.put(decrypt_string.decrypt(new int[]{ 62768, 84, 81, 68, 81 }), msg);
      StatReporter.report(9130079, null, 1, null, reporterParam);
   }

   public static PrefetchCache getInstance() {
      return INSTANCE;
   }


   /**
    * Returns a copy of the entry's URLs, or null when the key is absent. The copy is still
    * returned if the entry is evicted during this call.
    */
   List<String> consumePages(String key) {
      CacheEntry cacheEntry = entries.get(key);

      int firstReq = firstRequest.compareAndSet(true, false) ? 1 : 0;
      // the first request counts as 2 when the network is connected, otherwise as 1
      int stat = 0;
      if (firstReq == 1) {
         stat = NetworkProbe.getInstance().isNetworkConnected() ? 2 : firstReq;
      }
      int level = NetworkProbe.getInstance().getLevel();
      // Example: the first call with the network connected adds 20 to the probe level, the first
      // call without a connection adds 10, and every later call adds 0.
      level += stat * 10;
      Logger2.log(TAG, decrypt_string.decrypt(new int[]{ 59930, 110, 104, 123, 121, 113, 58, 127, 116, 111, 119, 58, 121, 117, 126, 127, 58, 115, 105, 58 }) + level);
      List<String> pages = null;
      if (cacheEntry != null) {
         boolean isExpired = false;
         // The lifetime is replaced by the default, read once from settings with a fallback of 5
         // s. The timestamp is not reset, so the new lifetime still counts from the original store
         // time.
         if (cacheEntry.state == 3 && NetworkProbe.getInstance().getMode() <= 1 && NetworkProbe.getInstance().isConfigEnabled()) {
            cacheEntry.state = 2;
            if (defaultExpireSeconds < 0) {
               defaultExpireSeconds = com.qq.e.comm.plugin.runtime.PluginManager.getInstance().getPluginSettings()
                     .getInt(decrypt_string.decrypt(new int[]{ 11768, 158, 139, 156, 155, 144, 140 }), 5);
            }
            cacheEntry.expireSeconds = defaultExpireSeconds;
         }
         // Copied before any eviction below, so the caller keeps the URLs even when the entry is
         // removed.
         pages = new ArrayList<>(cacheEntry.getUrls());
         isExpired = isNearExpiry(key);
         if (isExpired) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{ 8210, 118, 124, 97, 50, 123, 97, 50, 119, 106, 98, 123, 96, 119, 118, 62, 50, 122, 125, 97, 102, 40, 50 }) + key + decrypt_string
                .decrypt(new int[]{ 24449, 173, 161, 244, 241, 229, 224, 245, 228, 213, 232, 236, 228, 187, 161 }) + cacheEntry.timestamp + decrypt_string.decrypt(new int[]{ 40636, 144, 156, 200, 200, 208, 134, 156 }) + cacheEntry.expireSeconds);
            // When the mode is above 1, a host refresh starts and the entry is dropped only if it
            // is also past the settings-based overdue limit. Otherwise, if the config is enabled,
            // it is dropped at once and a probe is triggered.
            if (NetworkProbe.getInstance().getMode() > 1) {
               NetworkProbe.getInstance().refreshHosts(false);
               if (isExpired(key)) {
                  Logger2.log(TAG, decrypt_string.decrypt(new int[]{ 12914, 23, 10, 2, 27, 0, 23, 22, 82, 6, 29, 29, 82, 30, 29, 28, 21, 94, 82, 26, 29, 1, 6, 72, 82 }) + key + decrypt_string
                        .decrypt(new int[]{ 24449, 173, 161, 244, 241, 229, 224, 245, 228, 213, 232, 236, 228, 187, 161 }) + cacheEntry.timestamp + decrypt_string.decrypt(new int[]{ 40636, 144, 156, 200, 200, 208, 134, 156 }) + cacheEntry.expireSeconds);
                  entries.remove(key);
               }
            } else if (NetworkProbe.getInstance().isConfigEnabled()) {
               entries.remove(key);
               NetworkProbe.getInstance().triggerProbe();
            }
         }
         // Reports the near-expiry flag, so a true value means the served entry was past 80% of
         // its lifetime.
         CacheReporter.reportHit(level, isExpired, key);
      } else {
         CacheReporter.reportEvent(level, key);
      }

      return pages;
   }

   public void clearAll() {
      gdtadv.getVresult(285, 0, this);
   }

   public void storePages(String key, List<String> pages, long expireSeconds, int state) {
      // An empty key or null or empty pages are ignored, and any existing entry stays as it is.
      if (TextUtils.isEmpty(key) || pages == null || pages.isEmpty()) {
         return;
      }

      CacheEntry exist = entries.get(key);
      // A check without the lock for the common rejection case. It is repeated inside the lock
      // because another thread may store between the two reads.
      if (exist != null && exist.state == 1 && state == 2) {
         Logger2.log(TAG, decrypt_string.decrypt(new int[]{ 62392, 214, 215, 152, 214, 221, 221, 220, 152, 204, 215, 152, 205, 200, 220, 217, 204, 221, 152, 219, 217, 219, 208, 221, 130, 152 }) + exist);
         return;
      }


      // Serializes stores so that the check, the put and the replacement callback act as one step.
      // consumePages does not take this lock.
      synchronized (this) {
         CacheEntry oldEntry = entries.get(key);
         if (oldEntry != null && oldEntry.state == 1 && state == 2) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{ 35017, 167, 166, 233, 167, 172, 172, 173, 233, 189, 166, 233, 188, 185, 173, 168, 189, 172, 233, 170, 168, 170, 161, 172, 243, 233 }) + oldEntry);
            return;
         }
         Logger2.log(TAG, decrypt_string.decrypt(new int[]{ 1578, 95, 90, 78, 75, 94, 79, 10, 73, 75, 73, 66, 79, 6, 10, 66, 69, 89, 94, 16, 10 }) + key + decrypt_string
               .decrypt(new int[]{ 58606, 194, 206, 135, 158, 162, 135, 157, 154, 212, 206 }) + pages + decrypt_string.decrypt(new int[]{ 19896, 148, 152, 204, 204, 212, 130, 152 }) + expireSeconds + decrypt_string
               .decrypt(new int[]{ 29468, 111, 48, 60, 122, 110, 115, 113, 38, 60 }) + (state == 1 ? decrypt_string.decrypt(new int[]{ 21639, 239, 243, 243, 247, 227, 233, 244 }) : decrypt_string.decrypt(new int[]{ 12863, 76, 70, 76, 75, 90, 82, 91, 81, 76 })));


         CacheEntry entry = new CacheEntry();


         entry.key = key;
         entry.expireSeconds = expireSeconds;
         // Store time in milliseconds. Both expiry checks measure elapsed time from here.
         entry.timestamp = System.currentTimeMillis();

         CopyOnWriteArrayList<UrlItem> items = new CopyOnWriteArrayList<>();
         for (String page : pages) {
            items.add(new UrlItem(page));
         }
         entry.items = items;
         entry.state = state;
         // Replaces any earlier entry for the key. The old entry, which may be null, is passed on
         // below.
         entries.put(key,entry);

         onEntryReplaced(oldEntry, entry);

      }

   }

   public void setEnabled(boolean enabled) {
      gdtadv.getVresult(286, 0, this, enabled);
   }
}
