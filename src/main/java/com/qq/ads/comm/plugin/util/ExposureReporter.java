/*
 * Sends ad exposure reports over HTTP on one background thread and suppresses repeats. The public
 * post and report entry points queue work on a lazily started HandlerThread. There, doReport and
 * doReportWithToken record a StatReporter event and check the reported set when isEnabled is on.
 * They then fill placeholders in a URL template from AdInfo, or build a fixed URL for sub-code 2,
 * and fetch it through buildUrl, which appends device and plugin parameters. After each run, a key
 * made from the caller's key plus the IBidding hash is added to reported, and clearReported can
 * remove it later. cacheToken and removeToken keep a separate map of encrypted ids per key.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExposureReporter {
    private static final String TAG = "r";
    /**
     * Maps a caller key to the encrypted id stored by cacheToken; removeToken takes it out and
     * returns it, giving null for an unknown key.
     */
    private static final Map<String, String> pendingTokens = new HashMap<>();
    // Keys of reports already sent, used to skip duplicates when isEnabled() is on
    private static final Set<String> reported = new HashSet<>();

    // Background thread on which all reports are processed
    private static class HandlerHolder {
        /**
         * Set up when HandlerHolder is first used, so the thread starts with the first post rather
         * than when ExposureReporter loads; one looper means posted reports run one at a time in
         * posting order.
         */
        static final Handler handler;

        static {
            HandlerThread handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{54649, 30, 29, 13, 38, 26, 75, 10, 38, 27, 38, 13, 17, 11, 28, 24, 29}));
            // The thread must be started before getLooper, which returns null for a thread that is
            // not alive.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Returns the Integer stored under key, or -1 when the map is null, the key is absent, or the
     * value has another type such as Long or String.
     */
    private static int getInt(Map<String, Object> map, String key) {
        if (map != null) {
            Object value = map.get(key);
            if (value instanceof Integer) {
                return ((Integer) value).intValue();
            }
        }
        return -1;
    }

    /**
     * Turns the int into its decimal string and passes it through CryptoUtil2.decryptString;
     * callers catch the DecryptException and either log and skip the work or, in sendUrl, send
     * without that parameter.
     */
    public static String encryptId(int i) throws CryptoUtil2.DecryptException {
        return CryptoUtil2.decryptString(String.valueOf(i));
    }

    /**
     * Appends device info to the template, then a second parameter holding the plugin's param
     * value after URL encoding and a pattern rewrite; if the lookup or encoding throws, a fixed
     * fallback value is appended instead, so a URL is always returned.
     */
    private static String buildUrl(String template) {
        String deviceInfo = DeviceUtil.getDeviceInfo();
        String url = Ads.appendParam(template, decrypt_string.decrypt(new int[]{62410, 185, 174, 161, 149, 188, 175, 184, 185, 163, 165, 164}), deviceInfo);
        String encodedValue = "";
        try {
            encodedValue = URLEncoder.encode(PluginManager.getInstance().getPluginInfo().getParamValue(), decrypt_string.decrypt(new int[]{40979, 102, 103, 117, 62, 43}));
            // replaceAll treats its first argument as a regular expression, not literal text.
            encodedValue = encodedValue.replaceAll(decrypt_string.decrypt(new int[]{473, 133, 242}), decrypt_string.decrypt(new int[]{30069, 80, 71, 69}));
        } catch (Exception unused) {
            encodedValue = decrypt_string.decrypt(new int[]{33281});
        }
        return Ads.appendParam(url, decrypt_string.decrypt(new int[]{18241, 32, 49, 49, 30, 55, 36, 51, 50, 40, 46, 47}), encodedValue);
    }

    /**
     * Queues doReport on the background thread with the arguments captured as finals, so the
     * caller returns at once and any exception from the report surfaces on that thread.
     */
    public static void postReport(final int code, final int subCode, final AdInfo adInfo, final String key, final ReportParams reportParams, final IBidding iBidding) {
        HandlerHolder.handler.post(new Runnable() {
            public void run() {
                doReport(code, subCode, adInfo, key, reportParams, iBidding);
            }
        });
    }

    /**
     * Same as postReport with sub-code -1, the same value getInt yields for a missing entry.
     */
    public static void reportDefault(int code, AdInfo adInfo, String key, ReportParams reportParams, IBidding iBidding) {
        postReport(code, -1, adInfo, key, reportParams, iBidding);
    }

    /**
     * Null or empty keys are ignored, and a repeated key overwrites the previous token. On
     * encryption failure the error is logged and nothing is stored, so any earlier token for the
     * same key stays.
     */
    public static void cacheToken(String key, int i) {
        if (!TextUtils.isEmpty(key)) {
            try {
                String encryptedId = encryptId(i);
                Logger.log(TAG, decrypt_string.decrypt(new int[]{16473, 43, 60, 58, 54, 43, 61, 27, 48, 61, 61, 48, 55, 62, 24, 61, 56, 41, 45, 60, 43, 9, 43, 48, 58, 60, 99, 121, 124, 42}), encryptedId);
                pendingTokens.put(key, encryptedId);
            } catch (CryptoUtil2.DecryptException e) {
                Logger.log(TAG, decrypt_string.decrypt(new int[]{60441, 107, 124, 122, 118, 107, 125, 91, 112, 125, 125, 112, 119, 126, 88, 125, 120, 105, 109, 124, 107, 73, 107, 112, 122, 124, 35, 57}) + e.getMessage(), e);
            }
        }
    }

    /**
     * Fills the template's code placeholder with the encrypted code and its sub-code placeholder
     * with the encrypted sub-code, then fetches the result through buildUrl. Both encryptions run
     * before any replacement, so a failure in either one sends nothing.
     */
    public static void reportEvent(String template, int code, int subCode) {
        if (!TextUtils.isEmpty(template)) {
            try {
                String encryptedCode = encryptId(code);
                String encryptedSubCode = encryptId(subCode);
                Logger.log(TAG, decrypt_string.decrypt(new int[]{32581, 55, 32, 53, 42, 55, 49, 6, 42, 40, 53, 32, 49, 44, 49, 44, 42, 43, 18, 44, 43, 127, 101, 96, 54, 105, 101, 53, 36, 38, 46, 32, 33, 21, 55, 44, 38, 32, 127, 101, 96, 54, 105, 101, 45, 44, 34, 45, 32, 54, 49, 9, 42, 54, 54, 21, 55, 44, 38, 32, 127, 101, 96, 54}), Integer.valueOf(code), encryptedCode, Integer.valueOf(subCode));
                String url = template.replace(decrypt_string.decrypt(new int[]{48961, 100, 115, 117, 100, 118, 3, 0, 20, 2, 21, 8, 14, 15, 30, 17, 19, 8, 2, 4, 100, 118, 5}), encryptedCode);
                String placeholder = decrypt_string.decrypt(new int[]{3445, 80, 71, 65, 80, 66, 55, 61, 60, 50, 61, 48, 38, 33, 42, 57, 58, 38, 38, 42, 37, 39, 60, 54, 48, 80, 66, 49});
                HttpRequestUtil.fetchUrl(buildUrl(url.replace(placeholder, encryptedSubCode)), true);
            } catch (CryptoUtil2.DecryptException e) {
                Logger.log(TAG, decrypt_string.decrypt(new int[]{39695, 125, 106, 127, 96, 125, 123, 76, 96, 98, 127, 106, 123, 102, 123, 102, 96, 97, 88, 102, 97, 53, 47}) + e.getMessage(), e);
            }
        }
    }

    /**
     * Unlike reportEvent, only the code is encrypted; the value and the sub-code go in as plain
     * text, so subCode 3 becomes the string 3.
     */
    public static void reportEventWithValue(String template, String value, int code, int subCode) {
        if (!TextUtils.isEmpty(template)) {
            try {
                String encryptedCode = encryptId(code);
                Logger.log(TAG, decrypt_string.decrypt(new int[]{8892, 206, 217, 204, 211, 206, 200, 255, 211, 209, 204, 217, 200, 213, 200, 213, 211, 210, 250, 221, 213, 208, 201, 206, 217, 134, 156, 153, 207, 144, 156, 204, 221, 223, 215, 217, 216, 236, 206, 213, 223, 217, 134, 156, 153, 207, 144, 156, 221, 216, 210, 245, 216, 134, 156, 153, 207}), Integer.valueOf(code), encryptedCode, value);
                // An empty value is replaced by the same text as the value placeholder, so that
                // placeholder is left as it is in the URL instead of being blanked.
                if (TextUtils.isEmpty(value)) {
                    value = decrypt_string.decrypt(new int[]{64664, 189, 170, 172, 189, 175, 218, 217, 205, 219, 204, 209, 215, 214, 199, 203, 221, 217, 204, 199, 209, 220, 189, 175, 220});
                }
                String url = template.replace(decrypt_string.decrypt(new int[]{63945, 236, 251, 253, 236, 254, 139, 136, 156, 138, 157, 128, 134, 135, 150, 153, 155, 128, 138, 140, 236, 254, 141}), encryptedCode).replace(decrypt_string.decrypt(new int[]{64664, 189, 170, 172, 189, 175, 218, 217, 205, 219, 204, 209, 215, 214, 199, 203, 221, 217, 204, 199, 209, 220, 189, 175, 220}), value);
                HttpRequestUtil.fetchUrl(buildUrl(url.replace(decrypt_string.decrypt(new int[]{15043, 230, 241, 247, 230, 244, 129, 130, 150, 128, 151, 138, 140, 141, 156, 143, 140, 144, 144, 230, 244, 135}), String.valueOf(subCode))), true);
            } catch (CryptoUtil2.DecryptException e) {
                Logger.log(TAG, decrypt_string.decrypt(new int[]{64818, 64, 87, 66, 93, 64, 70, 113, 93, 95, 66, 87, 70, 91, 70, 91, 93, 92, 116, 83, 91, 94, 71, 64, 87, 8, 18}) + e.getMessage(), e);
            }
        }
    }

    /**
     * Reads code and sub-code from two map entries, each -1 when missing, and queues doReport.
     */
    public static void reportFromMap(Map<String, Object> map, AdInfo adInfo, String key, ReportParams reportParams, IBidding iBidding) {
        int code = getInt(map, decrypt_string.decrypt(new int[]{24554, 143, 146, 154, 143, 137, 158, 169, 133, 153, 158, 186, 152, 131, 137, 143}));
        postReport(code, getInt(map, decrypt_string.decrypt(new int[]{37144, 112, 113, 127, 112, 125, 107, 108, 84, 119, 107, 107, 72, 106, 113, 123, 125})), adInfo, key, reportParams, iBidding);
    }

    /**
     * Reads two ints and one string from the map and queues doReportWithToken; missing ints become
     * -1 and a missing string becomes the fixed fallback from getString.
     */
    public static void reportFromMapWithKey(Map<String, Object> map, String key, AdInfo adInfo, ReportParams reportParams, IBidding iBidding) {
        postReportWithToken(getInt(map, decrypt_string.decrypt(new int[]{22970, 205, 211, 212, 234, 200, 211, 217, 223})), getInt(map, decrypt_string.decrypt(new int[]{57441, 13, 14, 18, 18, 51, 4, 0, 18, 14, 15})), getString(map, decrypt_string.decrypt(new int[]{26642, 115, 118, 124, 91, 118})), key, adInfo, reportParams, iBidding);
    }

    public static String removeToken(String key) {
        return pendingTokens.remove(key);
    }

    /**
     * Builds the dedup key from the caller key followed by the IBidding hash code in decimal, so
     * key ad1 with hash 42 gives ad142. iBidding must be non-null or hashCode throws, while a null
     * key is appended as the text null.
     */
    private static String buildKey(String key, IBidding iBidding) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append(iBidding.hashCode());
        return sb.toString();
    }

    /**
     * Returns the String under key, or a fixed fallback when the map is null, the key is absent,
     * or the value is not a String.
     */
    private static String getString(Map<String, Object> map, String key) {
        if (map != null) {
            Object value = map.get(key);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return decrypt_string.decrypt(new int[]{7587});
    }

    /**
     * Runs on the handler thread when queued by postReport. The StatReporter call comes before the
     * duplicate check, so repeats are still counted there even when the send is skipped.
     */
    public static void doReport(int code, int subCode, AdInfo adInfo, String key, ReportParams reportParams, IBidding iBidding) {
        StatReporter.report(1408004, reportParams);
        // Dedup applies only when the setting read by isEnabled equals 1; otherwise every call
        // sends.
        boolean alreadyReported = isEnabled() && isReported(key, iBidding);
        if (alreadyReported) {
            Logger.log(TAG, decrypt_string.decrypt(new int[]{22788, 119, 97, 106, 96, 83, 109, 106, 74, 107, 112, 109, 98, 109, 103, 101, 112, 109, 107, 106, 77, 106, 83, 107, 118, 111, 80, 108, 118, 97, 101, 96, 62, 36, 116937, 65545, 71438, 80801, 37}));
            return;
        }
        Logger.log(TAG, decrypt_string.decrypt(new int[]{55828, 103, 113, 122, 112, 67, 125, 122, 90, 123, 96, 125, 114, 125, 119, 117, 96, 125, 123, 122, 93, 122, 67, 123, 102, 127, 64, 124, 102, 113, 117, 112, 46, 52, 119, 123, 103, 96, 68, 102, 125, 119, 113, 46, 52, 49, 103, 56, 52, 124, 125, 115, 124, 113, 103, 96, 88, 123, 103, 103, 68, 102, 125, 119, 113, 46, 52, 49, 103}), Integer.valueOf(code), Integer.valueOf(subCode));
        // With a null adInfo nothing is sent, yet the key is still recorded below, so while dedup
        // is on a later call with the same key counts as a duplicate.
        if (adInfo != null) {
            reportEvent(adInfo.getExtensionJson(), code, subCode);
        }
        // Recorded even when dedup is off, so turning the setting on later also suppresses keys
        // sent earlier.
        reported.add(buildKey(key, iBidding));
    }

    /**
     * Queues doReportWithToken on the same background thread as postReport, so both kinds of
     * report run in posting order.
     */
    public static void postReportWithToken(final int code, final int subCode, final String value, final String key, final AdInfo adInfo, final ReportParams reportParams, final IBidding iBidding) {
        HandlerHolder.handler.post(new Runnable() {
            public void run() {
                doReportWithToken(code, subCode, value, key, adInfo, reportParams, iBidding);
            }
        });
    }

    /**
     * Builds a URL from a fixed base, adding the key and a parameter set to 2 as query parameters.
     * The encrypted code is added when encryption succeeds; otherwise the failure is logged and
     * the request goes out without it.
     */
    private static void sendUrl(String key, int code) {
        String url = Ads.appendParam(Ads.appendParam(decrypt_string.decrypt(new int[]{6527, 23, 11, 11, 15, 12, 69, 80, 80, 8, 22, 17, 81, 24, 27, 11, 81, 14, 14, 81, 28, 16, 18, 80, 8, 22, 17, 32, 17, 16, 11, 22, 28, 26, 81, 25, 28, 24, 64, 9, 22, 26, 8, 22, 27, 66, 78}), decrypt_string.decrypt(new int[]{40259, 51, 44, 48, 42, 55, 42, 44, 45, 28, 42, 39}), key), decrypt_string.decrypt(new int[]{111, 3, 0, 28, 28}), String.valueOf(2));
        try {
            url = Ads.appendParam(url, decrypt_string.decrypt(new int[]{53736, 159, 129, 134, 183, 152, 154, 129, 139, 141}), encryptId(code));
        } catch (CryptoUtil2.DecryptException e) {
            Logger.log(TAG, decrypt_string.decrypt(new int[]{32872, 26, 13, 24, 7, 26, 28, 43, 7, 5, 24, 13, 28, 1, 28, 1, 7, 6, 46, 9, 1, 4, 29, 26, 13, 42, 13, 11, 9, 29, 27, 13, 38, 7, 41, 12, 82, 72}) + e.getMessage(), e);
        }
        // buildUrl adds the device info and the plugin parameter after the fixed parameters.
        String buildUrl = buildUrl(url);
        Logger.log(TAG, decrypt_string.decrypt(new int[]{23623, 53, 34, 55, 40, 53, 51, 9, 40, 51, 4, 40, 42, 55, 34, 51, 46, 51, 46, 40, 41, 103, 50, 53, 43, 125, 103, 98, 52}), buildUrl);
        HttpRequestUtil.fetchUrl(buildUrl, true);
    }

    /**
     * Sub-code 2 goes to sendUrl and does not need adInfo; any other sub-code uses the summary
     * template from adInfo and sends nothing when adInfo is null. The StatReporter event carries
     * the sub-code and is recorded before the duplicate check.
     */
    private static void doReportWithToken(int code, int subCode, String value, String key, AdInfo adInfo, ReportParams reportParams, IBidding iBidding) {
        StatReporter.report(1408005, reportParams, Integer.valueOf(subCode));
        boolean alreadyReported = isEnabled() && isReported(key, iBidding);
        if (alreadyReported) {
            Logger.log(TAG, decrypt_string.decrypt(new int[]{6817, 210, 196, 207, 197, 237, 206, 210, 210, 239, 206, 213, 200, 199, 200, 194, 192, 213, 200, 206, 207, 155, 129, 101228, 82860, 87211, 96260, 128}));
            return;
        }
        Logger.log(TAG, decrypt_string.decrypt(new int[]{29110, 197, 211, 216, 210, 250, 217, 197, 197, 248, 217, 194, 223, 208, 223, 213, 215, 194, 223, 217, 216, 140, 150, 198, 196, 223, 213, 211, 140, 150, 147, 197, 154, 150, 196, 211, 215, 197, 217, 216, 140, 150, 147, 197, 154, 150, 215, 210, 216, 255, 210, 140, 150, 147, 197, 154, 150, 198, 217, 197, 255, 210, 140, 150, 147, 197}), Integer.valueOf(code), Integer.valueOf(subCode), value, key);
        if (subCode == 2) {
            sendUrl(key, code);
        } else if (adInfo != null) {
            reportEventWithValue(adInfo.getSummary(), value, code, subCode);
        }
        // Shares the reported set and buildKey with doReport, so while dedup is on a key sent by
        // either path blocks the other.
        reported.add(buildKey(key, iBidding));
    }

    private static boolean isEnabled() {
        // Reads an int plugin setting that defaults to 0; only the value 1 turns dedup on.
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{32959, 204, 212, 220, 221, 200, 208, 211, 211, 203}), 0) == 1;
    }

    private static boolean isReported(String key, IBidding iBidding) {
        // Looks up the composite key from buildKey and logs the key together with the result
        // before returning it.
        String buildKey = buildKey(key, iBidding);
        boolean contains = reported.contains(buildKey);
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{4482, 235, 241, 213, 235, 236, 204, 237, 246, 235, 225, 231, 208, 231, 242, 237, 240, 246, 231, 230, 203, 236, 213, 237, 240, 233, 214, 234, 240, 231, 227, 230, 174, 162, 233, 231, 251, 184}));
        sb.append(buildKey);
        sb.append(decrypt_string.decrypt(new int[]{
                10781, 49, 61, 126, 114, 115, 105, 124, 116, 115, 110, 39, 61
        }));
        sb.append(contains);
        Logger.log(TAG, sb.toString());
        return contains;
    }

    public static void clearReported(final String key, final IBidding iBidding) {
        // Removal is posted to the handler thread rather than done at once, so it takes effect
        // only after reports already queued for the same key have run.
        HandlerHolder.handler.post(new Runnable() {
            public void run() {
                String buildKey = buildKey(key, iBidding);
                StringBuilder sb = new StringBuilder();
                sb.append(decrypt_string.decrypt(new int[]{14380, 94, 73, 95, 73, 88, 123, 69, 66, 98, 67, 88, 69, 79, 73, 126, 73, 92, 67, 94, 88, 127, 88, 77, 88, 89, 95, 22, 12}));
                sb.append(buildKey);
                Logger.log(TAG, sb.toString());
                reported.remove(buildKey);
            }
        });
    }
}
