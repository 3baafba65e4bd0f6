/*
 * Sends a one-time POST report describing the package, device, network, env and context state,
 * then records the outcome as a stat event. reportCurrent reads the state from PluginManager and
 * stamps a start time, and reportOnce lets only the first call through to sendReport. sendReport
 * builds the body with ReportJsonBuilder, picks one of four URLs and submits the request
 * asynchronously. The response handler turns every outcome into a numeric code for reportResult;
 * on success it also passes the parsed reply to ConfigLoader.onLoadResult. Any nonzero code calls
 * ConfigLoader.setEnabled(true).
 */
package com.qq.e.comm.plugin.config4;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.network.RequestSubmitter;
import com.qq.e.comm.plugin.network.RequestErrorHandler;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.http.BytesRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.device.AdSession;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.runtime.state.AdInfo;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    /**
     * Both test URLs are computed once at class initialisation from ConfigLoader's request URL, so
     * ConfigLoader must be usable before ReportManager is first touched.
     */
    private static final String primaryUrl = ConfigLoader.getInstance().getRequestUrl() + decrypt_string.decrypt(new int[]{2140,115,61,63,40,53,42,61,40,57});
    private static final String secondaryUrl = ConfigLoader.getInstance().getRequestUrl() + decrypt_string.decrypt(new int[]{9940,251,184,181,161,186,183,188});
    private static final ReportManager instance = new ReportManager();
    /**
     * Read and written only inside the synchronized block in reportOnce; it starts false and is
     * set to true once a send has been made.
     */
    private volatile Boolean sent = Boolean.FALSE;

    public static ReportManager getInstance() {
        return instance;
    }

    private String buildReportJson(ConfigStore configStore, AdInfo adInfo, DeviceInfo deviceInfo,
                                   AdSession adSession, long startDocTime) {
        JSONObject rootJson = new JSONObject();
        try {
            // The package object replaces the empty root, and each later section is nested under
            // its own key.
            rootJson = ReportJsonBuilder.buildPackageJson(configStore);

            rootJson.put(decrypt_string.decrypt(new int[]{42054,53,47,33}), ReportJsonBuilder.buildAdInfoJson(configStore, adInfo));

            rootJson.put(decrypt_string.decrypt(new int[]{22834,86,87,68}), ReportJsonBuilder.buildDeviceJson(deviceInfo));

            rootJson.put(decrypt_string.decrypt(new int[]{59763,18,3,3}), ReportJsonBuilder.buildNetworkJson(adSession));

            rootJson.put(decrypt_string.decrypt(new int[]{57499,248}), ReportJsonBuilder.buildEnvJson(deviceInfo));

            rootJson.put(decrypt_string.decrypt(new int[]{44215,196,211,220}), ReportJsonBuilder.buildContextJson(adInfo));
            // Only in the test environment does the report also carry ConfigLoader's raw config
            // content.
            if (DeviceUtil.isTestEnv()) {
                rootJson.put(decrypt_string.decrypt(new int[]{56865,83,68,70,72,78,79}), ConfigLoader.getInstance().getConfigContent());
            }

            JSONObject reportJson = new JSONObject();
            JSONObject timeJson = new JSONObject();
            // Elapsed time is converted from nanoseconds to milliseconds by integer division, so
            // 2,500,000,000 ns since startDocTime is reported as 2500.
            timeJson.put(decrypt_string.decrypt(new int[]{34295,132,147,156,168,158,153,158,131,168,131,158,154,146}), (System.nanoTime() - startDocTime) / 1000000);
            reportJson.put(decrypt_string.decrypt(new int[]{18193,97,116,99,119,126,99,124,112,127,114,116}), timeJson);
            rootJson.put(decrypt_string.decrypt(new int[]{63045,39,44,63}), reportJson);
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{14271,245,236,240,241,250,199,220,218,207,203,214,208,209,159,200,215,214,211,218,159,221,202,214,211,219,159,214,209,214,203,159,205,218,206}));
        }
        return rootJson.toString();
    }

    // Sends the report only the first time it is called
    private void reportOnce(Context applicationContext, ConfigStore configStore, AdInfo adInfo,
                            DeviceInfo deviceInfo, AdSession adSession, long startDocTime) {
        // sent is set only after sendReport returns, so if sendReport throws, the flag stays false
        // and a later call retries. The lock covers only the JSON build and the submit call; the
        // HTTP exchange runs asynchronously.
        synchronized (this) {
            if (!sent) {
                sendReport(configStore, adInfo, deviceInfo, adSession, applicationContext, startDocTime);
                sent = true;
            }
        }
    }

    private void sendReport(ConfigStore configStore, AdInfo adInfo, DeviceInfo deviceInfo, AdSession adSession, Context applicationContext, long startDocTime) {
        final String postData = buildReportJson(configStore, adInfo, deviceInfo, adSession, startDocTime);
        GDTLogger.d(decrypt_string.decrypt(new int[]{6371,143,130,150,141,128,139,195,145,134,146,150,134,144,151,217,195}) + postData);
        // Held in an AtomicBoolean because the anonymous handler below reads it. It is true only
        // when the config store has a non-empty local config, and it selects which stat event id
        // reportResult uses.
        final AtomicBoolean hasUsed = new AtomicBoolean(false);
        String url = DeviceUtil.isTestEnv() ? primaryUrl : decrypt_string.decrypt(new int[]{64642,234,246,246,242,241,184,173,173,241,230,233,172,231,172,243,243,172,225,237,239,173,227,225,246,235,244,227,246,231});
        // configStore is dereferenced here, so unlike buildPackageJson this path needs a non-null
        // ConfigStore. A non-empty local config switches to the second URL pair in both
        // environments.
        if (!TextUtils.isEmpty(configStore.getLocalConfig())) {
            hasUsed.set(true);
            url = DeviceUtil.isTestEnv() ? secondaryUrl : decrypt_string.decrypt(new int[]{33810,122,102,102,98,97,40,61,61,97,118,121,60,119,60,99,99,60,113,125,127,61,126,115,103,124,113,122});
        }
        RequestErrorHandler requestErrorHandler = new RequestErrorHandler() {
            @Override
            public void onResponse(HttpRequest httpRequest, HttpResponse2 httpResponse2) {
                try {
                    // Any status other than 200 is reported with code 3005 and the status appended
                    // to the message.
                    if (httpResponse2.getStatusCode() == 200) {
                        String response = httpResponse2.getBodyAsString();
                        GDTLogger.d(decrypt_string.decrypt(new int[]{58687,126,124,107,118,105,122,109,122,108,111,112,113,108,122,5})+response);
                        // A 200 with an empty body still counts as a failure, with code 3000.
                        if (TextUtils.isEmpty(response)) {
                            reportResult(hasUsed.get(), 3000,
                                            decrypt_string.decrypt(new int[]{17076,198,209,199,196,219,218,199,209,148,209,217,196,192,205}));
                            GDTLogger.d(decrypt_string.decrypt(new int[]{44593,98,117,122,17,98,84,67,71,84,67,17,67,84,66,65,94,95,66,84,17,84,92,65,69,72,17,66,69,67,88,95,86,29,92,80,72,83,84,17,75,88,65,17,94,67,17,69,84,80,17,87,94,67,92,80,69,17,84,67,67,94,67}));
                        } else {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt defaults to -1, so a reply without this field is treated as a
                            // failure just like a nonzero value.
                            int retCode = jsonObject.optInt(decrypt_string.decrypt(new int[]{58300,206,217,200}), -1);
                            if (retCode != 0) {
                                reportResult(hasUsed.get(), 3000, decrypt_string.decrypt(new int[]{17937,114,126,117,116,44})+retCode);
                                GDTLogger.d(decrypt_string.decrypt(new int[]{44321,115,68,82,81,78,79,82,68,1,100,83,83,78,83,13,83,68,85,98,78,69,68,28})+retCode);
                            } else {
                                // Only this branch reports code 0, and only here is the parsed
                                // reply handed to ConfigLoader.
                                reportResult(hasUsed.get(), 0, decrypt_string.decrypt(new int[]{1140}));
                                ConfigLoader.getInstance().onLoadResult(false, jsonObject);
                            }
                        }
                    } else {
                        String s = decrypt_string.decrypt(new int[]{4612,119,112,101,112,113,119,57}) + httpResponse2.getStatusCode();
                        reportResult(hasUsed.get(), 3005, s);
                        GDTLogger.d(decrypt_string.decrypt(new int[]{56476,207,216,215,188,239,249,238,234,249,238,188,238,249,239,236,243,242,239,249,188,255,243,248,249,188,249,238,238,243,238,188,235,244,245,240,249,188,240,253,233,242,255,244,188,243,238,188,253,255,232,245,234,253,232,249,176,255,243,248,249,166}) + httpResponse2.getStatusCode());
                    }
                } catch (IOException e) {
                    GDTLogger.d(decrypt_string.decrypt(new int[]{6638,175,141,154,135,152,143,154,139,171,156,156,129,156}));
                    reportResult(hasUsed.get(), 3001, e.getMessage());
                } catch (JSONException e2) {
                    reportResult(hasUsed.get(), 5001, e2.getMessage());
                    GDTLogger.d(decrypt_string.decrypt(new int[]{45934,62,15,28,29,11,78,47,13,26,7,24,11,78,1,28,78,2,15,27,0,13,6,78,28,11,29,30,1,0,29,11,78,11,22,13,11,30,26,7,1,0}));
                }
            }

            @Override
            public void handleError(HttpRequest httpRequest, int type, Exception exception) {
                // Transport-level errors pass the executor's error type straight through as the
                // result code.
                reportResult(hasUsed.get(), type, exception.getMessage());
            }
        };
        // The body is the serialised JSON encoded with a fixed charset name and sent as POST
        // through the shared RequestExecutor.
        BytesRequest httpRequest = new BytesRequest(url, postData.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{10942,235,234,248,147,134}))));
        RequestExecutor.getInstance().submit(httpRequest, RequestSubmitter.RequestType.POST, requestErrorHandler);
    }

    private void reportResult(boolean hasUsed, int retCode, String errMsg) {
        // Every failure code, meaning anything but 0, calls setEnabled(true) on ConfigLoader
        // before the stat is sent.
        if (retCode != 0) {
            ConfigLoader.getInstance().setEnabled(true);
        }
        ReportParams2 reportParams2 = new ReportParams2();
        if (!TextUtils.isEmpty(errMsg)) {
            reportParams2.put(decrypt_string.decrypt(new int[]{27068,209,207,219}), errMsg);
        }
        // The event id depends on hasUsed (9120029 when true, else 9120039), and the fixed
        // argument is 11 in the main process and 12 elsewhere.
        StatReporter.report(hasUsed ? 9120029 : 9120039, null, (AppInfoUtil.isMainProcess() ? 11 : 12), retCode, reportParams2);
    }

    public void reportCurrent() {
        PluginManager pluginManager = PluginManager.getInstance();
        // The start time is taken just before the report is built, so the elapsed value measures
        // this call's own work; after the first call, later calls are ignored.
        reportOnce(pluginManager.getAppContext(), pluginManager.getPluginSettings(), pluginManager.getPluginVersion(), pluginManager.getPluginDirectory(), pluginManager.getPluginInfo(), System.nanoTime());
    }
}
