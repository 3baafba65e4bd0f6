package com.qq.e.comm.plugin.pagecache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.concurrent.ConcurrentHashMap;

public class ReportHelper {

    /**
     * Read once, when the class loads. Zero or less turns every report in this class off. A
     * positive value is also the delay given to the timeout check and is sent with each event.
     */
    private static final int reportSwitch = PluginManager.getInstance()
        .getSettings()
        .getInteger(decrypt_string.decrypt(new int[]{48122,136,140,148,153,152,142}), 0);

    // Reports a timeout if the request for the key is still pending.
    private static class TimeoutReporter implements Runnable {

        private final String key;
        private final AdType adInfo;

        TimeoutReporter(String key, AdType adInfo) {
            this.key = key;
            this.adInfo = adInfo;
        }

        @Override
        public void run() {
            // The key is still present only if neither reportFinish nor reportCancel removed it
            // before the delay ran out. If the same key was started again meanwhile, this sees the
            // newer start.
            if (startTimes.containsKey(key)) {
                StatReporter.reportEvent(1407050, buildAdInfo(adInfo), 0, 0, buildRequestParams(key));
            }
        }
    }

    private static final ConcurrentHashMap<String, Long> startTimes =
        new ConcurrentHashMap<String, java.lang.Long>();

    private static boolean isDisabled() {
        return reportSwitch <= 0;
    }

    /**
     * The cause goes in the first int slot here and in the second in reportError. A null or empty
     * key means nothing is reported.
     */
    static void reportStartError(AdRequestParams params, AdType adInfo, int cause) {
        if (isDisabled() || params == null) {
            return;
        }
        final String key = params.getRequestId();
        if (!TextUtils.isEmpty(key)) {
            StatReporter.reportEvent(
                1407055, buildAdInfo(adInfo), cause, 0, buildRequestParams(key)
            );
        }
    }

    static void reportError(AdRequestParams params, AdType adInfo, int cause) {
        if (isDisabled() || params == null) {
            return;
        }
        final String key = params.getRequestId();
        if (!TextUtils.isEmpty(key)) {
            StatReporter.reportEvent(1407054, buildAdInfo(adInfo), 0, cause, buildRequestParams(key));
        }
    }

    static void reportStart(final AdRequestParams params, final AdType adInfo) {
        if (isDisabled() || params == null) {
            return;
        }
        final String key = params.getRequestId();
        if (!TextUtils.isEmpty(key)) {
            // A key already present means an earlier start for it never finished or was cancelled.
            // That is reported before its timestamp is overwritten.
            if (startTimes.containsKey(key)) {
                StatReporter.reportEvent(
                    1407056, buildAdInfo(adInfo), 0, 0, buildRequestParams(key)
                );
            }
            // Stored before the start event so that event already carries a start time and
            // duration.
            startTimes.put(key, System.currentTimeMillis());
            StatReporter.reportEvent(
                1407051, buildAdInfo(adInfo), 0, 0, buildRequestParams(key)
            );
            // Check for a timeout after the configured delay.
            ThreadUtil.runDelayed(new TimeoutReporter(key, adInfo), reportSwitch);
        }
    }

    static void reportFinish(final AdRequestParams params, AdType adInfo) {
        if (isDisabled() || params == null) {
            return;
        }
        final String key = params.getRequestId();
        if (!TextUtils.isEmpty(key)) {
            // Reported before removal so the event still includes start time and duration.
            StatReporter.reportEvent(1407053, buildAdInfo(adInfo), 0, 0, buildRequestParams(key));
            startTimes.remove(key);
        }
    }

    static void reportCancel(AdRequestParams params, AdType adInfo) {
        if (isDisabled() || params == null) {
            return;
        }
        final String key = params.getRequestId();
        if (!TextUtils.isEmpty(key)) {
            StatReporter.reportEvent(1407052, buildAdInfo(adInfo), 0, 0, buildRequestParams(key));
            startTimes.remove(key);
        }
    }

    private static ReportParams buildAdInfo(AdType adType) {
        ReportParams adInfo = new ReportParams();
        adInfo.setAdType(adType);
        return adInfo;
    }

    private static ReportParams2 buildRequestParams(String key) {
        ReportParams2 req = new ReportParams2();
        req.put(decrypt_string.decrypt(new int[]{39837,233,246}), key);
        req.put(decrypt_string.decrypt(new int[]{39136,140,137,141,137,148}), reportSwitch);
        long now = System.currentTimeMillis();
        req.put(decrypt_string.decrypt(new int[]{10985,157,132}), now);
        // The duration is only added while the key is pending. For example, a start at 1000 and
        // now at 1250 gives 250.
        Long startTime = startTimes.get(key);
        if (startTime != null) {
            req.put(decrypt_string.decrypt(new int[]{45000,187,188,165}), startTime);
            req.put(decrypt_string.decrypt(new int[]{10906,233,238,247,254}), now - startTime);
        }
        return req;
    }
}
