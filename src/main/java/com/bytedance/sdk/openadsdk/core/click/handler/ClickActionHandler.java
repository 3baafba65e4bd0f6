/*
 * Runs the follow-up to an ad click. handleClick shows the dynamic config's name as a centered
 * short toast on the main thread, sends the config's brief JSON to the network API, and schedules
 * the CompleteCallback on the main handler. The response body is parsed as JSON; when it holds the
 * expected key, applyConfig logs a status through AdEventLogger and reports to the ActionCallback.
 * A failed request logs status 4, calls onResult with false and starts one retry, guarded by the
 * notified flag. trackId and callback are read only when events and responses arrive, so set them
 * before handleClick.
 */
package com.bytedance.sdk.openadsdk.core.click.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DynamicConfig2;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 点击事件处理器
 * <p>负责处理广告点击后的配置获取、Toast提示、回调通知等</p>
 */
public class ClickActionHandler {

    /**
     * Starts true. The first retryFetch switches it to false, so each handler retries the config
     * request at most once in its whole lifetime; it is never reset.
     */
    private final AtomicBoolean notified = new AtomicBoolean(true);
    /**
     * Passed to every AdEventLogger.logStatus call. Set it with setTrackId before handleClick so
     * the status events carry it.
     */
    private String trackId;
    /**
     * Holds the last toast shown and is written only on the main thread.
     */
    private Toast toast;
    private final AdModel adModel;
    private final Context context;
    /**
     * Read when the network result arrives, not when handleClick runs, so setting it later still
     * applies to a pending request.
     */
    private ActionCallback callback;

    public ClickActionHandler(AdModel adModel, Context context) {
        this.adModel = adModel;
        this.context = context;
    }

    public ClickActionHandler setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * 检查动态配置是否启用
     */
    public static boolean isToastEnabled(AdModel adModel, Context context) {
        DynamicConfig2 dc;
        if (adModel != null) {
            dc = adModel.getDynamicConfig();
        } else {
            dc = null;
        }
        // A null model or a null dynamic config counts as disabled.
        return dc != null && dc.isEnabled();
    }

    /**
     * 检查动态配置的级别是否为 0 或 5
     */
    public static boolean isValidAdType(AdModel adModel) {
        if (adModel == null) return false;
        DynamicConfig2 dc = adModel.getDynamicConfig();
        if (dc == null) return false;
        // Only levels 0 and 5 pass; for example, level 3 gives false.
        return dc.getLevel() == 0 || dc.getLevel() == 5;
    }

    /**
     * 处理点击事件
     */
    public boolean handleClick(CompleteCallback callback) {
        DynamicConfig2 dc;
        if (adModel != null)
            dc = adModel.getDynamicConfig();
        else
            dc = null;
        // showToast and fetchClickConfig each return early on a null config, but the completion
        // callback is still posted.
        showToast(dc);

        fetchClickConfig(dc);
        // 延迟 500ms 通知完成
        MainHandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, 500);

        return true;
    }

    private void showToast(DynamicConfig2 dc) {
        // A null config or an empty name shows no toast.
        if (dc == null || TextUtils.isEmpty(dc.getName())) {
            return;
        }

        final String message = dc.getName();
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure while creating or showing the toast is printed and swallowed, so
                    // it cannot interrupt the click flow.
                    toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void fetchClickConfig(DynamicConfig2 dc) {
        if (dc == null) return;

        try {
            JSONObject configJson = dc.toBriefJson();
            AppContext.getNetApi().requestConfig(configJson, new AdRequestCallbacks.Callback<DownloadResponse>() {
                @Override
                public void onSuccess(DownloadResponse result) {
                    // A null result, a non-success status or an empty body counts as failure. A
                    // body that is not valid JSON is dropped silently, with no failure notice and
                    // no retry.
                    if (result != null && result.isSuccess() && !TextUtils.isEmpty(result.getBody())) {
                        try {
                            JSONObject responseJson = new JSONObject(result.getBody());
                            handleResponse(responseJson);
                        } catch (Throwable ignored) {
                        }
                    } else {
                        // Failure is reported before the retry starts, so a failed first attempt
                        // followed by a failed retry calls notifyFailure twice.
                        notifyFailure();
                        retryFetch(dc);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    notifyFailure();
                    retryFetch(dc);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void notifyFailure() {
        // Status 4 marks a failed config fetch. onResult then receives a fixed string with enabled
        // set to false.
        AdEventLogger.logStatus(adModel, trackId, 4);
        if (callback != null) {
            callback.onResult(com.common.decrypt_string.decrypt(new int[]{35290, 180, 191, 174, 133, 188, 187, 179, 182}), false);
        }
    }

    private void handleResponse(JSONObject responseJson) {
        String configKey = com.common.decrypt_string.decrypt(new int[]{11737, 176, 170, 134, 184, 169, 169, 181, 160, 134, 186, 182, 172, 169, 182, 183});
        try {
            // A response without this key triggers no log and no callback. Exceptions thrown in
            // applyConfig, including those from the callbacks, end in notifyFailure but start no
            // retry.
            if (responseJson.has(configKey)) {
                applyConfig(responseJson);
            }
        } catch (Throwable e) {
            notifyFailure();
        }
    }

    private void applyConfig(JSONObject responseJson) {
        // A missing flag reads as false and a missing type as an empty string. Enabled with the
        // success type logs 1, enabled with the second type logs 2, and disabled logs 3; enabled
        // with any other type logs nothing.
        boolean enabled = responseJson.optBoolean(com.common.decrypt_string.decrypt(new int[]{31275, 66, 88, 116, 74, 91, 91, 71, 82, 116, 72, 68, 94, 91, 68, 69}));
        String type = responseJson.optString(com.common.decrypt_string.decrypt(new int[]{13148, 57, 46, 46, 51, 46, 3, 40, 37, 44, 57}));
        String successType = com.common.decrypt_string.decrypt(new int[]{56965, 246, 240, 230, 230, 224, 246, 246});
        if (enabled && successType.equals(type)) {
            AdEventLogger.logStatus(adModel, trackId, 1);
        } else if (enabled && com.common.decrypt_string.decrypt(new int[]{40181, 157, 148, 134, 170, 148, 133, 133, 153, 156, 144, 145}).equals(type)) {
            AdEventLogger.logStatus(adModel, trackId, 2);
        } else if (!enabled) {
            AdEventLogger.logStatus(adModel, trackId, 3);
        }

        // Only the enabled-plus-success case goes to onSuccess. Every other outcome, including
        // disabled, goes to onResult with the raw type and flag.
        if (callback != null) {
            if (enabled && successType.equals(type)) {
                callback.onSuccess();
            } else {
                callback.onResult(type, enabled);
            }
        }
    }

    private void retryFetch(DynamicConfig2 dc) {
        // getAndSet lets exactly one caller retry, even when failure callbacks arrive on different
        // threads.
        if (notified.getAndSet(false)) {
            // 重试一次
            fetchClickConfig(dc);
        }
    }

    /**
     * 动作回调接口
     */
    public interface ActionCallback {
        void onSuccess();

        void onResult(String authInfo, boolean isEnabled);
    }

    /**
     * 完成回调接口
     */
    public interface CompleteCallback {
        void onComplete();
    }
}
