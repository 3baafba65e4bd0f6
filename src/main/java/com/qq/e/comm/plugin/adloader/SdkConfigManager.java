/*
 * Keeps one parsed ad configuration (AdConfig) for the app, seeds it from a saved copy at
 * construction and refreshes it over HTTP. getInstance builds the single instance, whose
 * constructor parses the stored text, reads retry settings and calls requestConfig; in global mode
 * that waits for ConfigLoader before calling fetchConfig. fetchConfig lets one request run at a
 * time and skips calls inside the config timeout unless forced. Its listener parses the reply,
 * swaps configInfo and persists it on a pool thread, and failures go to scheduleFetch, which
 * retries after a delay while a shared counter lasts. isItemAvailable, findItemById and getParams
 * read whichever configInfo is current.
 */
package com.qq.e.comm.plugin.adloader;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.adconfig.AdConfig;
import com.qq.e.comm.plugin.adconfig.AdGroup;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.config4.ConfigLoader;
import com.qq.e.comm.plugin.http.BytesRequest;
import com.qq.e.comm.plugin.http.ByteArrayRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.network.HttpListener;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.RequestSubmitter.RequestType;
import com.qq.e.comm.plugin.http.AbstractRequest;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.identity.provider.DeviceIdProvider;
import com.qq.e.comm.plugin.identity.provider.IdentifierProvider;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.ads.comm.plugin.util.SdkVersionGate;
import com.qq.ads.comm.plugin.util.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigManager {

    /**
     * Lazily created instance; volatile so the double-checked lock in getInstance publishes a
     * fully constructed object to other threads.
     */
    private static volatile SdkConfigManager instance;
    private Context appContext;
    /**
     * True while a request is in flight; set under the lock in fetchConfig and cleared by the
     * listener once a response or failure is handled.
     */
    private volatile boolean fetching;
    /**
     * Delay before a retry in milliseconds, derived from a setting given in seconds (default 0x1e,
     * so 30 s gives 30000 ms).
     */
    private int retryIntervalMs;
    /**
     * elapsedRealtime of the last response whose error code parsed; starts at 0 and is compared
     * with configInfo.getTimeout() to throttle non-forced fetches.
     */
    private volatile long lastFetchTime;
    /**
     * Retries left for this instance; nothing in this class refills it, so the budget is shared by
     * all fetches after construction.
     */
    private AtomicInteger remainingRetries;
    /**
     * Current config; updateConfig replaces the whole object, so readers see either the old or the
     * new AdConfig, never a mix.
     */
    private volatile AdConfig configInfo;


    /**
     * private constructor
     */
    private SdkConfigManager(Context context) {
        // Keeps the application context rather than the one passed in, since the singleton
        // outlives any caller.
        appContext = context.getApplicationContext();
        // When the version gate fails the constructor stops here: configInfo stays null, retry
        // settings stay unset and no fetch starts; getParams and isItemAvailable handle the null
        // config.
        if (!SdkVersionGate.isSupported()) {
            return;
        }
        String saved = ConfigStore.loadConfig(context);
        if (!TextUtils.isEmpty(saved)) {
            // A saved string that fails to parse is logged and replaced by an empty JSONObject, so
            // configInfo is set on this path whatever was stored.
            try {
                updateConfig(new JSONObject(saved));
            } catch (Exception e) {
                Logger2.log(decrypt_string.decrypt(new int[]{25453, 25, 5, 31, 2, 26, 77, 8, 21, 14, 8, 29, 25, 4, 2, 3}), e);
                updateConfig(new JSONObject());
            }
        } else {
            updateConfig(new JSONObject());
        }
        final int retryIntervalSeconds = PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{28896, 140, 135, 191, 131, 134, 146, 148, 143}), 0x1e);
        retryIntervalMs = retryIntervalSeconds * 1000;
        // Default of 0x2 allows two delayed retries in total.
        remainingRetries = new AtomicInteger(PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{13547, 135, 140, 180, 136, 141, 153, 159, 152}), 0x2));
        // lastFetchTime is still 0, so this first non-forced call is skipped only if device uptime
        // in milliseconds is at most the config timeout.
        requestConfig(false);
    }

    public static SdkConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkConfigManager.class) {
                if (instance == null) {
                    instance = new SdkConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sends one config request and handles its reply; force bypasses the timeout check and changes
     * the app id sent in the body, and paramEnc picks the URL, body flag and request class.
     */
    private void fetchConfig(final boolean force, final boolean paramEnc) {
        synchronized (this) {
            if (fetching) {
                return;
            }
            // Example: timeout 60000, last fetch at 100000, now 150000; 50000 is at most 60000, so
            // the call returns unless force is true.
            if ((SystemClock.elapsedRealtime() - lastFetchTime) <= configInfo.getTimeout() && !force) {
                return;
            }
            // Setting the flag inside the same lock as the checks keeps two callers from both
            // starting a request.
            fetching = true;
        }
        StatReporter.report(1231001, null);

        final HttpListener listener;

        listener = new HttpListener() {
            @Override
            public void onResponse(HttpRequest httpRequest, HttpResponse2 httpResponse) {
                String errCodeKey = decrypt_string.decrypt(new int[]{3092, 119, 123, 112, 113});
                String data;
                try {
                    int statusCode = httpResponse.getStatusCode();
                    // A non-200 status and an empty 200 body are reported with different codes,
                    // then both take the retry path.
                    if (statusCode != 200 || TextUtils.isEmpty(data = httpResponse.getBody())) {
                        if (statusCode != 200) {
                            StatReporter.report(70022, null);
                        } else {
                            StatReporter.report(70032, null);
                        }
                        // Cleared before scheduleFetch so the delayed fetchConfig is not turned
                        // away by the in-flight check.
                        fetching = false;
                        SdkConfigManager.this.scheduleFetch(force, paramEnc);
                        return;
                    }
                } catch (Exception e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{40258, 54, 42, 48, 45, 53, 98, 39, 58, 33, 39, 50, 54,
                            43, 45, 44}), e);
                    fetching = false;
                    SdkConfigManager.this.scheduleFetch(force, paramEnc);
                    return;
                }
                try {
                    // getInt throws JSONException when the error code is missing; that catch only
                    // logs, so no retry is scheduled and lastFetchTime is left unchanged.
                    JSONObject dataObj = new JSONObject(data);
                    int errCode = dataObj.getInt(errCodeKey);
                    // long responses are logged in parts of 4000 characters
                    if (!TextUtils.isEmpty(data) && data.length() > 4000) {
                        // Example: 9000 characters gives partCount 2 and three parts, 0–4000,
                        // 4000–8000 and 8000–9000; at exactly 8000 the third part is empty.
                        int partCount = data.length() / 4000;
                        for (int i = 0; i < partCount + 1; i++) {
                            Logger2.log(decrypt_string.decrypt(new int[]{30250, 103, 79, 78, 67, 75, 94, 67, 69, 68,
                                    10, 73, 69, 68, 76, 67, 77, 10, 76, 79, 94, 73, 66, 10, 73, 69, 68, 76, 67, 77,
                                    16, 10, 90, 75, 88, 94, 10}) + i + decrypt_string.decrypt(new int[]{8463, 47})
                                    + data.substring(4000 * i, Math.min(4000 * (i + 1), data.length())));
                        }
                    } else {
                        Logger2.log(decrypt_string.decrypt(new int[]{43272, 69, 109, 108, 97, 105, 124, 97, 103,
                                102, 40, 107, 103, 102, 110, 97, 111, 40, 110, 109, 124, 107, 96, 40, 107, 103,
                                102, 110, 97, 111, 50, 40}) + data);
                    }
                    ReportParams2 report2 = new ReportParams2();
                    report2.put(errCodeKey, Integer.valueOf(errCode));
                    StatReporter.report(1231002, null, null, null, report2);
                    // Code 0 with a data object replaces and persists the config; code 0 without
                    // one leaves it as is. Code 110 invalidates ConfigLoader, and any other code
                    // is only reported.
                    if (errCode == 0) {
                        JSONObject configObj = dataObj.optJSONObject(decrypt_string.decrypt(new int[]{43857, 53, 48,
                                37, 48}));
                        if (configObj != null) {
                            updateConfig(configObj);
                            persistConfig(configObj.toString());
                        }
                    } else if (errCode == 110) {
                        ConfigLoader.getInstance().invalidate();
                    }
                    // Updated for any parsed error code, so the timeout throttle also applies
                    // after a non-zero code.
                    lastFetchTime = SystemClock.elapsedRealtime();
                } catch (JSONException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{22977, 181, 169, 179, 174, 182, 225, 139, 146, 142,
                            143, 132, 185, 162, 164, 177, 181, 168, 174, 175}), e);
                }
                fetching = false;
            }

            @Override
            public void onFailure(HttpRequest httpRequest, Exception error) {
                fetching = false;
                Logger2.log(decrypt_string.decrypt(new int[]{23457, 236, 196, 197, 200, 192, 213, 200, 206, 207, 129,
                        194, 206, 207, 199, 200, 198, 129, 199, 196, 213, 194, 201, 129, 196, 211, 211, 206, 211}), error);
                // Retries with the same force and paramEnc values as the failed request.
                scheduleFetch(force, paramEnc);
            }
        };

        AbstractRequest request;
        // false sends a POST ByteArrayRequest; true uses BytesRequest, whose method is left to
        // that class. URL and body are built with the same flag.
        if (!paramEnc) {
            request = new ByteArrayRequest(buildRequestUrl(false), HttpRequest.Method.POST, buildRequestBody(force, false).getBytes(Charsets.charset));
        } else {
            request = new BytesRequest(buildRequestUrl(true), buildRequestBody(force, true).getBytes(Charsets.charset));
        }
        Logger2.log(decrypt_string.decrypt(new int[]{6495, 56, 59, 43, 0, 43, 62, 56, 0, 49, 58, 43}), Logger2.getName(request));
        RequestExecutor.getInstance().submit(request, RequestType.NORMAL, listener);

    }

    /**
     * @return whether mediation tool is enabled
     */
    private boolean isMediationToolEnabled() {
        return GlobalSetting.isEnableMediationTool();
    }

    /** The SDK feature that the request flags carry: the host's mediation tool switch. */
    public boolean isFeatureEnabled() {
        return isMediationToolEnabled();
    }

    /**
     * @return url
     */
    private String buildRequestUrl(boolean paramEnc) {
        // Outside global mode one of two fixed URLs is returned; in global mode a template is
        // chosen and its placeholder is replaced with the host from ConfigLoader, which must be
        // loaded first.
        boolean globalConfig = DeviceUtil.isGlobalMode();
        if (!globalConfig) {
            if (paramEnc)
                return decrypt_string.decrypt(new int[]{11552, 72, 84, 84, 80, 83, 26, 15, 15, 83, 68, 75, 14, 69, 14,
                        81, 81, 14, 67, 79, 77, 15, 77, 69, 68, 73, 65, 84, 73, 79, 78, 31, 86, 69, 82, 83, 73, 79, 78,
                        29, 17});
            return decrypt_string.decrypt(new int[]{44717, 197, 217, 217, 221, 222, 151, 130, 130, 222, 201, 198, 131,
                    200, 131, 220, 220, 131, 206, 194, 192, 130, 192, 200, 201, 196, 204, 217, 196, 194, 195, 146, 219,
                    200, 223, 222, 196, 194, 195, 144, 159});
        } else {
            String url, host = ConfigLoader.getInstance().getHost();
            if (paramEnc) {
                url = decrypt_string.decrypt(new int[]{13309, 134, 153, 146, 144, 156, 148, 147, 128, 210, 144, 152, 153,
                        148, 156, 137, 148, 146, 147, 194, 139, 152, 143, 142, 148, 146, 147, 192, 204});
            } else {
                url = decrypt_string.decrypt(new int[]{14141, 70, 89, 82, 80, 92, 84, 83, 64, 18, 80, 88, 89, 84, 92, 73,
                        84, 82, 83, 2, 75, 88, 79, 78, 84, 82, 83, 0, 15});
            }
            url = url.replace(decrypt_string.decrypt(new int[]{3762, 201, 214, 221, 223, 211, 219, 220, 207}), host);
            return url;
        }
    }

    /**
     * @return the request string
     */
    private String buildRequestBody(boolean force, boolean paramEnc) {
        // Builds the request body; if a put throws JSONException the error is logged and the
        // partly filled object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{57791, 222, 207, 207, 224, 214, 219}),
                    PluginManager.getInstance().getAppInfo().getAppId());
            json.put(decrypt_string.decrypt(new int[]{12517, 150, 129, 142, 186, 147, 128, 151}), DeviceUtil.getModel());
            json.put(decrypt_string.decrypt(new int[]{26558, 206, 210, 203, 217, 215, 208, 225, 200, 219, 204}),
                    String.valueOf(PluginManager.getInstance().getPluginVersion().getVersionCode()));
            String deviceId = DeviceIdProvider.getDeviceId(PluginManager.getInstance().getAppContext());
            Pair infoPair = JsonUtil.getIdPair();
            final boolean special = DeviceUtil.isGlobalMode();
            // Global mode sends an MD5 hash of DeviceUtil's id under one key; otherwise the
            // DeviceIdProvider id goes under another key.
            if (special) {
                json.put(decrypt_string.decrypt(new int[]{44395, 12, 10, 2, 15}), Md5Util.md5(DeviceUtil.getDeviceId()));
            } else {
                json.put(decrypt_string.decrypt(new int[]{13644, 40, 41, 58, 37, 47, 41, 19, 37, 40}), deviceId);
            }
            json.put(decrypt_string.decrypt(new int[]{45312, 97, 112, 112, 95, 118, 101, 114, 95, 110, 97, 109, 101}),
                    PluginManager.getInstance().getAppInfo().getPackageName());
            if (DeviceUtil.isGlobalMode()) {
                json.put(decrypt_string.decrypt(new int[]{53928, 218, 205, 207, 193, 199, 198}),
                        ConfigLoader.getInstance().getRegion());
            }
            // The id pair is optional; when JsonUtil returns null both of its keys are omitted.
            if (infoPair != null) {
                json.put(decrypt_string.decrypt(new int[]{11246, 154, 143, 135, 138}), infoPair.first);
                json.put(decrypt_string.decrypt(new int[]{36112, 127, 113, 121, 116}), infoPair.second);
            }
            String identifier = IdentifierProvider.getInstance().getIdentifier(PluginManager.getInstance().getAppContext());
            json.put(decrypt_string.decrypt(new int[]{8529, 48, 63, 53, 35, 62, 56, 53, 14, 56, 53}), identifier);
            json.put(decrypt_string.decrypt(new int[]{46110, 123, 112, 125, 108, 103, 110, 106}), paramEnc ? 1 : 0);
            // A forced request sends a fixed one-character value instead of the app id held in the
            // current config; configInfo must be non-null here.
            String appId = force ? decrypt_string.decrypt(new int[]{59968}) : configInfo.getAppId();
            json.put(decrypt_string.decrypt(new int[]{7340, 207, 195, 194, 202, 197, 203, 243, 218, 201, 222, 223, 197,
                    195, 194}), appId);
            final String token = configInfo.getToken();
            // The token key is added only when the config holds a non-empty token.
            if (!TextUtils.isEmpty(token)) {
                json.put(decrypt_string.decrypt(new int[]{49399, 132, 130, 158, 147}), token);
            }
            json.put(decrypt_string.decrypt(new int[]{64900, 244, 246, 235, 240, 235, 231, 235, 232, 219, 242, 225, 246,
                    247, 237, 235, 234}), 2);
            json.put(decrypt_string.decrypt(new int[]{10842, 53, 41}), 2);

            Logger2.log(decrypt_string.decrypt(new int[]{41776, 125, 85, 84, 89, 81, 68, 89, 95, 94, 16, 66, 85, 65, 69,
                    85, 67, 68, 10, 16}) + json);
        } catch (JSONException e) {
            Logger2.log(decrypt_string.decrypt(new int[]{37319, 179, 175, 181, 168, 176, 231, 141, 148, 136, 137, 130,
                    191, 164, 162, 183, 179, 174, 168, 169}), e);
        }
        return json.toString();
    }

    /**
     * Stores a summary of the current groups and items when the mediation tool is enabled.
     */
    private void cacheReportData() {
        // Writes a plain summary only while the mediation tool is on and a config exists: a
        // timestamp, and for each group its limit and its items' name, key, token and type.
        if (!isMediationToolEnabled()) {
            return;
        }
        if (configInfo == null) {
            return;
        }
        JSONObject configObj = new JSONObject();
        try {
            configObj.put(decrypt_string.decrypt(new int[]{16230, 19, 22, 2, 7, 18, 3, 50, 15, 11, 3}),
                    System.currentTimeMillis());
            List<AdGroup> group = configInfo.getGroups();
            JSONArray groupArrayObj = new JSONArray();
            // A null or empty group list is still saved, as an empty array.
            if (group != null && group.size() > 0) {
                for (AdGroup e : group) {
                    JSONObject groupObj = new JSONObject();
                    groupObj.put(decrypt_string.decrypt(new int[]{26688, 48, 40, 57, 16, 47, 51, 9, 36}), e.getLimit());
                    List<AdItem> items = e.getItems();
                    JSONArray itemArr = new JSONArray();
                    if (items != null && items.size() > 0) {
                        for (AdItem k : items) {
                            JSONObject itemObj = new JSONObject();
                            itemObj.put(decrypt_string.decrypt(new int[]{15452, 50, 61, 49, 57}), k.getName());
                            itemObj.put(decrypt_string.decrypt(new int[]{18347, 219, 196, 216, 226, 207}), k.getKey());
                            itemObj.put(decrypt_string.decrypt(new int[]{52631, 242, 239, 227}), k.getToken());
                            itemObj.put(decrypt_string.decrypt(new int[]{17371, 184, 183, 186, 168, 168, 149, 186, 182,
                                    190}), k.getType());
                            itemArr.put(itemObj);
                        }
                    }
                    groupObj.put(decrypt_string.decrypt(new int[]{7684, 106, 97, 112, 115, 107, 118, 111}), itemArr);
                    groupArrayObj.put(groupObj);
                }
            }
            configObj.put(decrypt_string.decrypt(new int[]{15863, 155, 150, 142, 146, 133, 180, 152, 153, 145, 158, 144,
                    132}), groupArrayObj);
            //save
            ConfigStore.savePlain(appContext, configObj.toString());
        } catch (JSONException e) {
            Logger2.log(decrypt_string.decrypt(new int[]{32355, 23, 11, 17, 12, 20, 67, 41, 48, 44, 45, 38, 27, 0, 6, 19,
                    23, 10, 12, 13}), e);
        }
    }

    /**
     * Runs on the common pool so disk writes stay off the response thread; the encrypted copy is
     * saved before the summary.
     */
    private void persistConfig(final String content) {
        ThreadPools.commonPool.execute(new Runnable() {
            @Override
            public void run() {
                ConfigStore.saveEncrypted(appContext, content);
                // Reads configInfo when it runs, which may already be newer than content if
                // another response arrived meanwhile.
                cacheReportData();
            }
        });
    }

    private void scheduleFetch(final boolean force, final boolean rd) {
        // Reported on every call, including calls made after the retry budget is spent.
        StatReporter.report(1231003, null);
        //do retry
        if (remainingRetries.getAndDecrement() > 0) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchConfig(force, rd);
                }
            }, retryIntervalMs);
        }
    }

    /**
     * @param requestId
     * @return the group whose id equals requestId, or null
     */
    AdGroup findItemById(String requestId) {
        // Returns the first group whose name equals requestId, or null for an empty id or no
        // groups; configInfo must be non-null, which isItemAvailable checks first.
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        List<AdGroup> items = configInfo.getGroups();
        if (items == null || items.size() <= 0) {
            return null;
        }
        for (AdGroup vi : items) {
            if (TextUtils.equals(requestId, vi.getName())) {
                return vi;
            }
        }
        return null;
    }

    /**
     * @param configObj
     */
    public void updateConfig(JSONObject configObj) {
        configObj.toString();
        // A single reference write, so a thread reading configInfo gets either the old or the new
        // object.
        this.configInfo = new AdConfig(configObj);
    }


    /**
     * @param force
     */
    public void requestConfig(final boolean force) {
        // Global mode waits for ConfigLoader, because the URL needs its host and the body its
        // region; every shown path passes paramEnc as true.
        if (DeviceUtil.isGlobalMode()) {
            ConfigLoader.getInstance().load(new ConfigLoader.LoadListener() {
                @Override
                public void onComplete() {
                    fetchConfig(force, true);
                }
            });
        } else {
            fetchConfig(force, true);
        }
    }


    /**
     * @return the item map of the current config
     */
    public HashMap<String, String> getParams() {
        // Returns an empty map instead of null when no config exists.
        if (configInfo != null) {
            return configInfo.getItemMap();
        }
        return new HashMap<String, String>();
    }


    /**
     * @param requestId
     * @return whether the config is available
     */
    public boolean isItemAvailable(String requestId) {
        // Global mode with ConfigLoader not yet loaded answers false without sending any report.
        boolean globalk = DeviceUtil.isGlobalMode();
        if (globalk && !ConfigLoader.getInstance().isLoaded()) {
            return false;
        }
        // Reports are sent only for ids of valid key length: 1231004 for each check, 1231005 when
        // there is no config, and 1231011 when no group matches.
        boolean valid = SdkVersionGate.isValidKeyLength(requestId);
        ReportParams report = new ReportParams();
        report.setPosId(requestId);
        if (valid) {
            StatReporter.report(1231004, report);
        }
        if (configInfo == null) {
            if (valid) {
                StatReporter.report(1231005, report);
            }
            return false;
        }
        boolean available = findItemById(requestId) != null;
        if (valid && !available) {
            StatReporter.report(1231011, report);
        }
        return available;
    }
}
