package com.qq.e.comm.plugin.pagecache;

import com.qq.e.comm.plugin.cache.CacheEntry;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * The page cache's stat events: a preload, a page load's result and each fetch from the cache. The
 * page size goes in the value; the cache's answer, where there is one, in the code.
 */
public final class PageReporter {
    static final int EVENT_PRELOAD_START = 1407001;
    static final int EVENT_LOAD_RESULT = 1407002;
    static final int EVENT_FETCH_START = 1407003;
    static final int EVENT_FETCH_SUCCESS = 1407004;
    static final int EVENT_FETCH_FAILURE = 1407005;
    static final int EVENT_CACHE_SOURCE = 1407006;
    static final int EVENT_PARSE_START = 1407007;
    static final int EVENT_PARSE_SUCCESS = 1407008;
    static final int EVENT_PARSE_FAILURE = 1407009;

    private PageReporter() {
    }

    static void reportPreloadStart(ReportParams params) {
        StatReporter.report(EVENT_PRELOAD_START, params);
    }

    /**
     * The cache's state when a page's ads arrived: whether it is on, the refresh delay, whether a
     * valid item was cached at request time, and how many items it holds now.
     */
    static void reportLoadResult(ReportParams params, boolean enabled, int delay, boolean cached, int cacheSize) {
        ReportParams2 extras = new ReportParams2()
                .put("enabled", enabled ? 1 : 0)
                .put("delay", delay)
                .put("cached", cached ? 1 : 0);
        StatReporter.report(EVENT_LOAD_RESULT, params, cacheSize, extras);
    }

    static void reportCacheFetchStart(ReportParams params, int pageSize, ReportParams2 extras) {
        StatReporter.report(EVENT_FETCH_START, params, pageSize, extras);
    }

    static void reportCacheFetchSuccess(ReportParams params, int pageSize, ReportParams2 extras) {
        StatReporter.report(EVENT_FETCH_SUCCESS, params, pageSize, extras);
    }

    /** The code is the failed entry's count, -1 when the cache gave no entry. */
    static void reportCacheFetchFailure(ReportParams params, int pageSize, CacheEntry entry, ReportParams2 extras) {
        StatReporter.report(EVENT_FETCH_FAILURE, params, pageSize, entry == null ? -1 : entry.getCount(), extras);
    }

    /** Which path started the fetch that the cache answered. */
    static void reportCacheSource(ReportParams params, int source, ReportParams2 extras) {
        StatReporter.report(EVENT_CACHE_SOURCE, params, source, extras);
    }

    /** The stored page cache is being read back. */
    public static void reportStart(ReportParams params) {
        StatReporter.report(EVENT_PARSE_START, params);
    }

    public static void reportSuccess(ReportParams params) {
        StatReporter.report(EVENT_PARSE_SUCCESS, params);
    }

    /** Codes: 1 nothing stored, 2 not JSON, 3 no items. */
    public static void reportFailure(ReportParams params, int code) {
        StatReporter.report(EVENT_PARSE_FAILURE, params, code);
    }
}
