/*
 * Builds telemetry events and hands them to the event reporter returned by
 * NetworkManager.getEventReporter(), through a lazily created singleton. Each public method wraps
 * its inputs in a ReportCallable whose createReport builds a BaseReportInfo with a tag, and
 * usually a JSON string as its extra. Some values are captured when the method is called, such as
 * timestamps in reportWithTimestamp or the JSON in reportPreload. Others are read only when the
 * reporter invokes createReport, such as SdkSettings flags and AdSdkManager.getStatus(). Two
 * helpers, shouldReport and checkAndStore, keep state in the SharedPrefs from
 * AdTimeStats.getPrefs(), so that some events are sent only when a stored value changes.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.CallbackInfo;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.ExtraInfoReport;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.core.session.GeoInfo;
import com.bytedance.sdk.openadsdk.core.session.SessionInfo;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.common.decrypt_string;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

// 事件上报类，用于处理各类事件的上报操作
public class EventReporter2 {
    /**
     * Volatile so that a thread reading a non-null reference in getInstance's unlocked check also
     * sees the fully constructed object.
     */
    private static volatile EventReporter2 instance;

    // 私有构造函数，确保单例模式
    private EventReporter2() {}

    // 单例模式获取实例
    public static EventReporter2 getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (EventReporter2.class) {
                if (instance == null) {
                    instance = new EventReporter2();
                }
            }
        }
        return instance;
    }

    // 基础事件上报方法（无默认字段）
    public void submit(ReportCallable callable, String tag) {
        report(callable, tag);
    }

    /**
     * Same as submit(callable, tag) with a null tag; both end in report, so the reporter gets the
     * callable unchanged with true as its third argument.
     */
    public void submit(ReportCallable callable) {
        report(callable, null);
    }

    /**
     * Common exit for submit, reportMarketIntercept, reportBool, reportErrorDetail, reportAdInfo,
     * reportDeviceJson and reportTagged. The callable is passed through as given and the third
     * argument is always true.
     */
    public void report(ReportCallable callable, String tag) {
        NetworkManager.getEventReporter().submit(callable, tag, true);
    }

    /**
     * The app market's hold on a download: whether the download was to wait in the queue before
     * the market was asked and after, with the ad's tag and log extra.
     */
    public void reportMarketIntercept(final boolean before, final boolean after, final String label,
                                      final String tag, final String logExtra) {
        // The two booleans become 1 or 0 so the extra holds numbers. putOpt leaves out label and
        // log_extra when they are null. The report type and the submit tag are the same fixed
        // literal, and the caller's tag goes into the report's tag field.
        report(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                json.put("before", before ? 1 : 0);
                json.put("after", after ? 1 : 0);
                json.putOpt("label", label);
                json.putOpt("log_extra", logExtra);
                return BaseReportInfo.create().setType("market_intercept").setTag(tag).setExtra(json.toString());
            }
        }, "market_intercept");
    }

    // 直接上报JSON数据（裸数据）
    public void reportJson(final JSONObject json) {
        // A null object sends nothing; any other object is sent with its full string form as the
        // extra, unchanged.
        if (json == null) {
            return;
        }
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                // Tag string comes from decrypt_string.decrypt over the int array. No field of the
                // caller's JSON is read or changed.
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{28475, 73, 94, 85, 95, 94, 73, 100, 89, 90, 88, 80, 78, 75}))
                        .setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{32258, 112, 103, 108, 102, 103, 112, 93, 96, 99, 97, 105, 119, 114}), true);
    }

    // 上报SDK操作结果
    public static void reportResult(final Result result, final JSONObject json) {
        // With a null Result nothing is reported. Otherwise the result's fields and its ValueSet
        // slots 10, 5, 3 and 4 are collected and forwarded to reportBidInfo.
        if (result != null) {
            final ValueSet values = result.values();
            final boolean success = result.isSuccess();
            final int code = result.code();
            final String msg = result.message();

            // One-element array holding the bid duration. It stays -1 unless the ValueSet carries
            // a JSON object in slot 10. In that case it becomes the current millisecond clock
            // minus the start value read from that object, with optLong falling back to 0 when the
            // key is absent.
            final long[] duration = {-1};
            JSONObject reqJson = new JSONObject();
            // Success flag, code and message go into reqJson, which reportBidInfo nests as a
            // string. A JSONException here is only printed, so reqJson may hold just the fields
            // written before the failure.
            try {
                reqJson.put(decrypt_string.decrypt(new int[]{7729, 66, 68, 82, 82, 84, 66, 66}), success);
                reqJson.put(decrypt_string.decrypt(new int[]{9024, 35, 47, 36, 37}), code);
                reqJson.put(decrypt_string.decrypt(new int[]{47442, 63, 55, 33, 33, 51, 53, 55}), msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject scene = null, bidResult = null;
            String bidId = null;
            // A null ValueSet leaves bidId, scene and bidResult null, and reportBidInfo then
            // leaves out the matching fields.
            if (values != null) {
                JSONObject bidStatisticsJson = values.objectValue(10, JSONObject.class);
                bidId = values.stringValue(5);
                if (bidStatisticsJson != null) {
                    long biddingStartTime = bidStatisticsJson.optLong(decrypt_string.decrypt(new int[]{46001, 195, 196, 223, 238, 193, 208, 210, 218, 208, 214, 212, 238, 194, 197, 208, 195, 197}), 0);
                    long time = System.currentTimeMillis();
                    duration[0] = time - biddingStartTime;
                }
                scene = values.objectValue(3, JSONObject.class);
                bidResult = values.objectValue(4, JSONObject.class);
            }
            // Default source string from decrypt_string.decrypt. When json is non-null it is
            // replaced by optString, which returns an empty string if the key is missing, so any
            // non-null json overrides the default.
            String source = decrypt_string.decrypt(new int[]{21320});
            if (json != null) {
                source = json.optString(decrypt_string.decrypt(new int[]{4627, 113, 102, 96, 122, 125, 118, 96, 96, 76, 103, 106, 99, 118}));
            }
            final String finalBidId = bidId;
            final JSONObject finalScene = scene;
            final JSONObject finalBidResult = bidResult;
            // Static method, so it reaches the singleton for reportBidInfo. The scene object
            // becomes the bidRequest argument and the bid result becomes bidContext.
            getInstance().reportBidInfo(finalBidId, source, success, duration[0], finalScene, finalBidResult, reqJson);
        }
    }

    // 上报耗时（起止时间差在有效范围内才上报）
    public void reportDuration(final long start, final long end, final int type) {
        // Reported only when end - start is greater than 0 and below 30000000. With start 1000 and
        // end 1500 the duration is 500 and is sent; equal or reversed times, or a gap of 30000000
        // or more, send nothing.
        final long duration = end - start;
        if (duration > 0 && duration < 30000000L) {
            NetworkManager.getEventReporter().submit(new ReportCallable() {
                @Override
                public JsonSerializable createReport() throws Exception {
                    // start, end and type go into the extra. A failure while filling it is
                    // swallowed, so the report is still sent with whatever fields made it in.
                    JSONObject json = new JSONObject();
                    try {
                        json.put(decrypt_string.decrypt(new int[]{12916, 7, 0, 21, 6, 0, 0, 29, 25, 17}), start);
                        json.put(decrypt_string.decrypt(new int[]{62347, 238, 229, 239, 255, 226, 230, 238}), end);
                        json.put(decrypt_string.decrypt(new int[]{35277, 190, 185, 172, 191, 185, 146, 185, 180, 189, 168}), type);
                    } catch (Throwable ignored) {
                    }
                    // The value field is a string made by appending a decrypted suffix to the
                    // duration number, not the bare number.
                    return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{64707, 164, 166, 173, 166, 177, 162, 175, 156, 175, 162, 161, 166, 175}))
                            .setValue(duration + decrypt_string.decrypt(new int[]{36929}))
                            .setExtra(json.toString());
                }
            }, decrypt_string.decrypt(new int[]{16344, 191, 189, 182, 189, 170, 185, 180, 135, 180, 185, 186, 189, 180}), true);
        }
    }

    /** Reports why a cached ad was not used: 1 no data, 2 an ad without id, 3 no ad, 4 expired, 5 not ready, 1000 an error. */
    public void reportCode(final int code) {
        // The code becomes the report status unchanged. CACHE_READ_TAG serves both as the report
        // tag and as the submit tag.
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                return BaseReportInfo.create().setTag(CACHE_READ_TAG).setStatus(code);
            }
        }, CACHE_READ_TAG, true);
    }

    /**
     * Shared tag for reportCode. It is a static constant, so it is already set before any callable
     * reads it.
     */
    private static final String CACHE_READ_TAG = "cache_ad_read";

    /**
     * Reports that the app bound a feed ad's views: the template type it shows the ad with, and
     * whether it gave creative views (flag 1) or only click views (flag 0).
     */
    public void reportViewsRegistered(final int templateType, final AdModel adModel, final boolean hasCreativeViews) {
        // A null ad model sends nothing, because createReport would otherwise dereference it for
        // the ad id.
        if (adModel == null) {
            return;
        }
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                // The template type goes into the page-index field and the creative-views choice
                // into the flag as 1 or 0, so the event needs no extra JSON.
                return BaseReportInfo.create().setTag(REGISTER_VIEWS_TAG).setAdId(adModel.getAdId())
                        .setPageIndex(templateType).setFlag(hasCreativeViews ? 1 : 0);
            }
        }, REGISTER_VIEWS_TAG, true);
    }

    private static final String REGISTER_VIEWS_TAG = "register_views";

    // 事件上报方法（带时间戳）
    private void reportWithTimestamp(ReportCallable callable, final String tag, boolean b) {
        // Timestamp in whole seconds taken at call time, not when createReport runs. For example,
        // 12345 ms becomes 12. The boolean parameter is not read.
        final long timestamp = System.currentTimeMillis() / 1000;
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                // The wrapped callable must return a BaseReportInfo or the cast throws inside
                // createReport. Whatever tag or timestamp the wrapped report set is overwritten by
                // this method's values.
                BaseReportInfo info = (BaseReportInfo) callable.createReport();
                info.setTag(tag);
                info.setTimestamp(timestamp);
                return info;
            }
        }, tag, true);
    }

    // 任务事件上报方法
    private void reportTask(ReportCallable callable, String tag) {
        // Thin forwarder used by reportBasic, reportExtended, reportFull, reportLight and
        // reportDetailed.
        reportWithTimestamp(callable, tag, true);
    }

    // 事件上报方法（带时间戳）
    private void reportTimedTask(ReportCallable callable, final String tag) {
        // Behaves the same as reportWithTimestamp: the seconds timestamp is fixed now, then it and
        // the tag overwrite the wrapped report's values. Used by reportCompact and reportMinimal.
        final long timestamp = System.currentTimeMillis() / 1000;
        final ReportCallable callable1 = callable;
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                BaseReportInfo info = (BaseReportInfo) callable1.createReport();
                info.setTag(tag);
                info.setTimestamp(timestamp);
                return info;
            }
        }, tag, true);
    }

    /**
     * Each of the seven methods from here to reportDetailed only supplies its own fixed tag from
     * decrypt_string.decrypt. Whether it goes through reportTask or reportTimedTask, the resulting
     * event has the same shape: the caller's report with that tag and a call-time timestamp.
     */
    public void reportBasic(ReportCallable callable) {
        reportTask(callable, decrypt_string.decrypt(new int[]{19345, 254, 228, 229, 244, 227, 206, 242, 240, 253, 253}));
    }

    public void reportExtended(ReportCallable callable) {
        reportTask(callable, decrypt_string.decrypt(new int[]{49116, 179, 169, 168, 185, 174, 131, 191, 189, 176, 176, 131, 175, 185, 178, 184}));
    }

    public void reportFull(ReportCallable callable) {
        reportTask(callable, decrypt_string.decrypt(new int[]{63631, 224, 250, 251, 234, 253, 208, 236, 238, 227, 227, 208, 225, 224, 208, 253, 252, 255}));
    }

    public void reportLight(ReportCallable callable) {
        reportTask(callable, decrypt_string.decrypt(new int[]{48208, 60, 63, 49, 52, 15, 36, 57, 61, 53, 63, 37, 36}));
    }

    public void reportCompact(ReportCallable callable) {
        reportTimedTask(callable, decrypt_string.decrypt(new int[]{29081, 252, 225, 233, 235, 252, 234, 234, 198, 248, 253, 198, 235, 252, 247, 253, 252, 235}));
    }

    public void reportMinimal(ReportCallable callable) {
        reportTimedTask(callable, decrypt_string.decrypt(new int[]{42802, 65, 90, 93, 69, 109, 80, 83, 81, 89, 71, 66, 109, 87, 92, 86, 81, 83, 64, 86}));
    }

    public void reportDetailed(ReportCallable callable) {
        reportTask(callable, decrypt_string.decrypt(new int[]{29629, 206, 205, 209, 220, 206, 213, 226, 222, 207, 216, 220, 201, 212, 203, 216, 226, 222, 213, 216, 222, 214}));
    }

    // 已记录过相同类型时不再上报，否则记录类型（低位为类型，第二位为已记录标志）
    private boolean shouldReport(String key, int type) {
        // Per-key state in SharedPrefs. Bit 1 (value 2) marks that a type was recorded, and bit 0
        // holds the recorded type.
        SharedPrefs prefs = AdTimeStats.getPrefs();
        int stored = prefs.getInt(key, 0);
        boolean changed = false;
        // Reports when nothing was recorded yet or the type differs from the stored one. For
        // example: stored 0 with type 1 reports and stores 3; stored 3 with type 1 is skipped;
        // stored 3 with type 0 reports and stores 2.
        if ((stored & 2) == 0 || (type != (stored & 1))) {
            changed = true;
        }
        if (changed) {
            // Storing type + 2 keeps the encoding intact only for types 0 and 1, which is what
            // reportAdType passes.
            prefs.putInt(key, type + 2);
        }
        return changed;
    }

    public void reportAdType(final int adFrom, final AdModel ad, final boolean isAdReuse) {
        // The ad's subtype, as a string, is both the prefs key and the ad type field. Each subtype
        // is therefore tracked on its own, and a repeat of the same reuse state for a subtype
        // sends nothing.
        String key = String.valueOf(AdUtils2.getAdSubType(ad));
        if (!shouldReport(key, isAdReuse ? 1 : 0)) {
            return;
        }

        NetworkManager.getEventReporter().submit(
                new ReportCallable() {
                    @Override
                    public JsonSerializable createReport() throws Exception {
                        // adFrom goes into the flag field. The reuse flag chooses between two
                        // decrypted tags here and, separately, between two submit tags below.
                        BaseReportInfo info = BaseReportInfo.create().setFlag(adFrom).setAdType(key);
                        if (isAdReuse) {
                            info.setTag(decrypt_string.decrypt(new int[]{53281, 83, 68, 70, 126, 66, 83, 68, 64, 85, 72, 87, 68}));
                        } else {
                            info.setTag(decrypt_string.decrypt(new int[]{34854, 72, 73, 121, 84, 67, 65, 121, 69, 84, 67, 71, 82, 79, 80, 67}));
                        }
                        return info;
                    }
                },
                isAdReuse ? decrypt_string.decrypt(new int[]{37639, 117, 98, 96, 88, 100, 117, 98, 102, 115, 110, 113, 98}) : decrypt_string.decrypt(new int[]{62490, 116, 117, 69, 104, 127, 125, 69, 121, 104, 127, 123, 110, 115, 108, 127}),
                true
        );
    }

    // 事件上报方法（直接传入信息）
    public void reportInfo(final BaseReportInfo info) {
        // A null info sends nothing; isNull is only a null comparison.
        if (!isNull(info)) {
            final String tag = decrypt_string.decrypt(new int[]{57397, 89, 90, 84, 81, 106, 92, 86, 90, 91, 106, 80, 71, 71, 90, 71});
            // The fixed tag is written into the caller's own object before submission, and
            // createReport returns that same instance rather than a copy.
            info.setTag(tag);
            NetworkManager.getEventReporter().submit(new ReportCallable() {
                @Override
                public JsonSerializable createReport() throws Exception {
                    return info;
                }
            }, tag, true);
        }
    }

    public void logAsync(final String key, final String value) {
        // Runs sendLog on TaskExecutor inside a named AsyncTask2, so the JSON parsing and device
        // lookups happen off the calling thread.
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{59036, 236, 240, 233, 251, 245, 242, 195, 238, 249, 236, 243, 238, 232})) {
            @Override
            public void run() {
                EventReporter2.sendLog(key, value);
            }
        });
    }

    // 底层日志发送方法（支持异常处理）
    private static void sendLog(String key, String value) {
        // Key under which a status number may arrive in the value JSON; when it is absent, a
        // second key is read instead further down.
        String rs_key = decrypt_string.decrypt(new int[]{17278, 13, 10, 31, 10, 11, 13, 33, 29, 17, 26, 27});
        try {
            // A non-empty key gets a decrypted prefix unless it already starts with a certain
            // decrypted string or equals another. The resulting key is both the report tag and the
            // submit tag.
            if (!TextUtils.isEmpty(key) && !key.startsWith(decrypt_string.decrypt(new int[]{21543, 93, 66, 82, 84})) && !TextUtils.equals(decrypt_string.decrypt(new int[]{12783, 159, 131, 154, 136, 134, 129, 176, 131, 128, 142, 139, 176, 137, 142, 134, 131, 138, 139}), key)) {
                key = decrypt_string.decrypt(new int[]{41742, 116, 107, 123, 125, 81}) + key;
            }
            JSONObject timeJson = null;
            if (!TextUtils.isEmpty(value)) {
                // The value must be a JSON object string. A parse failure throws into the outer
                // catch, which drops the whole log silently.
                timeJson = new JSONObject(value);
            }
            if (timeJson != null) {
                // Fields are added only to a parsed, caller-supplied object: a fixed marker, the
                // device SDK level and the ABI list. An empty value skips them.
                timeJson.put(decrypt_string.decrypt(new int[]{46022, 165, 179, 180, 180, 163, 168, 178, 153, 176, 163, 180, 181, 175, 169, 168}), decrypt_string.decrypt(new int[]{65130, 92, 68, 94, 68, 92, 68, 92}));
                timeJson.put(decrypt_string.decrypt(new int[]{6788, 235, 247, 219, 229, 244, 237}), Build.VERSION.SDK_INT);
                final String[] abis;
                // Build.SUPPORTED_ABIS exists from API 21. Older devices use the CPU_ABI and
                // CPU_ABI2 pair instead, and Arrays.toString renders either as one string.
                if (Build.VERSION.SDK_INT >= 21) {
                    abis = Build.SUPPORTED_ABIS;
                } else {
                    abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
                }
                timeJson.put(decrypt_string.decrypt(new int[]{7948, 127, 121, 124, 124, 99, 126, 120, 83, 109, 110, 101}), Arrays.toString(abis));
            }
            // With an empty value the event still goes out, with an empty JSON object as its extra
            // and status 0.
            if (timeJson == null) {
                timeJson = new JSONObject();
            }
            int type = 0;
            // Status comes from rs_key when the object has it, otherwise from the second key.
            // optInt yields 0 when neither holds a number.
            if (timeJson.has(rs_key)) {
                type = timeJson.optInt(rs_key);
            } else {
                type = timeJson.optInt(decrypt_string.decrypt(new int[]{28739, 32, 44, 39, 38}));
            }
            String tag = null, label = null;
            // optString gives the detail and value fields, with an empty string when a key is
            // missing.
            tag = timeJson.optString(decrypt_string.decrypt(new int[]{51958, 155, 147, 133, 133, 151, 145, 147}));

            label = timeJson.optString(decrypt_string.decrypt(new int[]{42874, 30, 15, 8, 27, 14, 19, 21, 20}));
            // The extra is fixed as a string here, so the report carries the object as it stood at
            // this point.
            final String time = timeJson.toString();
            final String tag1 = tag;
            final int finalType = type;
            final String finalValue = label;
            final String finalKey = key;
            NetworkManager.getEventReporter().submit(new ReportCallable() {
                @Override
                public JsonSerializable createReport() throws Exception {
                    BaseReportInfo info = null;
                    // For one particular key the report also gets a flag from checkAndStore. The
                    // flag is 1 when the fixed decrypted code was not the last stored entry (and
                    // it is then appended), and 0 afterwards.
                    if (decrypt_string.decrypt(new int[]{42098, 8, 23, 7, 1, 45, 30, 29, 19, 22, 45, 20, 27, 28, 27, 1, 26}).equals(finalKey)) {
                        info = BaseReportInfo.create().setTag(finalKey).setExtra(time).setStatus(finalType).setDetail(tag1).setValue(finalValue).setFlag(checkAndStore(decrypt_string.decrypt(new int[]{62124, 154, 130, 152, 130, 154, 130, 154})) ? 1 : 0);
                    } else {
                        // Every other key gets the same fields without a flag.
                        info = BaseReportInfo.create().setTag(finalKey).setExtra(time).setStatus(finalType).setValue(finalValue).setDetail(tag1);
                    }
                    return info;
                }
            }, key, true);
        } catch (Throwable e) {
        }
    }

    /**
     * Keeps a separator-joined list of codes in SharedPrefs and returns true the first time a code
     * is seen as the latest entry.
     */
    public static boolean checkAndStore(String versionCode) {
        boolean shouldUpload = false;
        SharedPrefs prefs = AdTimeStats.getPrefs();
        String key = decrypt_string.decrypt(new int[]{24711, 247, 235, 242, 224, 238, 233, 216, 225, 238, 245, 244, 243, 216, 235, 232, 230, 227});
        String storedVersions = prefs.getString(key, decrypt_string.decrypt(new int[]{18682}));
        // Only the end of the stored string is compared. If the store ends in "A" and "A" is
        // passed, false is returned and nothing is written.
        if (!TextUtils.isEmpty(storedVersions) && storedVersions.endsWith(versionCode)) {
            // 已经记录过，则不需要上报
            shouldUpload = false;
        } else {
            // 未记录过，追加记录后需要上报
            shouldUpload = true;
            // Otherwise the code is appended after a decrypted separator, or stored alone when the
            // list is empty. So "A" followed by "B" becomes "A", separator, "B". A code that
            // appears earlier but is not last is appended again.
            storedVersions = !TextUtils.isEmpty(storedVersions)
                    ? storedVersions + decrypt_string.decrypt(new int[]{16335, 226}) + versionCode : versionCode;
            prefs.putString(key, storedVersions);
        }

        return shouldUpload;
    }

    // 事件上报方法（多整型参数）
    public void reportInts(final String tag, final int a, final int b, final int c) {
        // The three integers and the caller's tag all go into the extra JSON. The report tag and
        // submit tag are fixed, so the caller's tag is data, not the routing tag.
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                final JSONObject json = new JSONObject();
                try {
                    json.put(decrypt_string.decrypt(new int[]{64958, 219, 208, 223, 220, 210, 219, 225, 206, 200}), a);
                    json.put(decrypt_string.decrypt(new int[]{4101, 103, 106, 106, 118, 113, 90, 108, 107, 108, 113}), b);
                    json.put(decrypt_string.decrypt(new int[]{60173, 126, 121, 104, 125}), c);
                    json.put(decrypt_string.decrypt(new int[]{59997, 59, 47, 50, 48}), tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{41196, 156, 154, 179, 129, 131, 130, 133, 152, 131, 158})).setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{8111, 223, 217, 240, 194, 192, 193, 198, 219, 192, 221}), true);
    }

    // 事件上报方法（带详细信息）
    public void reportPreload(final String key, final int a, final int version, final String url, final int code, final String message, final long duration) {
        // The JSON is built at call time and captured. Any failure while filling it is swallowed
        // and leaves a partial object.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{33847, 84, 88, 83, 82}), code);
            jsonObject.put(decrypt_string.decrypt(new int[]{18849, 204, 196, 210, 210, 192, 198, 196}), message);
            jsonObject.put(decrypt_string.decrypt(new int[]{38616, 174, 189, 170, 171, 177, 183, 182}), version);
            jsonObject.put(decrypt_string.decrypt(new int[]{48179, 80, 70, 65, 65, 86, 93, 71, 108, 69, 86, 65, 64, 90, 92, 93}), a);
            jsonObject.put(decrypt_string.decrypt(new int[]{22442, 218, 203, 201, 193, 203, 205, 207, 245, 196, 203, 199, 207}), key);
            jsonObject.put(decrypt_string.decrypt(new int[]{7970, 87, 80, 78}), url);
            jsonObject.put(decrypt_string.decrypt(new int[]{50482, 86, 71, 64, 83, 70, 91, 93, 92}), duration);
        } catch (Throwable ignored) {
        }
        // Code becomes the status and message the detail. The extra repeats them along with
        // version, a, key, url and duration.
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                // The value field carries the duration as a string, made by concatenating it with
                // a fixed suffix.
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{34599, 87, 75, 82, 64, 78, 73, 120, 67, 72, 80, 73, 75, 72, 70, 67})).setStatus(code).setDetail(message).setValue(duration + decrypt_string.decrypt(new int[]{53709})).setExtra(jsonObject.toString());
            }
        }, decrypt_string.decrypt(new int[]{14986, 250, 230, 255, 237, 227, 228, 213, 238, 229, 253, 228, 230, 229, 235, 238}), true);
    }

    // 事件上报方法（带标签和对象）
    public void reportObjects(final Object obj1, final Object obj2, final String str, final String str2, final String filePath) {
        // obj1 and obj2 appear in the extra only when they are Boolean; any other type, including
        // null, is left out. The three strings are always written.
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                try {
                    if (obj1 instanceof Boolean) {
                        json.put(decrypt_string.decrypt(new int[]{24270, 167, 189, 145, 172, 187, 186, 186, 161, 160}), obj1);
                    }
                    if (obj2 instanceof Boolean) {
                        json.put(decrypt_string.decrypt(new int[]{36488, 235, 231, 230, 254, 237, 250, 252, 215, 250, 237, 251, 253, 228, 252}), obj2);
                    }
                    json.put(decrypt_string.decrypt(new int[]{48534, 243, 228, 228, 249, 228, 201, 251, 229, 241}), str);
                    json.put(decrypt_string.decrypt(new int[]{22093, 63, 40, 60, 18, 36, 41}), str2);
                    json.put(decrypt_string.decrypt(new int[]{59709, 92, 89, 98, 84, 89}), filePath);
                } catch (Throwable ignored) {
                }
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{14564, 139, 134, 137, 187, 150, 129, 151, 145, 136, 144})).setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{54691, 204, 193, 206, 252, 209, 198, 208, 214, 207, 215}), true);
    }

    // 事件上报方法（简单取值和字符串）
    public void reportSimple(final String value, final String content) {
        // value goes into the report's value field and content into the extra under a single key.
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                try {
                    json.put(decrypt_string.decrypt(new int[]{44248, 187, 180, 183, 171, 189, 135, 172, 177, 181, 189, 135, 233}), content);
                } catch (Throwable ignored) {
                }
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{50600, 219, 204, 195, 247, 218, 205, 220, 205, 198, 220, 193, 199, 198}))
                        .setValue(value)
                        .setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{1742, 189, 170, 165, 145, 188, 171, 186, 171, 160, 186, 167, 161, 160}), true);
    }

    // 事件上报方法（带时间戳）
    public void reportTimestamp(final ReportCallable callable) {
        // A null callable sends nothing. Otherwise its report must be a BaseReportInfo, or the
        // cast throws inside createReport.
        if (callable == null) {
            return;
        }
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                // Unlike reportWithTimestamp, the seconds timestamp here is taken when
                // createReport runs, not when this method is called.
                return ((BaseReportInfo) callable.createReport()).setTag(decrypt_string.decrypt(new int[]{40490, 75, 90, 90, 117, 79, 68, 92}))
                        .setTimestamp(System.currentTimeMillis() / 1000);
            }
        }, decrypt_string.decrypt(new int[]{7067, 250, 235, 235, 196, 254, 245, 237}), true);
    }

    // 事件上报方法（功能开关启用时附带标识和模式）
    public void reportFeatureState(final String feature, final String id, final String mode, final boolean immediate) {
        // The immediate flag both adds a field to the extra and becomes the submit call's third
        // argument. Elsewhere in the class that argument is fixed.
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                BaseReportInfo info = BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{60169, 110, 108, 125, 86, 107, 96, 109, 109, 96, 103, 110, 86, 125, 102, 98, 108, 103}));
                // The feature switch is read from SdkSettings when the report is built. While it
                // is off, the id and mode fields are never added.
                boolean enabled = SdkSettings.getInstance().isEnabled(feature);
                JSONObject json = new JSONObject();
                if (enabled) {
                    if (!TextUtils.isEmpty(id)) {
                        json.put(decrypt_string.decrypt(new int[]{62476, 111, 109, 111, 100, 105, 83, 126, 105, 125, 83, 101, 104}), id);
                    }
                    // Mode is matched against two one-character decrypted strings, giving 0 or 1.
                    // Any other mode, null included, adds no mode field.
                    boolean isFirstMode = TextUtils.equals(mode, decrypt_string.decrypt(new int[]{21288, 24}));
                    String modeKey = decrypt_string.decrypt(new int[]{38000, 30, 31, 47, 19, 17, 19, 24, 21, 47, 2, 21, 17, 3, 31, 30});
                    if (isFirstMode) {
                        json.put(modeKey, 0);
                    } else if (TextUtils.equals(mode, decrypt_string.decrypt(new int[]{20620, 189}))) {
                        json.put(modeKey, 1);
                    }
                }
                // The extra is always set, even when neither branch adds anything, in which case
                // it is an empty JSON object.
                if (immediate) {
                    json.put(decrypt_string.decrypt(new int[]{19860, 251, 228, 224, 203, 231, 245, 249, 228, 248, 241}), 1);
                }
                info.setExtra(json.toString());
                return info;
            }
        }, decrypt_string.decrypt(new int[]{4360, 111, 109, 124, 87, 106, 97, 108, 108, 97, 102, 111, 87, 124, 103, 99, 109, 102}), immediate);
    }

    // 事件上报方法（整型参数）
    public void reportFlag(final int flag) {
        // The integer is carried only as the report status, with a fixed tag and no extra.
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{14088, 111, 109, 124, 87, 105, 108, 87, 107, 105, 107, 96, 109, 87, 110, 105, 97, 100, 109, 108}))
                        .setStatus(flag);
            }
        }, decrypt_string.decrypt(new int[]{27832, 223, 221, 204, 231, 217, 220, 231, 219, 217, 219, 208, 221, 231, 222, 217, 209, 212, 221, 220}), true);
    }

    // 事件上报方法（布尔标志和字符串数组）
    public void reportFlags(final boolean flag1, final String[] flag2) {
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                try {
                    json.put(decrypt_string.decrypt(new int[]{6290, 251, 244, 205, 225, 246}), flag1 ? 1 : 0);
                    // The string list is written only for a non-null, non-empty array. The boolean
                    // is always written as 1 or 0.
                    if (flag2 != null && flag2.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (String item : flag2) {
                            if (!TextUtils.isEmpty(item)) {
                                // Empty or null items are skipped and a separator follows every
                                // kept item, so ["a", "", "b"] gives "a", separator, "b",
                                // separator.
                                sb.append(item).append(decrypt_string.decrypt(new int[]{32250, 214}));
                            }
                        }
                        json.put(decrypt_string.decrypt(new int[]{236, 156, 137, 158, 129, 133, 159, 159, 133, 131, 130}), sb.toString());
                    }
                } catch (Throwable ignored) {
                }
                // Seconds timestamp taken when the report is built.
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{31971, 135, 140, 148, 141, 143, 140, 130, 135, 188, 147, 134, 145, 142, 138, 144, 144, 138, 140, 141}))
                        .setTimestamp(System.currentTimeMillis() / 1000)
                        .setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{37028, 192, 203, 211, 202, 200, 203, 197, 192, 251, 212, 193, 214, 201, 205, 215, 215, 205, 203, 202}), true);
    }

    // 事件上报方法（带布尔标志）
    public void reportBool(final boolean flag) {
        // The boolean is written as a JSON boolean, not 1 or 0, and routed through report.
        report(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{62531, 48, 54, 32, 32, 38, 48, 48}), flag);
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{56137, 37, 32, 63, 44, 22, 32, 39, 32, 61, 22, 58, 60, 42, 42, 44, 58, 58})).setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{53808, 92, 89, 70, 85, 111, 89, 94, 89, 68, 111, 67, 69, 83, 83, 85, 67, 67}));
    }

    /**
     * One stay of the app: when it came to the foreground and how long it was in the background
     * before, in seconds, and 1 when the stay was a long one.
     */
    public void reportSession(final long startTimeSec, final long backgroundTimeSec, final int foregroundLong) {
        // The three values are written under plain keys. The tag and submit tag arrays are
        // identical to those of the other reportSession overload, so both events share one tag.
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                json.put("start_time", startTimeSec);
                json.put("background_time", backgroundTimeSec);
                json.put("foreground_long", foregroundLong);
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{27483, 43, 50, 47, 58, 34, 58, 4, 50, 53, 50, 47})).setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{12855, 71, 94, 67, 86, 78, 86, 104, 94, 89, 94, 67}), true);
    }

    /**
     * Same tag as the three-value overload. Here the extra holds the timestamp, the SDK status
     * and, when present, session details.
     */
    public void reportSession(final long timestamp, final SessionInfo sessionInfo) {
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{27138, 102, 119, 112, 99, 118, 107, 109, 108}), timestamp);
                // AdSdkManager.getStatus() is read when the report is built, not when this method
                // is called.
                json.put(decrypt_string.decrypt(new int[]{13394, 55, 42, 38, 13, 34, 62, 39, 53, 59, 60, 13, 49, 61, 54, 55}), AdSdkManager.getStatus());
                // A null session leaves out the validity, geo string and geo type fields. A
                // session without geo info leaves out the two geo fields only.
                if (sessionInfo != null) {
                    json.put(decrypt_string.decrypt(new int[]{64759, 132, 130, 148, 148, 146, 132, 132}), sessionInfo.isValid() ? 1 : 0);
                    GeoInfo geo = sessionInfo.getGeoInfo();
                    if (geo != null) {
                        json.put(decrypt_string.decrypt(new int[]{37984, 13, 19, 7}), geo.toString());
                        json.put(decrypt_string.decrypt(new int[]{57944, 59, 55, 60, 61}), geo.getType());
                    }
                }
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{27483, 43, 50, 47, 58, 34, 58, 4, 50, 53, 50, 47})).setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{12855, 71, 94, 67, 86, 78, 86, 104, 94, 89, 94, 67}), true);
    }

    /**
     * Duration, bid id, source and result are always written, even when null. The three JSON
     * objects are nested as strings and skipped when null.
     */
    public void reportBidInfo(final String bidId, final String adFrom, final boolean result, final long duration, final JSONObject bidRequest, final JSONObject bidContext, final JSONObject reqJson) {
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{48062, 218, 203, 204, 223, 202, 215, 209, 208}), duration);
                json.put(decrypt_string.decrypt(new int[]{4272, 210, 197, 195, 217, 222, 213, 195, 195}), bidId);
                json.put(decrypt_string.decrypt(new int[]{38938, 120, 115, 96, 110, 99, 106, 127}), adFrom);
                json.put(decrypt_string.decrypt(new int[]{58845, 175, 184, 174, 168, 177, 169}), result);
                if (bidRequest != null) {
                    json.put(decrypt_string.decrypt(new int[]{50112, 176, 161, 163, 171, 161, 167, 165, 159, 169, 174, 166, 175}), bidRequest.toString());
                }
                if (bidContext != null) {
                    json.put(decrypt_string.decrypt(new int[]{16924, 121, 110, 110, 115, 110, 67, 117, 114, 122, 115}), bidContext.toString());
                }
                if (reqJson != null) {
                    json.put(decrypt_string.decrypt(new int[]{30493, 126, 114, 112, 112, 114, 115, 66, 116, 115, 123, 114}), reqJson.toString());
                }
                // SDK status is read when the report is built, so it reflects the state at that
                // moment.
                json.put(decrypt_string.decrypt(new int[]{24137, 44, 49, 61, 22, 57, 37, 60, 46, 32, 39, 22, 42, 38, 45, 44}), AdSdkManager.getStatus());
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{57618, 98, 123, 102, 115, 107, 115, 77, 96, 103, 124, 77, 102, 115, 97, 121}))
                        .setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{39643, 171, 178, 175, 186, 162, 186, 132, 169, 174, 181, 132, 175, 186, 168, 176}), true);
    }

    // 回调日志上报
    public void reportCallbackInfo(final int type, final CallbackInfo info) {
        // A null info sends nothing. Otherwise its JSON and duration are taken now, before
        // submission.
        if (info == null) {
            return;
        }
        // toJson(-1) is called once here. createReport later adds duration, a constant 1 and the
        // type to that same object, so it is mutated after capture.
        final JSONObject json = info.toJson(-1);
        final long duration = info.getDuration();

        NetworkManager.getEventReporter().submit(
                new ReportCallable() {
                    @Override
                    public JsonSerializable createReport() throws Exception {
                        BaseReportInfo r = BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{37151, 125, 118, 123, 64, 107, 112, 116, 122, 113, 64, 107, 118, 114, 122}));
                        // If any put fails, the extra is never set and the report goes out with
                        // only its tag.
                        try {
                            json.put(decrypt_string.decrypt(new int[]{63861, 1, 26, 1, 20, 25}), duration);
                            json.put(decrypt_string.decrypt(new int[]{45365, 90, 69, 65, 106, 70, 84, 88, 69, 89, 80}), 1);
                            json.put(decrypt_string.decrypt(new int[]{63897, 234, 245, 246, 237, 198, 237, 224, 233, 252}), type);
                            r.setExtra(json.toString());
                        } catch (Throwable ignored) {
                        }
                        return r;
                    }
                },
                decrypt_string.decrypt(new int[]{51576, 31, 29, 12, 39, 26, 17, 28, 28, 17, 22, 31, 39, 12, 23, 19, 29, 22}),
                true
        );
    }

    // 通用数字数据上报
    public void reportValue(int type, long value, String url) {
        // Passes a null preload, so the preload field is left out.
        reportValueDetailed(type, value, null, url);
    }

    // 通用数字数据上报
    public void reportValueDetailed(final int type, final long value, final Boolean preload, final String url) {
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                BaseReportInfo r = BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{60199, 66, 73, 68, 85, 94, 87, 83, 120, 83, 85, 70, 68, 76}));
                try {
                    JSONObject json = new JSONObject();
                    // Negative values are left out, so -1 marks "no value".
                    if (value >= 0) {
                        json.put(decrypt_string.decrypt(new int[]{46254, 205, 193, 221, 218, 241, 218, 199, 195, 203}), value);
                    }
                    if (preload != null) {
                        // A Boolean preload is written as 1 for true and 2 for false; null writes
                        // nothing.
                        json.put(decrypt_string.decrypt(new int[]{20645, 204, 203, 204, 209, 250, 214, 208, 198, 198}), preload ? 1 : 2);
                    }
                    // Constant field always set to 1. Type -1 and an empty URL are left out below.
                    json.put(decrypt_string.decrypt(new int[]{15120, 127, 96, 100, 79, 99, 113, 125, 96, 124, 117}), 1);
                    if (type != -1) {
                        json.put(decrypt_string.decrypt(new int[]{28944, 117, 102, 117, 126, 100, 79, 98, 117, 99}), type);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        json.put(decrypt_string.decrypt(new int[]{23030, 130, 143, 134, 147}), url);
                    }
                    r.setExtra(json.toString());
                } catch (Throwable ignored) {
                }
                return r;
            }
        }, decrypt_string.decrypt(new int[]{3007, 218, 209, 220, 205, 198, 207, 203, 224, 203, 205, 222, 220, 212}), true);
    }

    // 事件上报方法（带状态码）
    public void reportStatus(final int status) {
        // The status integer is the only payload besides the fixed tag.
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{58866, 154, 147, 129, 173, 130, 128, 151, 173, 128, 151, 131})).setStatus(status);
            }
        }, decrypt_string.decrypt(new int[]{45231, 199, 206, 220, 240, 223, 221, 202, 240, 221, 202, 222}), true);
    }

    // 事件上报方法（简单数字标志）
    public void reportToggle(final int value) {
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                // The extra holds 1 when value is 0 and 0 otherwise, so 0 gives 1 and 5 gives 0.
                // The raw value still goes into the status field.
                json.put(decrypt_string.decrypt(new int[]{53715, 181, 182, 167, 176, 187, 140, 178, 183, 190}), value == 0 ? 1 : 0);
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{61321, 239, 236, 253, 234, 225, 214, 232, 237, 228, 214, 250, 253, 232, 253, 252, 250})).setStatus(value).setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{51351, 241, 242, 227, 244, 255, 200, 246, 243, 250, 200, 228, 227, 246, 227, 226, 228}), true);
    }

    // 事件上报方法（带标签）
    public void reportWithTag(ReportCallable callable, String tag) {
        // Same path as report(callable, tag): the callable is passed unchanged with true.
        NetworkManager.getEventReporter().submit(callable, tag, true);
    }

    // 事件上报方法（带URL）
    public void reportUrl(final String url) {
        // Only null is rejected; an empty URL is still reported, with a seconds timestamp taken
        // when the report is built.
        if (url == null) {
            return;
        }
        NetworkManager.getEventReporter().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{4300, 169, 190, 190, 163, 190, 147, 173, 168, 147, 165, 162, 170, 163}))
                        .setTimestamp(System.currentTimeMillis() / 1000)
                        .setUrl(url);
            }
        }, decrypt_string.decrypt(new int[]{33778, 151, 128, 128, 157, 128, 173, 147, 150, 173, 155, 156, 148, 157}), true);
    }

    // 事件上报方法（带异常）
    public void reportError(final String tag, final Throwable throwable) {
        // Delegates with no extra JSON; putOpt then leaves that field out.
        reportErrorDetail(tag, null, throwable);
    }

    // 事件上报方法（带详细信息）
    public void reportErrorDetail(final String tag, final JSONObject json, final Throwable error) {
        report(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject jsonObject = new JSONObject();
                // putOpt skips null tag, JSON or error. The key used for the error is built from
                // the same int array as the report tag, so it is the same string.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{1693, 238, 254, 248, 243, 248}), tag);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{62660, 171, 166, 174, 161, 167, 176}), json);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{9688, 189, 160, 187, 189, 168, 172, 177, 183, 182}), error);
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{9688, 189, 160, 187, 189, 168, 172, 177, 183, 182})).setExtra(jsonObject.toString());
            }
        }, decrypt_string.decrypt(new int[]{57329, 148, 137, 146, 148, 129, 133, 152, 158, 159}));
    }

    public void reportAdInfo(AdModel ad, final String sugar, final JSONObject extra) {
        report(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                // sugar is both the report tag and the submit tag. A null ad leaves out the ad and
                // request ids, and a null extra leaves the extra unset.
                BaseReportInfo info = BaseReportInfo.create().setTag(sugar);
                if (ad != null) {
                    info.setAdId(ad.getAdId()).setRequestId(ad.getRequestId());
                }
                if (extra != null) {
                    info.setExtra(extra.toString());
                }
                return info;
            }
        }, sugar);
    }

    /**
     * Same as reportAdInfo with no extra JSON.
     */
    public void reportAdInfoSimple(AdModel ad, String sugar) {
        reportAdInfo(ad, sugar, null);
    }

    public void reportDeviceJson(final JSONObject json) {
        // A null object sends nothing; otherwise its string form is the extra under a fixed tag.
        if (json == null) {
            return;
        }

        report(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{22550, 84, 67, 88, 115, 98, 97, 121, 100, 125, 68, 119, 98, 127, 120, 113, 68, 115, 102, 121, 100, 98})).setExtra(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{18938, 184, 175, 180, 159, 142, 141, 149, 136, 145, 168, 155, 142, 147, 148, 157, 168, 159, 138, 149, 136, 142}));
    }

    // 上报SDK信息
    public static void reportSdkInfo(final String tag, final String extra) {
        // Static, and the third submit argument is false, whereas every other submit call in the
        // class passes true or, in reportFeatureState, its immediate flag.
        NetworkManager.getEventReporter().submit(
                new ReportCallable() {
                    @Override
                    public JsonSerializable createReport() throws Exception {
                        // Built as an ExtraInfoReport, not BaseReportInfo.create(), and no tag is
                        // set on it here.
                        final BaseReportInfo<ExtraInfoReport> info = new ExtraInfoReport();
                        JSONObject json = new JSONObject();
                        json.putOpt(decrypt_string.decrypt(new int[]{55911, 10, 2, 20, 20, 6, 0, 2}), tag);
                        // A fixed integer 4300 goes into the extra alongside the caller's tag and
                        // extra. putOpt leaves out either string when it is null.
                        json.put(decrypt_string.decrypt(new int[]{38101, 182, 186, 177, 176}), 4300);
                        json.putOpt(decrypt_string.decrypt(new int[]{25565, 173, 177, 168, 186, 180, 179, 130, 173, 188, 190, 182, 188, 186, 184, 130, 179, 188, 176, 184}), extra);
                        info.setExtra(json.toString());
                        return info;
                    }
                },
                decrypt_string.decrypt(new int[]{22540, 124, 96, 121, 107, 101, 98, 83, 96, 99, 109, 104, 83, 106, 109, 101, 96, 105, 104}),
                false
        );
    }

    // 上报广告配置信息
    public void reportSettings() {
        NetworkManager.getEventReporter().submit(
                new ReportCallable() {
                    @Override
                    public JsonSerializable createReport() throws Exception {
                        // Five SdkSettings flags are read when the report is built and each is
                        // written as 1 or 0.
                        SdkSettings settings = SdkSettings.getInstance();
                        boolean isNonViewCheckOpen = settings.isNonViewCheckOpen();
                        boolean isDirectDownload = settings.isDirectDownload();
                        boolean isPush = settings.isPush();
                        boolean isTaskControl = settings.isTaskControl();
                        boolean isFixSize = settings.isFixSize();
                        JSONObject reportJson = new JSONObject();
                        try {
                            reportJson.put(decrypt_string.decrypt(new int[]{9086, 31, 29, 29, 27, 13, 13, 33, 24, 23, 16, 27, 33, 18, 17, 29, 31, 10, 23, 17, 16}), isDirectDownload ? 1 : 0);
                            reportJson.put(decrypt_string.decrypt(new int[]{16179, 82, 67, 67, 95, 90, 64, 71}), isNonViewCheckOpen ? 1 : 0);
                            reportJson.put(decrypt_string.decrypt(new int[]{516, 97, 124, 112, 97, 118, 106, 101, 104, 91, 119, 112, 107, 118, 101, 99, 97}), isPush ? 1 : 0);
                            reportJson.put(decrypt_string.decrypt(new int[]{60881, 166, 184, 183, 184, 142, 162, 165, 176, 165, 180}), isTaskControl ? 1 : 0);
                            reportJson.put(decrypt_string.decrypt(new int[]{24127, 79, 87, 80, 81, 90, 96, 76, 75, 94, 75, 90}), isFixSize ? 1 : 0);
                        } catch (Throwable ignored) {
                        }
                        return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{5734, 21, 2, 13, 57, 22, 3, 20, 11, 15, 21, 21, 15, 9, 8}))
                            .setExtra(reportJson.toString());
                    }
                },
                decrypt_string.decrypt(new int[]{58933, 70, 81, 94, 106, 69, 80, 71, 88, 92, 70, 70, 92, 90, 91}),
                true
        );
    }

    /**
     * A null object sends nothing; otherwise it is sent as the extra under a fixed tag.
     */
    public void reportSettingsJson(final JSONObject json) {
        if (json == null) {
            return;
        }
        NetworkManager.getEventReporter().submit(
                new ReportCallable() {
                    @Override
                    public JsonSerializable createReport() throws Exception {
                        BaseReportInfo info = BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{33108, 58, 49, 32, 11, 37, 32, 45, 11, 55, 59, 57, 36, 53, 38, 49}));
                        info.setExtra(json.toString());
                        return info;
                    }
                },
                decrypt_string.decrypt(new int[]{25832, 134, 141, 156, 183, 153, 156, 145, 183, 139, 135, 133, 152, 137, 154, 141}),
                true
        );
    }

    /** The network quality level changed: the event holds the old and the new level. */
    public void sendLevelChange(final JSONObject event) {
        // Goes through reportTagged, so a null event sends nothing.
        reportTagged("network_level_change", event);
    }

    /** One probe of the network quality: latency and loss to a host. */
    public void sendProbeResult(final JSONObject result) {
        // Goes through reportTagged with its own literal tag; a null result sends nothing.
        reportTagged("network_probe", result);
    }

    /**
     * The literal tag serves as both the report tag and the submit tag, and the JSON's string form
     * becomes the extra.
     */
    private void reportTagged(final String tag, final JSONObject json) {
        if (json == null) {
            return;
        }
        report(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                return BaseReportInfo.create().setTag(tag).setExtra(json.toString());
            }
        }, tag);
    }

    public void reportActivity(Activity activity) {
        // The activity must be non-null, since getClass() on null throws at the call before
        // anything is submitted. Only the class name is captured.
        final String name = activity.getClass().getName();
        NetworkManager.getEventReporter().submit(
                new ReportCallable() {
                    @Override
                    public JsonSerializable createReport() throws Exception {
                        JSONObject json = new JSONObject();
                        json.put(decrypt_string.decrypt(new int[]{41968, 128, 145, 151, 149, 175, 158, 145, 157, 149}), name);
                        // DisplayUtils.putDeviceStatus adds device fields to the same object when
                        // the report is built, so they reflect that moment.
                        DisplayUtils.putDeviceStatus(json, decrypt_string.decrypt(new int[]{34693}));
                        String logInfo = json.toString();
                        // The same JSON string is logged through Logger2 with a decrypted prefix
                        // and then used as the report's extra.
                        String message = decrypt_string.decrypt(new int[]{41395, 215, 214, 223, 214, 212, 210, 199, 214, 236, 220, 221, 236, 208, 193, 214, 210, 199, 214, 137, 147}) + logInfo;
                        Logger2.log(decrypt_string.decrypt(new int[]{39752, 27, 60, 41, 60, 59, 4, 39, 47, 5, 41, 38, 41, 47, 45, 58}), message);
                        return BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{61046, 18, 19, 26, 19, 17, 23, 2, 19, 41, 25, 24, 41, 21, 4, 19, 23, 2, 19})).setExtra(logInfo);
                    }
                },
                decrypt_string.decrypt(new int[]{20696, 188, 189, 180, 189, 191, 185, 172, 189, 135, 183, 182, 135, 187, 170, 189, 185, 172, 189}),
                true
        );
    }

    /**
     * Same shape as reportConfigJson and reportStateJson: null sends nothing, and otherwise the
     * JSON string goes out under its own fixed tag.
     */
    public void reportExtraJson(final JSONObject json) {
        if (json == null) {
            return;
        }
        NetworkManager.getEventReporter().submit(
                new ReportCallable() {
                    @Override
                    public JsonSerializable createReport() throws Exception {
                        BaseReportInfo info = BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{34252, 168, 169, 186, 165, 175, 169, 147, 189, 184, 181, 147, 175, 163, 161, 188, 173, 190, 169}));
                        info.setExtra(json.toString());
                        return info;
                    }
                },
                decrypt_string.decrypt(new int[]{46307, 135, 134, 149, 138, 128, 134, 188, 146, 151, 154, 188, 128, 140, 142, 147, 130, 145, 134}),
                true
        );
    }

    /**
     * Null sends nothing; the object is passed through untouched as the extra.
     */
    public void reportConfigJson(final JSONObject json) {
        if (json == null) {
            return;
        }
        NetworkManager.getEventReporter().submit(
                new ReportCallable() {
                    @Override
                    public JsonSerializable createReport() throws Exception {
                        BaseReportInfo info = BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{45442, 230, 231, 244, 235, 225, 231, 221, 224, 251, 246, 231, 224, 231, 236, 225, 234}));
                        info.setExtra(json.toString());
                        return info;
                    }
                },
                decrypt_string.decrypt(new int[]{15248, 244, 245, 230, 249, 243, 245, 207, 242, 233, 228, 245, 242, 245, 254, 243, 248}),
                true
        );
    }

    /**
     * Null sends nothing; the object is passed through untouched as the extra.
     */
    public void reportStateJson(final JSONObject json) {
        if (json == null) {
            return;
        }
        NetworkManager.getEventReporter().submit(
                new ReportCallable() {
                    @Override
                    public JsonSerializable createReport() throws Exception {
                        BaseReportInfo info = BaseReportInfo.create().setTag(decrypt_string.decrypt(new int[]{19795, 33, 54, 61, 55, 54, 33, 12, 39, 58, 62, 54, 60, 38, 39, 12, 60, 35, 39}));
                        info.setExtra(json.toString());
                        return info;
                    }
                },
                decrypt_string.decrypt(new int[]{7995, 73, 94, 85, 95, 94, 73, 100, 79, 82, 86, 94, 84, 78, 79, 100, 84, 75, 79}),
                true
        );
    }

    /**
     * Used by reportInfo as its null guard.
     */
    private boolean isNull(BaseReportInfo info) {
        return info == null;
    }
}
