/*
 * Handles the HTTP result of an ad's report request. Status 200 or 204 counts as success; any
 * other status, including 0 for a missing response, and any exception mapped by
 * RequestErrorHandler count as failure. Each outcome updates the ad's state, posts a stat event,
 * and calls the optional ReportCallback. Failures also go to ReportQueue at once, and success
 * stops the queue.
 */
package com.qq.e.comm.plugin.network;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.edgeanalytics.EdgeEventReporter;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.adload2.ReportUtil2;
import com.qq.e.comm.plugin.report.queue.ReportQueue;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;
import com.qq.ads.comm.plugin.util.Logger2;

public class ResponseListener extends RequestErrorHandler {
    /**
     * Optional; when null, callbacks are skipped.
     */
    private final ReportUtil2.ReportCallback listener;
    /**
     * Built once from adInfo in the constructor. adInfo must be non-null, because the methods use
     * it without checks.
     */
    private final ReportParams reporter;
    private final AdInfo adInfo;

    public ResponseListener(ReportUtil2.ReportCallback listener, AdInfo adInfo) {
        this.listener = listener;
        this.reporter = ReportParams.from(adInfo);
        this.adInfo = adInfo;
    }

    private void reportSuccess() {
        // Resets the ad's state, then posts stat 1402001.
        adInfo.resetState();
        StatReporter.report(1402001, reporter);
    }

    private void reportFailure(int code, Exception exception) {
        // Stores the failure code through setLoadCount, then posts stat 1402002 with the code.
        adInfo.setLoadCount(code);
        ReportParams2 param2 = new ReportParams2();
        if (exception != null) {
            String err = exception.getMessage();
            // An exception's message is added under a fixed key. HTTP-status failures pass null,
            // so they carry no message.
            param2.put(decrypt_string.decrypt(new int[]{21942, 219, 197, 209}), err);
        }
        StatReporter.reportCode(1402002, reporter, code, param2);
    }

    @Override
    public void handleError(HttpRequest req, int code, Exception exception) {
        // code is 3000 to 3004 here, as chosen by onFailure; the immediate report carries the
        // request URL and start time.
        ReportQueue.reportImmediately(adInfo, req.getUrl(), req.getStartTime(), code);
        reportFailure(code, exception);
        // Without a listener, the method returns before the debug log and the edge event, unlike
        // onResponse, which always posts the edge event.
        if (listener == null) {
            return;
        }
        listener.onError(code, exception);
        Logger2.debug(decrypt_string.decrypt(new int[]{35440, 83, 21, 8, 0, 31, 3, 5, 2, 21, 34, 21, 3, 83}), exception, new Object[0]);
        EdgeEventReporter.report(4, adInfo);
    }

    @Override
    public void onResponse(HttpRequest req, HttpResponse2 res) {
        // A null response becomes status 0 and takes the failure path.
        int statusCode = res == null ? 0 : res.getStatusCode();
        if (statusCode == 200 || statusCode == 204) {
            if (listener != null) {
                listener.onSuccess();
            }
            Logger2.log(decrypt_string.decrypt(new int[]{27780, 68185, 81357, 69268, 81435}), new Object[0]);
            // On success the ad's description, when non-empty, is fetched as a follow-up URL.
            String url = adInfo.getDescription();
            if (!TextUtils.isEmpty(url)) {
                HttpRequestUtil.fetchUrl(url);
            }
            ReportQueue.stop();
            reportSuccess();
        } else {
            ReportQueue.reportImmediately(adInfo, req.getUrl(), req.getStartTime(), statusCode);
            if (listener != null) {
                listener.onError(statusCode, null);
            }
            Logger2.log(decrypt_string.decrypt(new int[]{5095, 95546, 82606, 84694, 106178}));

            reportFailure(statusCode, null);
        }
        // The logged text is the body for 200 and fixed texts otherwise; for example, 204 logs one
        // fixed text and 500 logs the other.
        String log = statusCode == 200 ? parseSuccessResponse(res) : (statusCode == 204
            ? decrypt_string.decrypt(new int[]{2299, 147, 143, 143, 139, 219, 152, 148, 159, 158, 219, 201, 203, 207, 215, 149, 148, 219, 152, 148, 149, 143, 158, 149, 143})
            : decrypt_string.decrypt(new int[]{6564, 214, 193, 215, 132, 153, 153, 132, 202, 209, 200, 200, 136, 202, 203, 132, 193, 214, 214, 203, 214, 233, 193, 215, 215, 197, 195, 193}));
        Logger2.debug(decrypt_string.decrypt(new int[]{55946, 169, 239, 242, 250, 229, 249, 255, 248, 239, 216, 239, 249, 169}), log, new Object[0]);
        // Posted after every response, success or failure.
        EdgeEventReporter.report(4, adInfo);
    }

    /**
     * Returns the response body, or a fixed fallback text when reading it throws.
     */
    private String parseSuccessResponse(HttpResponse2 res) {
        String result;
        try {
            result = res.getStringContent();
        } catch (Exception ex) {
            Logger2.log(ex.toString(), new Object[0]);
            result = decrypt_string.decrypt(new int[]{16845});
        }
        return result;
    }
}
