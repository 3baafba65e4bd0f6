/*
 * Runnable that turns one JSON payload into a ResponseInfo and a ReportParams, then either stops
 * early or hands the result to the cache manager. In the early path the manager's entry check
 * returns true, the manager gets 0 through access$12100 and event 5000024 is reported. Otherwise
 * it converts the info to JSON, records a start time, reports 5000015, reads a status code with a
 * default of 2, then calls access$13000 and access$12200 in that order.
 */
package com.qq.e.comm.plugin.cache6;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.ResponseInfo;
import com.qq.e.comm.plugin.reporting.AdType;

import org.json.JSONObject;

class LoadTask implements Runnable {
    final CacheManager2 cacheManager;
    final JSONObject json;
    final String key;
    final AdType adType;

    /**
     * Only stores the four references; all the work happens in run, on whatever thread executes
     * the task.
     */
    LoadTask(CacheManager2 context, JSONObject payload, String cacheKey, AdType type) {
        this.cacheManager = context;
        this.json = payload;
        this.key = cacheKey;
        this.adType = type;
    }

    @Override
    public void run() {
        ResponseInfo info = AdInfo.buildActionInfo(json);
        // org.json's optInt yields 0 and optString an empty string when the key is missing, so a
        // sparse payload still produces params.
        ReportParams params = new ReportParams().setKey(key).setAdType(adType)
                .setIntValue(json.optInt(decrypt_string.decrypt(new int[]{4033, 177, 179, 174, 165, 180, 162, 181, 181, 184, 177, 164})))
                .setStringValue(json.optString(decrypt_string.decrypt(new int[]{25829, 134, 137}))).setJson(json);

        // entry already handled: reset the timer and report
        if (CacheManager2.access$12700(this.cacheManager, info.sessionToken, info.mediaId)) {
            CacheManager2.access$12100(this.cacheManager, 0L);
            StatReporter.report(5000024, params);
            return;
        }
        JSONObject result = CacheUtil.toJson(info);
        // The start time is taken before the 5000015 report and the status read, and it is handed
        // on unchanged rather than as a computed duration.
        long start = System.currentTimeMillis();
        StatReporter.report(5000015, params);
        int statusCode = CacheUtil.readStatusCode(result, 2);
        // The entry is updated by access$13000 before the load report, so the report call runs
        // after the manager has already acted on the token and id.
        CacheManager2.access$13000(this.cacheManager, info.sessionToken, info.mediaId);
        CacheManager2.access$12200(this.cacheManager, start, statusCode, params);
    }
}
