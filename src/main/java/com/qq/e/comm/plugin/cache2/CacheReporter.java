/*
 * Sends sampled statistics about cache lookups. Each method returns without reporting unless
 * NetworkProbe's sampling check passes. It then puts the key into a parameter map and reports it
 * under a fixed event id at the caller's level.
 */
package com.qq.e.comm.plugin.cache2;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

public class CacheReporter {

    public static void reportEvent(int level, String key) {
        if (!NetworkProbe.getInstance().shouldSample()) {
            return;
        }
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(new int[]{ 6834, 199, 192, 222 }), key);
        StatReporter.report(9130074, null, level, null, params);
    }

    public static void reportHit(int level, boolean hit, String key) {
        if (!NetworkProbe.getInstance().shouldSample()) {
            return;
        }
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(new int[]{ 45109, 64, 71, 89 }), key);
        // True is sent as 1 and false as 2. PrefetchCache passes its near-expiry result here, not
        // plain presence.
        int hitValue = hit ? 1 : 2;
        StatReporter.report(9130073, null, level, hitValue, params);
    }

}
