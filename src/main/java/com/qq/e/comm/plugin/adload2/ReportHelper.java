/*
 * Builds statistics events for ad loading and display and hands them to StatReporter. The load,
 * content, error, ready and shown hooks share one path: they return early when isSingleShowSplash
 * holds, build a ReportParams context from the response's ad type and slot, derive a numeric code
 * from the request, and send through sendEventWithParams or sendFinalReport. Most of them send a
 * second event when the request has reporting enabled. The public stage, duration, close and
 * download helpers take a ready context instead. The only shared state is privacyReported, which
 * reportAdShown reads and sets.
 */
package com.qq.e.comm.plugin.adload2;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config4.ConfigLoader;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.StringUtil;

/**
 * 广告SDK的数据上报类
 *
 */
public class ReportHelper {

    /**
     * Set by reportAdShown after it sends the privacy event, so later calls skip that event;
     * volatile so the write is visible to other threads.
     */
    private static volatile boolean privacyReported = false;

    /**
     * Sends event 1400001 with adrid as the event value and no extras beyond createParams; the
     * guard runs first because later lines dereference both arguments.
     */
    static void reportLoadStart(AdResponse adResponse, AdRequestParams adRequestParams, int adrid) {
        if (isSingleShowSplash(adResponse, adRequestParams)) {
            return;
        }
        ReportParams context = createContext(adResponse);
        // The request width goes into the positionId slot, so it becomes the event stage.
        sendEventWithParams(1400001, adrid, computeEventCode(adResponse, adRequestParams), context,
                adRequestParams.getWidth(), createParams(adRequestParams));
    }

    /**
     * Computes the code with cache and prefetch taken into account, adds the network state and
     * plugin version to the extras, and sends one params object with both events.
     */
    static void reportLoadSuccess(AdResponse adResponse, AdRequestParams adRequestParams, int adrid, boolean isCache, int prefetchTime) {
        if (isSingleShowSplash(adResponse, adRequestParams)) {
            return;
        }
        ReportParams context = createContext(adResponse);
        Integer code = computeEventCodeFull(adResponse, adRequestParams, isCache, prefetchTime);
        ReportParams2 params = createParams(adRequestParams);
        Boolean isNetworkConnect = NetworkUtils.isNetworkConnected();
        // The value returned by put is kept as params, so later puts and both sends use it.
        params = params.put(decrypt_string.decrypt(new int[]{45198, 224, 237}), isNetworkConnect);
        Integer sdkVersion = PluginManager.getInstance().getPluginVersion().getVersion();
        params = params.put(decrypt_string.decrypt(new int[]{51770, 84, 78}), sdkVersion);
        sendEventWithParams(1400004, adrid, code, context, adRequestParams.getWidth(), params);
        // The second event reuses the same code and extras under id 1408003, the same id
        // sendFinalReport uses for its second report.
        if (adRequestParams.isReportEnabled()) {
            sendEventWithParams(1408003, adrid, code, context, adRequestParams.getWidth(), params);
        }
    }

    /**
     * Passes 5001 as sendFinalReport's eventId, so it reaches StatReporter as an argument of event
     * 1400006. With null or empty content, params stays null and no extras are sent.
     */
    static void reportContent(AdResponse adResponse, AdRequestParams adRequestParams, String content) {
        if (isSingleShowSplash(adResponse, adRequestParams)) {
            return;
        }
        ReportParams adcontext = createContext(adResponse);
        Integer code = computeEventCode(adResponse, adRequestParams);
        ReportParams2 params = null;
        if (!TextUtils.isEmpty(content)) {
            // The content is encoded before it is stored.
            content = StringUtil.encode(content);
            params = createParams(adRequestParams);
            params.put(decrypt_string.decrypt(new int[]{45668, 9, 23, 3}), content);
        }
        boolean isWriteIntoWriteFile = adRequestParams.isReportEnabled();
        sendFinalReport(adcontext, 5001, code, params, isWriteIntoWriteFile);
    }

    /**
     * Only the stack frames are reported, not the exception message or cause; with a null
     * exception the report goes out without extras.
     */
    static void reportError(AdResponse adResponse, AdRequestParams adRequestParams, Throwable ex) {
        if (isSingleShowSplash(adResponse, adRequestParams)) {
            return;
        }
        ReportParams adcontext = createContext(adResponse);
        Integer code = computeEventCode(adResponse, adRequestParams);
        ReportParams2 params = null;
        if (ex != null) {
            params = createParams(adRequestParams);
            StringBuilder stackResource = new StringBuilder();
            for (StackTraceElement element : ex.getStackTrace()) {
                // Each frame is followed by the same separator, so the string also ends with one;
                // an empty stack trace yields an empty string that is still stored.
                stackResource.append(element.toString()).append(decrypt_string.decrypt(new int[]{21653, 159}));
            }
            String errorstack = stackResource.toString();
            errorstack = StringUtil.encode(errorstack);
            params.put(decrypt_string.decrypt(new int[]{56617, 68, 90, 78}), errorstack);
        }
        boolean isWriteIntoWriteFile = adRequestParams.isReportEnabled();
        sendFinalReport(adcontext, 3000, code, params, isWriteIntoWriteFile);
    }

    /**
     * The event value is null, so none is set; the ready marker 1 is added only when readyState is
     * true.
     */
    static void reportAdReady(AdResponse adResponse, AdRequestParams adRequestParams, boolean readyState) {
        if (isSingleShowSplash(adResponse, adRequestParams)) {
            return;
        }
        ReportParams adcontext = createContext(adResponse);
        Integer code = computeEventCode(adResponse, adRequestParams);
        ReportParams2 params = null;
        if (readyState) {
            params = new ReportParams2().put(decrypt_string.decrypt(new int[]{15094, 146, 151, 130, 151}), 1);
        }
        sendEventWithParams(1400002, null, code, adcontext, adRequestParams.getWidth(), params);
        if (adRequestParams.isReportEnabled()) {
            // The enabled-reporting event carries no code and no extras.
            sendEvent(1408001, null, null, adcontext, adRequestParams.getWidth());
        }
    }

    /**
     * Adds the load state from ConfigLoader to the extras, then sends 1400003 with the full code
     * and 1408002 with the same extras but no code.
     */
    static void reportAdShown(AdResponse adResponse, AdRequestParams adRequestParams, boolean isCache, int prefetchTime) {
        if (isSingleShowSplash(adResponse, adRequestParams)) {
            return;
        }
        ReportParams2 params = createParams(adRequestParams);
        Integer loadState = ConfigLoader.getInstance().getLoadState();
        params.put(decrypt_string.decrypt(new int[]{9445, 150, 128, 148}), loadState);
        ReportParams adcontext = createContext(adResponse);
        sendEventWithParams(1400003, null, computeEventCodeFull(adResponse, adRequestParams, isCache, prefetchTime),
                adcontext, adRequestParams.getWidth(), params);
        if (adRequestParams.isReportEnabled()) {
            sendEventWithParams(1408002, null, null, adcontext, adRequestParams.getWidth(), params);
        }
        // Sent only while privacyReported is false and the privacy strategy is not agreed; setting
        // the flag stops later calls from sending it again.
        if (!privacyReported && !GlobalSetting.isAgreePrivacyStrategy()) {
            privacyReported = true;
            StatReporter.report(9130008, adcontext);
        }
    }

    /**
     * Same as computeEventCodeFull with no cache and no prefetch time.
     */
    private static Integer computeEventCode(AdResponse adResponse, AdRequestParams adRequestParams) {
        return computeEventCodeFull(adResponse, adRequestParams, false, 0);
    }

    /**
     * Builds the code from its parts. Example: splash with refresh interval 3, cache true, 2
     * retries and prefetch 1 gives 2+10+200+1000 = 1212. A non-splash ad with no cache, no retries
     * and no prefetch keeps -1; with cache only it gives 9.
     */
    private static Integer computeEventCodeFull(AdResponse adResponse, AdRequestParams adRequestParams, boolean isCache, int prefetchTime) {
        int code = -1;
        // adResponse is dereferenced without a null check, so callers run isSingleShowSplash
        // first.
        if (adResponse.adType == AdType.SPLASH && null != adRequestParams) {
            code = 1;
            // The null check keeps the boxed interval from being unboxed while null; a null or
            // non-1 interval gives 2.
            code *= adRequestParams.getRefreshInterval() != null && adRequestParams.getRefreshInterval() == 1 ? 1 : 2;
        }
        if (isCache) {
            code = code + 10;
        }
        if (null != adRequestParams) {
            int maxTimeOut = adRequestParams.getMaxRetries();
            if (maxTimeOut > 0) {
                code = code + maxTimeOut * 100;
            }
        }
        if (prefetchTime > 0) {
            code = code + prefetchTime * 1000;
        }
        return code;
    }

    /**
     * Sends 1400008 with orderId as the value and adrid as the stage.
     */
    public static void reportEvent(int orderId, ReportParams context, int adrid) {
        sendEvent(1400008, orderId, null, context, adrid);
    }

    private static void sendEvent(int eventId, Integer virtualAdOrderId, Integer code, ReportParams context, int positionId) {
        sendEventWithParams(eventId, virtualAdOrderId, code, context, positionId, null);
    }

    /**
     * The context carries only the ad type and slot.
     */
    private static ReportParams createContext(AdResponse adResponse) {
        ReportParams params = new ReportParams();
        params.setAdType(adResponse.adType);
        params.setSlot(adResponse.slot);
        return params;
    }

    /**
     * Returns empty extras when the request is null or reporting is disabled; otherwise it stores
     * the request's report info.
     */
    private static ReportParams2 createParams(AdRequestParams adRequestParams) {
        ReportParams2 params = new ReportParams2();
        if (adRequestParams != null && adRequestParams.isReportEnabled()) {
            String reportInfo = adRequestParams.getReportInfo();
            params.put(decrypt_string.decrypt(new int[]{55584, 84, 75}), reportInfo);
        }
        return params;
    }

    /**
     * A null code, value or params leaves that field unset, which is how callers leave a part out.
     */
    private static void sendEventWithParams(int eventId, Integer virtualAdOrderId, Integer code, ReportParams context,
                                            int positionId, ReportParams2 params) {
        ReportEvent event = new ReportEvent(eventId);
        event.setStage(positionId);
        event.setParams(context);
        if (code != null) {
            event.setCode(code);
        }

        if (virtualAdOrderId != null) {
            event.setValue(virtualAdOrderId);
        }
        if (params != null) {
            event.setExtra(params);
        }
        StatReporter.report(event);
    }

    /**
     * The int code unboxes the callers' Integer codes; eventId travels as an argument of 1400006,
     * and 1408003 repeats it when isWriteIntoFile is true.
     */
    private static void sendFinalReport(ReportParams context, int eventId, int code, ReportParams2 params, boolean isWriteIntoFile) {
        StatReporter.report(1400006, context, code, eventId, params);
        if (isWriteIntoFile) {
            StatReporter.report(1408003, context, code, eventId, params);
        }
    }

    public static void reportStage(ReportParams context, int stage) {
        sendEvent(1400007, null, null, context, stage);
    }

    /**
     * The two booleans are stored as 1 or 0 and value becomes the event value; this shares id
     * 1400009 with reportDuration.
     */
    public static void reportDurationDetail(ReportParams context, int stage, int code, int value, boolean primaryFlag,
                                            long elapsedTime, boolean secondaryFlag) {
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(new int[]{14614, 127, 101, 36, 101}), primaryFlag ? 1 : 0);
        params.put(decrypt_string.decrypt(new int[]{17193, 77, 92}), elapsedTime);
        params.put(decrypt_string.decrypt(new int[]{15383, 126, 113, 100}), secondaryFlag ? 1 : 0);
        sendEventWithParams(1400009, value, code, context, stage, params);
    }

    public static void reportDuration(ReportParams context, int stage, AdInfo adInfo) {
        ReportParams2 params = null;
        // The duration is sent only when both times are non-zero. Example: show 1000 and end 4500
        // give 3500; otherwise 1400009 goes out without extras.
        if (adInfo != null && adInfo.getShowTime() != 0 && adInfo.getEndTime() != 0) {
            long duration = adInfo.getEndTime() - adInfo.getShowTime();
            params = new ReportParams2().put(decrypt_string.decrypt(new int[]{19179, 143, 158}), duration);
        }

        sendEventWithParams(1400009, null, null, context, stage, params);
    }

    public static void reportClose(ReportParams context, int stage) {
        sendEvent(1400005, null, null, context, stage);
    }

    public static void reportWithFlag(ReportParams context, int stage, boolean isWriteIntoFile) {
        // stage is passed as sendFinalReport's eventId, with code 0 and no extras.
        sendFinalReport(context, stage, 0, null, isWriteIntoFile);
    }

    public static void reportDownload(ReportParams context, int stage) {
        // Here stage becomes the event value, and the event stage is fixed at 1.
        sendEvent(1400010, stage, null, context, 1);
    }

    /**
     * 缺少参数，或开屏广告且数量为1时，不做上报
     */
    private static boolean isSingleShowSplash(AdResponse adResponse, AdRequestParams adRequestParams) {
        // Returns true when either argument is null, so callers may dereference both once it
        // returns false; a splash request for exactly one ad is also not reported.
        return adResponse == null || adRequestParams == null || (adResponse.adType == AdType.SPLASH && adRequestParams.getAdCount() == 1);
    }

    public static void reportExposure(ReportParams context, int stage) {
        // Same as reportDuration with no ad info, so 1400009 is sent without extras.
        reportDuration(context, stage, null);
    }
}
