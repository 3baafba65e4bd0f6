/*
 * Counts how ad placements are shown, both in memory for the current process and in four
 * persistent preference stores, and periodically reports the totals. A caller opens a placement
 * with recordStart, may mark it exposed with recordExposure, and closes it with recordEnd. Each
 * step updates the in-memory maps at once and posts the matching persistent update to the
 * UI-thread handler. Closing a placement stores its duration, then on that same handler checks
 * whether a report is due and passes the running total duration and session count to
 * SecurityReporter.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.common.decrypt_string;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为统计
 */
public class ActionStats {
    /**
     * Lazily created single instance; volatile so the double-checked lock in getInstance hands
     * other threads a fully built object.
     */
    private static volatile ActionStats instance;
    /**
     * Stays 0 until the first posted start runnable reads the stored launch counter and adds one;
     * after that it holds the same value for the rest of the process.
     */
    private volatile int sessionCount = 0;
    /**
     * Counts starts that happened while another placement was still open, i.e. when startTimes
     * held more than one entry right after the put.
     */
    private int overlapCount = 0;
    /**
     * Running sum of stored durations in seconds; 0 means not yet loaded from the duration store,
     * and -1 means loading it threw.
     */
    private int totalDuration = 0;

    /**
     * Persistent start count per placement, written by incrementCount; its sum decides when
     * reportStats sends.
     */
    private SharedPrefs impressionCache;
    /**
     * Persistent exposure count per placement, written by persistExposure.
     */
    private SharedPrefs clickCache;
    /**
     * Persistent duration sum per placement, in whole seconds.
     */
    private SharedPrefs durationCache;
    /**
     * Holds the launch counter that sessionCount mirrors.
     */
    private SharedPrefs sessionCache;

    /**
     * Starts per placement in this process; its key set decides which placements appear in the
     * report's first array.
     */
    private final Map<String, Integer> clickCounts = new HashMap<>();
    /**
     * Exposures per placement in this process.
     */
    private final ConcurrentHashMap<String, Integer> exposureCounts = new ConcurrentHashMap<>();
    /**
     * Seconds shown per placement in this process.
     */
    private final Map<String, Long> durations = new HashMap<>();
    /**
     * Open placements mapped to their elapsedRealtime start; an entry lives from recordStart until
     * recordEnd.
     */
    private final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();
    /**
     * Monotonic creation time, used for the uptime field of each report.
     */
    private final long startTime = SystemClock.elapsedRealtime();


    private ActionStats() {}

    public static ActionStats getInstance() {
        if (instance == null) {
            synchronized (ActionStats.class) {
                if (instance == null) {
                    instance = new ActionStats();
                }
            }
        }
        return instance;
    }

    /** Drops this process's in-memory counts and open placements; the stored totals stay. */
    public void clear() {
        synchronized (clickCounts) {
            clickCounts.clear();
        }
        exposureCounts.clear();
        synchronized (durations) {
            durations.clear();
        }
        startTimes.clear();
    }

    /**
     * Empty or null placements are ignored. Starting a placement that is already open overwrites
     * its start time, so the earlier interval is never added to the durations.
     */
    public void recordStart(String placement) {
        if (!TextUtils.isEmpty(placement)) {
            Integer count = clickCounts.get(placement);
            count = count != null ? count + 1 : 1;
            clickCounts.put(placement, count);
            startTimes.put(placement, SystemClock.elapsedRealtime());
            // 并发统计
            if (startTimes.size() > 1) {
                // The size is checked after the put, so opening A and then B while A is open
                // raises overlapCount by 1.
                overlapCount++;
            }
            incrementCount(placement);
        }
    }

    /**
     * Persistent side of recordStart; it runs later on the UI-thread handler, so store reads and
     * writes happen in post order.
     */
    public void incrementCount(String placement) {
        UiThreadHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                int clickCount = getImpressionCache().getInt(placement, 0);
                getImpressionCache().putInt(placement, clickCount + 1);
                // Only the first posted start of a process bumps the stored launch counter; for
                // example, a stored 4 becomes 5, and sessionCount stays 5 afterwards.
                if (sessionCount == 0) {
                    String key1 = decrypt_string.decrypt(new int[]{18171, 147, 146, 136, 143, 169, 142, 149, 149, 146, 149, 156, 184, 148, 142, 149, 143});
                    sessionCount = getSessionCache().getInt(key1, 0) + 1;
                    getSessionCache().putInt(key1, sessionCount);
                }
            }
        });
    }

    /**
     * Counts an exposure only when exactly one placement is open, so with none or several open the
     * call does nothing.
     */
    public void recordExposure() {
        if (startTimes.size() == 1) {
            Set<String> keys = startTimes.keySet();
            for (String key : keys) {
                Integer count = exposureCounts.get(key);
                count = count != null ? count + 1 : 1;
                exposureCounts.put(key, count);
                persistExposure(key);
            }
        }
    }

    /**
     * Persistent side of recordExposure, incremented on the UI-thread handler.
     */
    public void persistExposure(String placement) {
        UiThreadHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                int count = getClickCache().getInt(placement, 0);
                getClickCache().putInt(placement, count + 1);
            }
        });
    }

    public void recordEnd(String placement) {
        if (!TextUtils.isEmpty(placement) && startTimes.containsKey(placement)) {
            // remove both closes the placement and supplies its start time. Elapsed time is
            // truncated to whole seconds: 2,500 ms gives 2, and a showing under a second adds 0.
            long duration = (SystemClock.elapsedRealtime() - startTimes.remove(placement)) / 1000;
            if (duration >= 0) {
                Long count = durations.get(placement);
                // A missing or negative in-memory total restarts from 0 before the new seconds are
                // added.
                count = (count == null || count < 0) ? 0 : count;
                durations.put(placement, count + duration);
                addDuration(placement, duration);
            }
        }
    }

    /**
     * The new sum is stored before reportStats and updateTotal run, so both already see this
     * duration.
     */
    public void addDuration(String placement, long duration) {
        UiThreadHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                long sum = getDurationCache().getLong(placement, 0L);
                sum = sum >= 0 ? sum : 0;
                getDurationCache().putLong(placement, sum + duration);
                reportStats();
                updateTotal(duration);
            }
        });
    }

    private void updateTotal(long duration) {
        // On the first call, sums every stored duration, which already includes the current one
        // because addDuration wrote it first; later calls add only the new duration. For example,
        // stored 10 and 5 give 15, and a later 3-second end gives 18. If all stored values are 0,
        // the total stays 0 and the next call sums again.
        if (totalDuration == 0) {
            try {
                Map datas = getDurationCache().getAll();
                if (datas != null) {
                    Collection<Long> vals = (Collection<Long>) datas.values();
                    for (Long val : vals) {
                        totalDuration += val;
                    }
                }
            } catch (Throwable e) {
                totalDuration = -1;
            }
        } else {
            totalDuration += duration;
        }
        SecurityReporter.sendTimeInfo(totalDuration, sessionCount);
    }

    private void reportStats() {
        try {
            // The decision rests on the persisted start counts summed over all placements; a null
            // store ends the method quietly.
            Map impressionMap = getImpressionCache().getAll();
            if (impressionMap == null) {
                return;
            }
            int total = 0;
            Collection<Integer> counts = (Collection<Integer>) impressionMap.values();
            for (int count : counts) {
                total += count;
            }
            // 每浏览75个位置上报一次数据
            if (total != 0 && total % 75 == 0) {
                // Reached only when the total sits exactly on 75, 150, 225 and so on at the moment
                // a placement ends; 151 sends nothing.
                JSONArray ad_click_array = new JSONArray();
                long showTime;
                int clicks, count;
                // First array: this process's figures, one object per placement started since
                // launch or the last clear.
                for (String placement : clickCounts.keySet()) {
                    clicks = clickCounts.get(placement) != null ? clickCounts.get(placement) : 0;
                    showTime = durations.get(placement) != null ? durations.get(placement) : 0;
                    count = exposureCounts.get(placement) != null ? exposureCounts.get(placement) : 0;
                    try {
                        JSONObject object = new JSONObject();
                        object.put(decrypt_string.decrypt(new int[]{40051, 29, 18, 30, 22}), placement);
                        object.put(decrypt_string.decrypt(new int[]{29254, 52, 37}), clicks);
                        object.put(decrypt_string.decrypt(new int[]{59910, 96, 114}), showTime);
                        object.put(decrypt_string.decrypt(new int[]{34296, 153, 139, 155}), count);
                        ad_click_array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Second array: all-time persisted figures for each placement in the start store;
                // it stays empty if the duration or exposure store is null.
                JSONArray ad_impress_array = new JSONArray();
                Map durationMap = getDurationCache().getAll();
                Map clickMap = getClickCache().getAll();
                if (durationMap != null && clickMap != null) {
                    Set<String> keys = (Set<String>) impressionMap.keySet();
                    for (String key : keys) {
                        int imp_count = impressionMap.get(key) != null ? (Integer) impressionMap.get(key) : 0;
                        long imp_time = durationMap.get(key) != null ? (Long) durationMap.get(key) : 0;
                        int imp_show_count = clickMap.get(key) != null ? (Integer) clickMap.get(key) : 0;
                        try {
                            JSONObject object = new JSONObject();
                            object.put(decrypt_string.decrypt(new int[]{40051, 29, 18, 30, 22}), key);
                            object.put(decrypt_string.decrypt(new int[]{29254, 52, 37}), imp_count);
                            object.put(decrypt_string.decrypt(new int[]{59910, 96, 114}), imp_time);
                            object.put(decrypt_string.decrypt(new int[]{34296, 153, 139, 155}), imp_show_count);
                            ad_impress_array.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Seconds since this instance was created.
                long uptime = (SystemClock.elapsedRealtime() - startTime) / 1000;
                // The callable builds the payload when the reporter runs it; it captures the two
                // arrays and uptime but reads sessionCount and overlapCount at that time.
                EventReporter2.getInstance().report(new ReportCallable() {
                    @Override
                    public JsonSerializable buildReport() throws Exception {
                        JSONObject object = new JSONObject();
                        object.put(decrypt_string.decrypt(new int[]{36334, 143, 156, 143}), ad_click_array);
                        object.put(decrypt_string.decrypt(new int[]{33140, 28, 21, 6, 21}), ad_impress_array);
                        object.put(decrypt_string.decrypt(new int[]{45657, 43, 45}), uptime);
                        object.put(decrypt_string.decrypt(new int[]{36023, 223, 197, 212}), sessionCount);
                        object.put(decrypt_string.decrypt(new int[]{57080, 156, 138, 155}), overlapCount);
                        return BaseReportInfo.create().setType(decrypt_string.decrypt(new int[]{22831, 78, 75, 112, 78, 76, 91, 70, 89, 70, 91, 86, 112, 93, 74, 76, 64, 93, 75})).setExtra(object.toString());
                    }
                }, decrypt_string.decrypt(new int[]{38740, 53, 48, 11, 53, 55, 32, 61, 34, 61, 32, 45, 11, 38, 49, 55, 59, 38, 48}));
            }
        } catch (Throwable e) {
            // 统计失败时忽略
        }
    }

    /**
     * Each store is opened through CacheFactory on first use and reused afterwards.
     */
    private SharedPrefs getImpressionCache() {
        if (impressionCache == null) {
            impressionCache = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{48359, 134, 132, 147, 142, 145, 142, 147, 158, 184, 149, 130, 148, 146, 138, 130, 184, 132, 136, 146, 137, 147}));
        }
        return impressionCache;
    }

    private SharedPrefs getClickCache() {
        if (clickCache == null) {
            clickCache = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{37315, 162, 160, 183, 170, 181, 170, 183, 186, 156, 162, 167, 176, 171, 172, 180, 156, 160, 172, 182, 173, 183}));
        }
        return clickCache;
    }

    private SharedPrefs getDurationCache() {
        if (durationCache == null) {
            durationCache = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{738, 131, 129, 150, 139, 148, 139, 150, 155, 189, 132, 141, 144, 135, 133, 144, 141, 151, 140, 134, 189, 150, 139, 143, 135}));
        }
        return durationCache;
    }

    private SharedPrefs getSessionCache() {
        if (sessionCache == null) {
            sessionCache = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{17302, 247, 245, 226, 255, 224, 255, 226, 239, 201, 228, 243, 245, 249, 228, 242, 243, 228}));
        }
        return sessionCache;
    }
}
