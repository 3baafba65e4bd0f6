/*
 * Static entry point for ad loading whose methods each forward their arguments, together with a
 * fixed numeric id, to a gdtadv call and cast the returned object to the declared type. Behaviour
 * therefore lives behind gdtadv, and AdHttpHandler and AdLoadRunnable reach it through
 * loadWithUrl, buildUrl, buildResponse, reportStatus, startLoad and the monitor pair. Class state
 * is fixed at initialization: a retry limiter, a reporting switch read once from plugin settings,
 * and a loading flag. LoadCallback is the single channel through which load results leave this
 * package.
 */
package com.qq.e.comm.plugin.adload2;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.error.AdError2;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.RateLimiter;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class AdLoader {
    private static int maxRetries = 10;
    /**
     * Built during static initialization from getMaxRetries(), which goes through gdtadv rather
     * than reading maxRetries, so a failure there makes class initialization itself fail.
     */
    private static RateLimiter retryPolicy = new RateLimiter(getMaxRetries());
    /**
     * True only when the setting equals 1; an absent setting defaults to 1, so reporting is on
     * unless explicitly set otherwise, and the value never changes after class load.
     */
    private static final boolean reportEnabled =
            PluginManager.getInstance().getPluginSettings().getInt(
                    decrypt_string.decrypt(new int[]{56500, 216, 213, 221, 214, 211}), 1) == 1;
    private static final AtomicBoolean loading = new AtomicBoolean(false);

    // Method bodies are resolved at runtime by gdtadv.
    public static void loadAd(AdRequestParams requestParams, AdResponse adResponse, LoadCallback callback) {
        gdtadv.getVresult(504, 1, requestParams, adResponse, callback);
    }

    static void loadWithUrl(AdRequestParams requestParams, AdResponse adResponse, LoadCallback callback, String url) {
        gdtadv.getVresult(515, 1, requestParams, adResponse, callback, url);
    }

    /**
     * The cast throws ClassCastException if gdtadv returns anything other than a String or null.
     */
    static String buildUrl(boolean multi) {
        return (String) gdtadv.getobjresult(511, 1, multi);
    }

    private static boolean isReportEnabled() {
        return gdtadv.getZresult(521, 1);
    }

    private static void handleRequest(AdType adType) {
        gdtadv.getVresult(516, 1, adType);
    }

    private static boolean shouldRetry(AdType type) {
        return gdtadv.getZresult(509, 1, type);
    }

    private static JSONObject buildPayload(boolean testMode, JSONObject extra, AdResponse response) throws JSONException {
        return (JSONObject) gdtadv.getobjresult(501, 1, testMode, extra, response);
    }

    private static JSONArray mergeArrays(JSONObject json1, JSONObject json2, AdResponse response) {
        return (JSONArray) gdtadv.getobjresult(499, 1, json1, json2, response);
    }

    private static boolean isValidResponse(JSONObject response) {
        return gdtadv.getZresult(510, 1, response);
    }

    private static AdError2 parseAdError(String errorMsg) {
        return (AdError2) gdtadv.getobjresult(497, 1, errorMsg);
    }

    private static void addReportFields(JSONObject json, int errorCode, String traceId, String message,
                                        JSONObject failedTrace, boolean hasFailedTrace, double threshold, boolean autoLoadFlag) throws JSONException {
        gdtadv.getVresult(507, 1, json, errorCode, traceId, message, failedTrace, hasFailedTrace, threshold, autoLoadFlag);
    }

    private static void appendRequestInfo(JSONObject json, AdResponse response) {
        gdtadv.getVresult(508, 1, json, response);
    }

    public static String getCgiUrl() {
        return (String) gdtadv.getobjresult(518, 1);
    }

    private static int getMaxRetries() {
        return gdtadv.getIresult(520, 1);
    }

    public static String getBaseUrl() {
        return (String) gdtadv.getobjresult(519, 1);
    }

    /**
     * AdHttpHandler calls this at the end of both its success and error paths.
     */
    static void startLoad(AdRequestParams requestParams) {
        gdtadv.getVresult(514, 1, requestParams);
    }

    /**
     * Its result is exactly what LoadCallback.onSuccess receives from AdHttpHandler.
     */
    static JSONObject buildResponse(AdRequestParams requestParams, JSONObject responseJson,
                                    AdResponse adResponse, String url) throws JSONException {
        return (JSONObject) gdtadv.getobjresult(512, 1, requestParams, responseJson, adResponse, url);
    }

    /**
     * Paired with stopMonitor: AdHttpHandler stops the monitor before parsing a 200 response and
     * restarts it only after onSuccess returns.
     */
    static void startMonitor() {
        gdtadv.getVresult(522, 1);
    }

    /**
     * AdHttpHandler supplies the shared load time, the request's first-request flag and the
     * attempt number.
     */
    static void reportStatus(AdResponse adResponse, long duration, boolean firstReport, int retryCount) {
        gdtadv.getVresult(517, 1, adResponse, duration, firstReport, retryCount);
    }

    static void stopMonitor() {
        gdtadv.getVresult(523, 1);
    }

    /**
     * onError receives AdError2 codes 5001, 3000 or 3001 from response handling, or the attempt
     * number from handleError.
     */
    public interface LoadCallback {
        void onSuccess(JSONObject result);

        void onError(AdError2 error);
    }
}
