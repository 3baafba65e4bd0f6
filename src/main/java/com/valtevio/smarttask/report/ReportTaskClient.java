/*
 * Sends report requests through a Retrofit ReportService and passes each outcome to an
 * ISmartCallback. getInstance keeps one shared instance in Holder, and later calls only replace
 * that instance's base URL. doReport passes the shared URL as the first argument of every report
 * call, so requests follow the newest URL. The static testEnv flag decides the log level through
 * isDebug.
 */
package com.valtevio.smarttask.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.smarttask.base.BaseTaskClient;
import com.valtevio.smarttask.base.ISmartCallback;
import com.valtevio.ydtxcore.util.EncryptUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportTaskClient extends BaseTaskClient {
    private final ReportService service;
    private String baseUrl;
    /**
     * It is static so getInstance can set it before the constructor runs getService, which reads
     * it through isDebug.
     */
    private static boolean testEnv;

    private ReportTaskClient(String url) {
        baseUrl = url;
        // getService reads the URL through fillBaseUrl, so baseUrl must be assigned first or the
        // empty-URL check in getService throws.
        service = getService(ReportService.class);
    }

    @Override
    protected boolean isDebug() {
        return testEnv;
    }

    @Override
    protected String fillBaseUrl() {
        return baseUrl;
    }

    private String wrapAuthorization(long timestamp, String token) {
        return EncryptUtil.md5(decrypt_string.decrypt(new int[]{19757, 89, 68, 64, 72, 94, 89,
                76, 64, 93, 16}) + timestamp + decrypt_string.decrypt(new int[]{1644, 74}) + token);
    }

    private static class Holder {
        private static ReportTaskClient INSTANCE;
    }

    /**
     * 获取ReportTaskClient的单例模式
     *
     * @param test 是否是测试环境
     * @param url  不能为null的baseUrl
     */
    public static synchronized ReportTaskClient getInstance(boolean test, String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{26653, 127, 124,
                    110, 120, 72, 111, 113, 61, 126, 124, 115, 115, 114, 105, 61,
                    127, 120, 61, 115, 104, 113, 113, 61, 114, 111, 61, 120, 112, 109, 105, 100, 60}));
        }
        // This is set before construction because the constructor's call to getService already
        // reads isDebug.
        testEnv = test;
        ReportTaskClient client = new ReportTaskClient(url);
        // Only the first client is kept. Later calls build a client and then drop it, keeping the
        // stored instance and its service but changing its baseUrl.
        if (Holder.INSTANCE == null) {
            Holder.INSTANCE = client;
        } else {
            Holder.INSTANCE.baseUrl = url;
        }
        return Holder.INSTANCE;
    }

    public void doReport(Map<String, String> map, String paramsJson, ISmartCallback<SmartResponse> callback) {
        if (service != null) {
            // The body is wrapped by toRequestBody, and the call runs asynchronously, so results
            // arrive in the callbacks below.
            service.report(Holder.INSTANCE.baseUrl, map, toRequestBody(paramsJson)).enqueue(new Callback<SmartResponse>() {
                @Override
                public void onResponse(Call<SmartResponse> call, Response<SmartResponse> response) {
                    if (callback != null) {
                        SmartResponse body = response.body();
                        // Retrofit gives no body for a non-2xx status, so a 500 reply reaches
                        // onSucceed as an empty SmartResponse carrying code 500 and the HTTP
                        // message.
                        if (body == null) {
                            body = new SmartResponse();
                        }
                        body.setCode(response.code());
                        body.setMessage(response.message());
                        callback.onSucceed(body);
                    }
                }

                @Override
                public void onFailure(Call<SmartResponse> call, Throwable t) {
                    if (callback != null) {
                        // Only transport-level failures, such as timeouts or a body that cannot be
                        // parsed, reach onFailed.
                        callback.onFailed(t);
                    }
                }
            });
        }
    }
}
