/*
 * Counts events per divisor across a range of periods and stores each period's count in
 * SharedPreferences under a key built from the divisor and the period start. The constructor reads
 * two settings: how many periods to sum (default 3) and the minimum gap between counted events
 * (default 1, scaled to milliseconds). Each Bucket keeps the newest period's count live, sums the
 * older periods into a separate total, and counts at most one event per gap.
 */
package com.qq.e.comm.plugin.reporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.TimeUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import yaq.gdtadv;

public class FrequencyCounter {

  private SharedPreferences prefs;
  private volatile SharedPreferences.Editor editor;
  /**
   * Number of periods summed per bucket. A value of 0 or less makes the constructor return early,
   * leaving buckets, prefs and windowMillis unset.
   */
  private final int bucketCount;
  /**
   * Minimum milliseconds between two counted increments. The default setting of 1 gives 1000.
   */
  private long windowMillis;
  private Map<Integer, Bucket> buckets;
  private volatile static FrequencyCounter instance;

  private FrequencyCounter() {
    PluginManager pm = PluginManager.getInstance();
    ConfigStore ps = pm.getPluginSettings();
    bucketCount = ps.getInt(decrypt_string.decrypt(new int[]{28792, 10, 30, 10, 12, 15}), 3);
    // On this path buckets and prefs remain null and windowMillis remains 0.
    if (bucketCount <= 0) {
      return;
    }
    buckets = new ConcurrentHashMap<Integer, Bucket>();
    prefs = openPrefs(pm.getAppContext());
    loadBuckets();
    // Multiplying by 1000L makes the product a long, so a large setting cannot overflow int. For
    // example, a setting of 5 gives 5000.
    windowMillis = ps.getInt(decrypt_string.decrypt(new int[]{36127, 109, 121, 109, 108, 107}), 1) * 1000L;
  }

  private long readLong(String key) {
    return gdtadv.getJresult(340, 0, this, key);
  }

  private SharedPreferences openPrefs(Context context) {
    return (SharedPreferences) gdtadv.getobjresult(341, 0, this, context);
  }

  private Bucket getBucket(int divisor) {
    return (Bucket) gdtadv.getobjresult(342, 0, this, divisor);
  }

  private String buildKey(int divisor, long dayStart) {
    return (String) gdtadv.getobjresult(343, 0, this, divisor, dayStart);
  }

  private void clearStale() {
    gdtadv.getVresult(345, 0, this);
  }

  private void storeCount(String key, int count) {
    gdtadv.getVresult(347, 0, this, key, count);
  }

  private void loadBuckets() {
    gdtadv.getVresult(349, 0, this);
  }

  public static FrequencyCounter getInstance() {
    return (FrequencyCounter) gdtadv.getobjresult(351, 1);
  }

  /**
   * Counter state for one divisor. The read lock lets incrementAndGetTotal calls run together,
   * while reset takes the write lock so that no caller sees a half-reloaded count.
   */
  private class Bucket {
    private final int index;
    private final AtomicLong lastUpdate = new AtomicLong(0);
    private final AtomicInteger currentCount = new AtomicInteger(0);
    private final AtomicInteger previousCount = new AtomicInteger(0);
    /**
     * Fair mode hands the lock out roughly in arrival order, so a waiting reset is not held off
     * indefinitely by a steady stream of readers.
     */
    private final ReentrantReadWriteLock lock;
    private String currentKey;
    private long resetTime;

    private Bucket(int index) {
      this.index = index;
      lock = new ReentrantReadWriteLock(true);
      loadCounts();
    }

    /**
     * Returns the live count plus the older periods' sum. For example, current 4 and previous 7
     * give 11. An increment happens only when more than windowMillis has passed since lastUpdate.
     */
    private int incrementAndGetTotal() {
      Lock readLock = lock.readLock();
      int count;
      int previous;
      try {
        readLock.lock();
        long ts = lastUpdate.get();
        long now = System.currentTimeMillis();
        // compareAndSet lets just one of several concurrent callers win a given window. The others
        // fall through and read the count without incrementing it.
        if (now - ts > windowMillis && lastUpdate.compareAndSet(ts, now)) {
          count = currentCount.incrementAndGet();
          storeCount(currentKey, count);
        } else {
          count = currentCount.get();
        }
        previous = previousCount.get();
      } finally {
        readLock.unlock();
      }
      return count + previous;
    }

    /**
     * i == 0 sets the live key and count, and each later i is added to previousCount. With 3
     * periods holding 2, 5 and 1, currentCount becomes 2 and previousCount becomes 6.
     */
    private void loadCounts() {
      for (int i = 0; i < bucketCount; ++i) {
        long currentDay = TimeUtil.dayStartMillis(-i);
        String key = buildKey(index, currentDay);
        int count = prefs.getInt(key, 0);
        if (i == 0) {
          currentKey = key;
          currentCount.set(count);
        } else {
          previousCount.addAndGet(count);
        }
      }
      resetTime = TimeUtil.dayStartMillis(1);
    }

    /**
     * Checks resetTime once without the lock, then again under the write lock, so only the first
     * thread past resetTime reloads. previousCount is zeroed first because loadCounts adds to it.
     */
    private void reset() {
      if (System.currentTimeMillis() < resetTime) {
        return;
      }
      Lock writeLock = lock.writeLock();
      try {
        writeLock.lock();
        if (System.currentTimeMillis() < resetTime) {
          return;
        }
        lastUpdate.set(0);
        previousCount.set(0);
        loadCounts();
      } finally {
        writeLock.unlock();
      }
    }

  }

  private boolean shouldReset() {
    return gdtadv.getZresult(352, 0, this);
  }

  Pair<Integer, Integer> getCounts(int divisor) {
    return (Pair<Integer, Integer>) gdtadv.getobjresult(353, 0, this, divisor);
  }
}
