package com.qq.e.comm.plugin.adload2;

import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.http.ByteArrayRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.network.RequestErrorHandler;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.RequestSubmitter;
import com.qq.e.comm.plugin.reporting.AdListener;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** Sends the reports about an ad to the network's report endpoint and logs how they went. */
public class ReportSender {
    private static final String TAG = ReportSender.class.getSimpleName();

    static void report(List<String> urls, String reportUrl, Object params, Map<String, Object> outcome, Throwable error) {
        Logger2.log(TAG, "report " + reportUrl + " to " + urls + " for " + params + ": " + outcome, error);
    }

    /**
     * Posts the report body to the endpoint the ad requests go to; the handler hears the answer.
     * Nothing is sent while the endpoint is unknown.
     */
    public static void send(int type, JSONObject body, AdListener ad, RequestErrorHandler handler) {
        String url = AdLoader.getCgiUrl();
        if (TextUtils.isEmpty(url) || body == null) {
            Logger2.log(TAG, "report " + type + " for " + ad + " not sent");
            return;
        }
        HttpRequest request = new ByteArrayRequest(url, HttpRequest.Method.POST, body.toString().getBytes(Charsets.charset));
        RequestExecutor.getInstance().submit(request, RequestSubmitter.RequestType.POST, handler);
    }
}
