/*
 * Sends one splash ad fetch through the ad manager held by AppContext and turns the outcome into a
 * SplashAdResult on success or the shared SplashAdInfo on failure. requestAd resets the cache flag
 * and hands the slot, report state and retry count to fetchAd. The anonymous FetchCallback then
 * routes the answer to the caller's SplashCallback.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.load;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.common.loader.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.config.AdFetchResult;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.common.decrypt_string;

/**
 * Requests splash ads over the network through the ad manager, passing maxRetry (3) to fetchAd. One
 * SplashAdInfo, marked as not from cache, is reused for every failure.
 */
public class SplashRequestSender {
    // 请求结果
    private SplashAdInfo result = new SplashAdInfo();
    private int maxRetry = 3;
    // 接口服务
    private final AdRequestCallbacks adManager = AppContext.getAdManager();

    public void requestAd(SplashAdRequest request, final SplashCallback<SplashAdResult, SplashAdInfo> callback) {
        // With no manager or no request it returns quietly, and the callback gets neither onError
        // nor onSuccess.
        if (adManager == null || request == null) return;
        result.setFromCache(false);
        adManager.fetchAd(request.getAdSlot(), request.getReportState(), maxRetry, new AdRequestCallbacks.FetchCallback() {

            @Override
            public void onError(int code, String message, EventRecord report) {
                result.setErrorCode(code);
                // A null report gives a response code of 0.
                result.setResponseCode(report != null ? report.getCode() : 0);
                // An empty or null message is swapped for a fixed fallback text, so the error
                // message is never empty.
                String msg = TextUtils.isEmpty(message) ? decrypt_string.decrypt(new int[]{16489, 5, 6, 8, 13, 73, 8, 13, 73, 12, 27, 27, 6, 27}) : message;
                result.setErrorMessage(msg);
                callback.onError(result);
            }

            @Override
            public void onSuccess(AdFetchResult response, EventRecord report) {
                // Only a null response or a null ad list counts as a miss, reported as error code
                // 1. A non-null but empty list still goes to onSuccess.
                if (response != null && response.getAdList() != null) {
                    // 请求到广告
                    SplashAdResult adResult = new SplashAdResult(response, false);
                    // The request start and end come from the record's first and last times. The
                    // parse start and end come from its sent and create times. The request time
                    // and context come from the original request.
                    adResult.setRequestStartTime(report.getFirstTime());
                    adResult.setRequestEndTime(report.getLastTime());
                    adResult.setParseStartTime(report.getSentTime());
                    adResult.setParseEndTime(report.getCreateTime());
                    adResult.setRequestTime(request.getRequestTime());
                    adResult.setRequestContext(request.getRequestContext());
                    callback.onSuccess(adResult);
                } else {
                    // 未请求到广告
                    result.setErrorCode(1);
                    result.setErrorMessage(decrypt_string.decrypt(new int[]{24257, 175, 174, 225, 160, 165, 225, 174, 179, 225, 172, 160, 181, 164, 179, 168, 160, 173}));
                    callback.onError(result);
                }
            }
        });
    }
}
