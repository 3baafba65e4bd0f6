/*
 * Wraps asynchronous GET requests and ad fetching behind small callback interfaces. sendRequest
 * takes the URL, template abbreviation and version from a TemplateBinder and passes them to
 * sendGetRequest. sendGetRequest stores a successful body in TemplateStore before parsing it as
 * JSON for a JsonCallback. fetchJson makes the same kind of GET without caching and reports errors
 * with codes through a ResponseCallback. loadAd merges extra fields into the model's request body,
 * calls the ad manager's fetchAd and turns its result into AdLoadCallback.onLoaded.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.UrlLoader;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdFetchResult;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.config.ReportState;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.events.AdLoadCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateStore;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.TemplateBinder;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetRequest：网络请求工具类。
 * 
 * <p>提供以下核心功能：
 * <ul>
 *   <li>GET 请求：支持拉取 JSON 响应</li>
 *   <li>广告拉取：封装为 loadAd() 方法</li>
 *   <li>响应缓存：通过 TemplateStore 保存</li>
 * </ul>
 */
public class NetRequest {

    /**
     * 发送网络请求（通用入口，根据 TemplateBinder 处理）。
     * 
     * @param binderInfo 模板绑定信息，包含 URL 等参数
     * @param callback   请求结果回调（成功或失败）
     */
    public static void sendRequest(TemplateBinder binderInfo, final JsonCallback callback) {
        // A missing binder fails at once and sends no network request.
        if (binderInfo == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        String url = binderInfo.getUrl();
        String templateAbbr = binderInfo.getTemplateAbbr();
        String version = binderInfo.getVersion();
        // The values are passed on unchanged, so a binder with an empty URL fails inside
        // sendGetRequest.
        sendGetRequest(url, templateAbbr, version, callback);
    }
    
    /**
     * 通过 GET 方法拉取 JSON 数据。
     * 
     * <p>URL 为空时立即回调失败并返回。
     * 
     * @param requestUrl     请求 URL
     * @param templateAbbr   模板缩写（用于缓存）
     * @param version        版本号（用于缓存）
     * @param callback       JSON 回调
     */
    public static void sendGetRequest(String requestUrl, final String templateAbbr, final String version, final JsonCallback callback) {
        // A null or empty URL fails synchronously, before any loader is created.
        if (TextUtils.isEmpty(requestUrl)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        
        // 创建并发送请求
        UrlLoader requestBuilder = ConfigHolder.getInstance().getNetClient().newUrlLoader();
        requestBuilder.setUrl(requestUrl);
        requestBuilder.enqueue(new Callback2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                // A null response ends handling without calling either callback method.
                if (response == null) return;
                if (response.isSuccessful()) {
                    String resultData = response.getBody();
                    // The body is cached before parsing and even when no callback is given. A body
                    // that is not valid JSON is therefore still stored under this abbreviation and
                    // version.
                    TemplateStore.getInstance().saveTemplate(templateAbbr, version, resultData);
                    if (callback != null) {
                        try {
                            // A body that does not parse as a JSON object turns the request into
                            // onFailure, although the body is already cached.
                            JSONObject body = new JSONObject(resultData);
                            callback.onSuccess(body);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
            
            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
    
    /**
     * 执行广告拉取，结果通过回调返回。
     * 
     * @param model    广告模型
     * @param extra    额外参数
     * @param callback 结果回调（成功/失败）
     * @param slot     广告槽位（模型自带槽位时优先使用模型的）
     */
    public static void loadAd(final AdModel model, JSONObject extra, final AdLoadCallback callback, AdSlot slot) {
        // Without a callback there is no one to report to, so no fetch is started.
        if (callback == null) {
            return;
        }
        try {
            // A missing model or ad id is reported synchronously as onLoaded(false, null, false).
            if (model == null || TextUtils.isEmpty(model.getAdId())) {
                callback.onLoaded(false, null, false);
                return;
            }
            
            final int interactionType = AdUtils2.getInteractionType(model);
            AdSlot modelSlot = model.getAdSlot();
            // The model's own slot wins over the argument. If both are null, fetchAd receives null
            // and the current code id is left unchanged.
            final AdSlot finalSlot = modelSlot != null ? modelSlot : slot;
            if (finalSlot != null) {
                AdSdkManager.getInstance().setCurrentCodeId(finalSlot.getCodeId());
            }
            final ReportState reportData = new ReportState();
            // reportStatus is always 2. sequence is set to 2 only when the model has an extension.
            reportData.reportStatus = 2;
            if (model.getExtension() != null) {
                reportData.sequence = 2;
            }
            
            JSONObject requestBody = model.getRequestExtra();
            if (requestBody == null) {
                requestBody = new JSONObject();
            }
            // Keys from extra overwrite keys of the same name in the body. For example, a body
            // {a:1} with extra {a:2,b:3} becomes {a:2,b:3}.
            if (extra != null) {
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    requestBody.put(key, extra.opt(key));
                }
            }
            
            reportData.payload = requestBody;
            AppContext.getAdManager().fetchAd(finalSlot, reportData, interactionType, new AdRequestCallbacks.FetchCallback() {
                @Override
                public void onError(int errorCode, String errorMsg, EventRecord eventRecord) {
                    // The callback is told first. The error code is then written into the event
                    // record before that record is reported.
                    callback.onLoaded(false, null, false);
                    eventRecord.setCode(errorCode);
                    EventRecord.reportEvent(eventRecord);
                }
                
                @Override
                public void onSuccess(AdFetchResult pubResultMaterial, EventRecord eventRecord) {
                    // A null or empty ad list counts as a failure and is recorded with code -3,
                    // even though fetchAd succeeded.
                    if (pubResultMaterial.getAdList() == null || pubResultMaterial.getAdList().isEmpty()) {
                        callback.onLoaded(false, null, false);
                        eventRecord.setCode(-3);
                        EventRecord.reportEvent(eventRecord);
                        return;
                    }
                    // Only this path reports success. The third argument is false on every path.
                    callback.onLoaded(true, pubResultMaterial.getAdList(), false);
                }
            });
        } catch (Exception e) {
            // Any exception during setup is only logged at debug level, and the callback is not
            // invoked in that case.
            String errorMsg = decrypt_string.decrypt(new int[]{56650, 45, 47, 62, 106, 43, 46, 57, 106, 47, 56, 56, 37, 56});
            String tag = decrypt_string.decrypt(new int[]{40010, 26, 43, 45, 47, 4, 47, 62, 31, 62, 35, 38, 57});
            Logger2.debug(tag, errorMsg, e);
        }
    }
    
    /**
     * JSON 响应回调接口。
     */
    public interface JsonCallback {
        /** 请求成功回调。 */
        void onSuccess(JSONObject response);
        
        /** 请求失败回调。 */
        void onFailure();
    }
    
    /**
     * 带错误码的 JSON 响应回调接口。
     */
    public interface ResponseCallback {
        /** 请求成功回调。 */
        void onSuccess(JSONObject response);
        
        /** 请求错误回调，包含错误码和错误消息。 */
        void onError(int errorCode, String errorMsg);
    }
    
    /**
     * GET 请求并解析为 JSONObject（带错误码回调）。
     * 
     * @param requestUrl  请求 URL
     * @param callback    响应回调
     */
    public static void fetchJson(String requestUrl, final ResponseCallback callback) {
        UrlLoader requestBuilder = ConfigHolder.getInstance().getNetClient().newUrlLoader();
        requestBuilder.setUrl(requestUrl);
        requestBuilder.enqueue(new Callback2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                // Only a non-null, successful response is parsed. A parse error goes to onError
                // with the HTTP code and the parser's message.
                if (response != null && response.isSuccessful()) {
                    String bodyStr = response.getBody();
                    try {
                        JSONObject body = new JSONObject(bodyStr);
                        if (callback != null) {
                            callback.onSuccess(body);
                        }
                    } catch (JSONException e) {
                        // A parse error is logged and passed on through onError with the HTTP code.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(response.getCode(), e.getMessage());
                        }
                    }
                } else {
                    // A failed HTTP response passes its own code and message. A null response
                    // produces no callback.
                    if (callback != null && response != null) {
                        callback.onError(response.getCode(), response.getMessage());
                    }
                }
            }
            
            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    // I/O failures use the fixed code 601 in place of an HTTP status, together
                    // with the exception's message.
                    callback.onError(601, e.getMessage());
                }
            }
        });
    }
}
