/*
 * Sends ad-related reports over HTTP and records how each one went. The static report methods
 * forward their arguments and a fixed numeric id to gdtadv calls. ReportListener observes one
 * report request: it measures elapsed milliseconds from its start time, logs a five-entry outcome
 * map through ReportSender, and notifies an optional ReportCallback. On success it also fetches
 * the ad's description URL when one is set. The patterns and the reported-URL set are static and
 * shared by every caller in the process.
 */
package com.qq.e.comm.plugin.adload2;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.network.HttpListener;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.reporting.AdListener;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import yaq.gdtadv;

public class ReportUtil2 {
    private static final Set<String> reportedUrls = new HashSet<>();
    @Deprecated
    private static final Pattern urlPattern = Pattern.compile(
            decrypt_string.decrypt(new int[]{65353, 23, 33, 61, 61, 57, 21, 115, 102, 102, 63, 21, 103, 46, 45, 61, 21, 103, 56,
                            56, 21, 103, 42, 38, 36, 102, 46, 45, 61, 22, 58, 61, 40, 61, 58, 21, 103, 47, 42, 46, 21, 118, 63, 32,
                            44, 62, 32, 45, 116, 97, 18, 23, 111, 20, 99, 96, 103, 99}));
    /**
     * Compiled once at class load; an invalid pattern would make class initialization fail.
     */
    private static final Pattern hostPattern = Pattern.compile(
            decrypt_string.decrypt(new int[]{58066, 252, 248, 137, 237, 244, 143, 164, 187, 183, 165, 187, 182, 239, 250, 137, 140,
                    244, 143, 248, 251, 252, 248}));

    // Method bodies are resolved at runtime by gdtadv.
    private static String getReportUrl() {
        return (String) gdtadv.getobjresult(544, 1);
    }

    private static String formatUrl(String url) {
        return (String) gdtadv.getobjresult(545, 1, url);
    }

    public static void reportStats(int loadStatus, int loadCost, int initStatus, int initCost, int adShow, int loaderCost,
                                   AdInfo adInfo, ReportCallback callback) {
        gdtadv.getVresult(546, 1, loadStatus, loadCost, initStatus, initCost, adShow, loaderCost, adInfo, callback);
    }

    private static void reportError(AdInfo adInfo, ReportParams reportParams) {
        gdtadv.getVresult(547, 1, adInfo, reportParams);
    }

    private static void reportRequest(HttpRequest request, AdInfo adInfo) {
        gdtadv.getVresult(548, 1, request, adInfo);
    }

    public static void reportAsync(String url, AdInfo adInfo, String message, int cost, ReportCallback callback) {
        gdtadv.getVresult(549, 1, url, adInfo, message, cost, callback);
    }

    private static void reportWithUrl(String url, String host, AdInfo adInfo, String message, int cost, ReportCallback callback) {
        gdtadv.getVresult(550, 1, url, host, adInfo, message, cost, callback);
    }

    @Deprecated
    private static void reportBatch(String url, List<String> urls, AdInfo adInfo, ReportCallback callback) {
        gdtadv.getVresult(551, 1, url, urls, adInfo, callback);
    }

    private static boolean isReportable(AdInfo adInfo) {
        return gdtadv.getZresult(552, 1, adInfo);
    }

    /**
     * Built per report request and handed to the HTTP layer; exactly one of onResponse or
     * onFailure is expected to fire, and each logs and notifies once.
     */
    private static class ReportListener implements HttpListener {
        private final List<String> urls;
        private final String reportUrl;
        private final AdInfo adInfo;
        private final AdListener params;
        private final long startTime;
        private final ReportCallback callback;

        ReportListener(List<String> urls, AdInfo adInfo, long startTime, ReportCallback callback) {
            this.urls = urls;
            // Holds the ad's trace id, not a URL, and is passed to ReportSender.report as its
            // second argument.
            this.reportUrl = adInfo.getTraceId();
            this.adInfo = adInfo;
            // Created eagerly, so adInfo must be non-null and expose slot and loader when the
            // listener is constructed.
            this.params = new AdListener(adInfo.getAdSlot(), adInfo.getLoader(), PluginManager.getInstance().getPluginSettings());
            this.startTime = startTime;
            this.callback = callback;
        }

        /**
         * Callers pass elapsed milliseconds as statusCode and the HTTP status, or -1 for a
         * transport failure, as code; the map stores them under separate keys with a fixed first
         * entry of 0.
         */
        private void logReport(List<String> urls, String reportUrl, String message, AdListener params, int statusCode, int code) {
            Map<String, Object> map = new HashMap<>();
            map.put(decrypt_string.decrypt(new int[]{32883, 0, 3, 18, 30}), 0);
            map.put(decrypt_string.decrypt(new int[]{35141, 49, 44, 40, 32, 38, 42, 54, 49}), statusCode);
            map.put(decrypt_string.decrypt(new int[]{682, 194, 222, 222, 218, 217, 222, 203, 222, 223, 217}), code);
            map.put(decrypt_string.decrypt(new int[]{39215, 66, 92, 72}), message);
            // Connectivity is sampled when the outcome is logged, not when the request started, as
            // 1 for connected and 0 otherwise.
            map.put(decrypt_string.decrypt(new int[]{24498, 198, 208, 193}), NetworkUtils.isNetworkConnected() ? 1 : 0);
            ReportSender.report(urls, reportUrl, params, map, null);
        }

        @Override
        public void onResponse(HttpRequest request, HttpResponse2 response) {
            // A null response is treated as status 0, which falls into the error branch and
            // reports onError(0, null).
            int statusCode = response == null ? 0 : response.getStatusCode();
            if (statusCode == 200 || statusCode == 204) {
                // Cost is the millisecond difference cast to int; a request started 1000 ms
                // earlier logs 1000.
                logReport(this.urls, this.reportUrl, decrypt_string.decrypt(new int[]{21742}),
                        this.params, (int) (System.currentTimeMillis() - this.startTime), statusCode);
                if (this.callback != null) {
                    this.callback.onSuccess();
                }
                // The description URL is fetched only after a successful report and only when it
                // is non-empty.
                if (!TextUtils.isEmpty(this.adInfo.getDescription())) {
                    HttpRequestUtil.fetchUrl(this.adInfo.getDescription());
                }
            } else {
                this.logReport(this.urls, this.reportUrl, decrypt_string.decrypt(new int[]{6025, 193, 253, 253, 249, 218, 253, 232, 253, 252, 250, 169, 236, 251, 251, 230, 251}),
                        this.params, (int) (System.currentTimeMillis() - this.startTime), statusCode);
                if (this.callback != null) {
                    // HTTP failures pass the status with a null exception, while onFailure passes
                    // 0 with the exception, so a non-null exception marks a transport failure.
                    this.callback.onError(statusCode, null);
                }
            }
        }

        @Override
        public void onFailure(HttpRequest request, Exception e) {
            int cost = (int) (System.currentTimeMillis() - this.startTime);
            // e.getMessage() may be null, in which case the map stores a null message.
            this.logReport(this.urls, this.reportUrl, e.getMessage(), this.params, cost, -1);
            if (this.callback != null) {
                this.callback.onError(0, e);
            }
        }
    }

    /**
     * Callers may pass null for the callback; every notification in ReportListener checks for it
     * first.
     */
    public interface ReportCallback {
        void onSuccess();

        void onError(int httpCode, Exception ex);
    }
}
