/*
 * Starts TTDelegateActivity in its various modes and holds the LaunchCallback that should hear how
 * each launch ended. Most launch methods register a callback under a string key and then start the
 * activity with that same key. Results are reported through notifySuccess, notifyFailure or
 * notifyDismiss, which go through dispatchCallback to remove the callback and call the matching
 * method once. In multi-process mode registration and dispatch are both handed to an AIDL service
 * on a background task instead of the local map. The ad-model helpers wrap launches in callbacks
 * that call handleAdClick on success.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IAdService;
import com.bytedance.sdk.openadsdk.core.action.AdActionFactory;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessChecker;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BaseAidlStub;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.ProcessCallbackStub;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.FeedCallback;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TTDelegateActivity 启动入口及启动回调管理
 */
public class DelegateLauncher {
    /**
     * 启动回调；多进程模式下改为通过 AIDL 服务注册
     */
    private static final Map<String, LaunchCallback> callbacks = Collections.synchronizedMap(new HashMap<String, LaunchCallback>());
    /**
     * Service reference filled on the first getAidlService call and reused afterwards.
     */
    private static IAdService service;

    /**
     * 关闭指定 id 的 Delegate
     */
    public static void closeDelegate(Context context, String i) {
        // Closes the delegate first, then drops the launch callback stored under the same id.
        TTDelegateActivity.close(context, i);
        removeCallback(i);
    }

    /**
     * 携带备用链接启动 Delegate，成功回调时处理广告点击
     */
    public static void openWebPage(AdModel model, Context context, String url) {
        // The url is not launched; it only reaches handleAdClick on success, while the model's
        // backup URL goes to the activity. An empty unique key makes launchCached do nothing, so
        // no launch happens.
        if (model == null || context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String backupUrl = model.getBackupUrl();
        launchCached(context, model.getUniqueKey(), new LaunchCallback() {
            @Override
            public void onSuccess() {
                handleAdClick(model, context, url);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onDismiss() {

            }
        }, backupUrl);
    }

    /**
     * 打开广告 Activity 页面
     */
    public static void openActivity(Context context, String url, AdModel model) {
        // No callback is registered here, so nothing waits for this launch's result.
        TTDelegateActivity.startWithAd(context, url, model);
    }

    /**
     * 携带 AdMeta 数据启动 Delegate，成功回调时处理广告点击
     */
    public static void openAppPage(Context context, AdModel adModel, String webUrl) {
        if (adModel == null) {
            return;
        }
        // The unique key serves both as the callback key and as the id given to the activity, so
        // the result has to be reported under it.
        String deeplinkUrl = adModel.getUniqueKey();
        if (TextUtils.isEmpty(deeplinkUrl)) {
            return;
        }
        registerCallback(deeplinkUrl, new LaunchCallback() {
            @Override
            public void onSuccess() {
                handleAdClick(adModel, context, webUrl);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onDismiss() {

            }
        });
        AdMeta adMeta = adModel.getAdMeta();
        if (adMeta == null) return;
        TTDelegateActivity.startWithData(context, deeplinkUrl, adMeta.getData());
    }

    /**
     * 上报事件后启动 Delegate
     */
    public static void openWithTracking(Context context, AdModel model) {
        if (model == null) {
            return;
        }
        String uniqueKey = model.getUniqueKey();
        // The decorator puts into params an object holding the creative id and AdUtils2's
        // interaction type, serialized to a string rather than nested as JSON.
        AdEventReporter.report(model, decrypt_string.decrypt(new int[]{1256, 152, 137, 134, 143, 132, 141, 183, 132, 135, 143, 135}), decrypt_string.decrypt(new int[]{27659, 100, 123, 110, 101, 84, 123, 100, 103, 98, 104, 114}), null, new JsonDecorator() {
            @Override
            public void decorate(JSONObject params) throws JSONException {
                JSONObject clickJson = new JSONObject();
                String creativeId = model.getCreativeId();
                clickJson.put(decrypt_string.decrypt(new int[]{51810, 3, 6, 61, 11, 12, 4, 13}), creativeId);
                int clickAreaType = AdUtils2.getInteractionType(model);
                clickJson.put(decrypt_string.decrypt(new int[]{33829, 68, 65, 122, 86, 73, 74, 81, 122, 81, 92, 85, 64}), clickAreaType);
                String s = clickJson.toString();
                params.put(decrypt_string.decrypt(new int[]{51253, 84, 81, 106, 80, 77, 65, 71, 84, 106, 81, 84, 65, 84}), s);
            }
        });
        // Starts with the creative id rather than the unique key, and registers no callback.
        TTDelegateActivity.startTracked(context, model.getCreativeId());
    }

    /**
     * 携带两个附加参数启动 Delegate
     */
    public static void launch(Context context, String url, String source1, String source2, LaunchCallback callback) {
        // Both a non-empty url and a callback are required; with a null callback nothing is
        // launched at all.
        if (!TextUtils.isEmpty(url)) {
            if (callback != null) {
                registerCallback(url, callback);
                TTDelegateActivity.startWithExtras(context, url, source1, source2);
            }
        }
    }

    /**
     * 携带多个参数启动 Delegate
     */
    public static void launchWithParams(Context context, String deepLinkUrl, String source1, String source2, String webUrl, String appName, LaunchCallback callback) {
        // Same gate as launch: the deep link is both the callback key and the launch id.
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            if (callback != null) {
                registerCallback(deepLinkUrl, callback);
                TTDelegateActivity.startWithParams(context, deepLinkUrl, source1, source2, webUrl, appName);
            }
        }
    }

    /**
     * 携带备用链接启动 Delegate，成功回调时处理广告点击
     */
    public static void openWebPageFallback(AdModel adModel, Context context, String url) {
        if (adModel == null || context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String backupUrl = adModel.getBackupUrl();
        // Same flow as openWebPage, except that the activity is started through startWithFallback
        // instead of startCached.
        launchWithFallback(context, adModel.getUniqueKey(), backupUrl, new LaunchCallback() {
            @Override
            public void onSuccess() {
                handleAdClick(adModel, context, url);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 携带模板启动；单进程模式下，回调已注册或配置不可用时不启动
     */
    public static void launchTemplate(Context context, String webUrl, String source1, String source2, LaunchCallback callback, FeedCallback template, AdModel model) {
        if (!TextUtils.isEmpty(webUrl)) {
            if (callback != null) {
                // Checked before posting to the main thread; a finishing Activity gets no launch,
                // and its callback is never registered.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean configExist = AdSdkManager.getInstance().hasConfig(true);
                        boolean shouldAwait = false;
                        if (!MultiProcessChecker.isMultiProcess()) {
                            // In single-process mode, a key that already has a pending callback
                            // blocks the launch: two quick taps with the same webUrl register and
                            // start once, and the second callback is dropped without being called.
                            // The launch is also skipped when neither AdUtils2 nor AdSdkManager
                            // reports a usable config. Multi-process mode never skips.
                            shouldAwait = callbacks.containsKey(webUrl) || (!AdUtils2.hasValidAdConfig() && !configExist);
                        }
                        if (shouldAwait) {
                            return;
                        }
                        registerCallback(webUrl, callback);
                        TTDelegateActivity.startWithTemplate(context, webUrl, source1, source2, template, model);
                    }
                });
            }
        }
    }

    /**
     * 异步启动 Delegate；单进程模式下，回调已注册或配置不可用时不启动
     */
    public static void launchDeferred(Context context, String i, String source1, String source2, LaunchCallback callback) {
        if (!TextUtils.isEmpty(i)) {
            if (callback != null) {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean configExist = AdSdkManager.getInstance().hasConfig(true);
                        boolean shouldAwait = false;
                        if (!MultiProcessChecker.isMultiProcess()) {
                            // Same rule as launchTemplate, keyed by i.
                            shouldAwait = callbacks.containsKey(i) || (!AdUtils2.hasValidAdConfig() && !configExist);
                        }
                        if (shouldAwait) {
                            return;
                        }
                        registerCallback(i, callback);
                        TTDelegateActivity.startDeferred(context, i, source1, source2);
                    }
                });
            }
        }
    }

    /**
     * 注册回调后携带备用链接启动 Delegate
     */
    public static void launchCached(Context context, String i, LaunchCallback callback, String backupUrl) {
        if (!TextUtils.isEmpty(i)) {
            if (callback != null) {
                // Registering before the start lets a result reported under i find the callback in
                // single-process mode.
                registerCallback(i, callback);
                TTDelegateActivity.startCached(context, i, backupUrl);
            }
        }
    }

    /**
     * 携带标记启动；标记为 true 时不注册回调直接启动
     */
    public static void launchWithFlag(Context context, String i, boolean openAd, LaunchCallback callback) {
        // With openAd true, no callback is kept for this launch and an empty i is not rejected;
        // the activity is started directly.
        if (openAd) {
            TTDelegateActivity.startWithFlag(context, i, openAd);
            return;
        }
        if (!TextUtils.isEmpty(i)) {
            if (callback != null) {
                registerCallback(i, callback);
                TTDelegateActivity.startWithFlag(context, i, openAd);
            }
        }
    }

    /**
     * 注册回调后携带 backupUrl 启动 Delegate
     */
    public static void launchWithFallback(Context context, String i, String backupUrl, LaunchCallback callback) {
        if (!TextUtils.isEmpty(i)) {
            if (callback != null) {
                registerCallback(i, callback);
                TTDelegateActivity.startWithFallback(context, i, backupUrl);
            }
        }
    }

    /**
     * 注册回调后携带附加数据启动 Delegate
     */
    public static void launchCompat(Context context, String deepLink, String i, LaunchCallback callback) {
        if (TextUtils.isEmpty(i)) {
            return;
        }
        // Unlike the other launchers, the callback is not checked: a null callback is skipped by
        // registerCallback, but the activity still starts. Here i is the key and deepLink is
        // passed as the data.
        registerCallback(i, callback);
        TTDelegateActivity.startWithData(context, i, deepLink);
    }

    /**
     * 注册回调；多进程模式下通过 AIDL 服务注册
     */
    public static void registerCallback(final String key, final LaunchCallback callback) {
        // Empty keys and null callbacks are ignored. A second registration under the same key
        // replaces the first in the local map, so only the latest callback is notified.
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        if (MultiProcessChecker.isMultiProcess()) {
            // The callback is wrapped in ProcessCallbackStub and sent to the service on a
            // background task, so this method returns before the service holds it; errors from the
            // service are swallowed.
            TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{50284, 13, 8, 8, 40, 5, 13, 0, 3, 11, 32, 5, 31, 24, 9, 2, 9, 30})) {
                @Override
                public void run() {
                    try {
                        getAidlService().register(key, new ProcessCallbackStub(callback));
                    } catch (Throwable ignored) {
                    }
                }
            }, 5);
        } else {
            // Single-process path: this synchronized map is the store that takeCallback and
            // dispatchCallback read.
            callbacks.put(key, callback);
        }
    }

    /**
     * Asks the user in a dialog (the app's name over the message, with the two buttons' words);
     * the callback hears the answer.
     */
    public static void showDialog(Context context, String iconUrl, String appName, String message, String positive, String negative, LaunchCallback callback) {
        if (callback == null) {
            return;
        }
        // A fresh random key per dialog means concurrent dialogs never share or replace each
        // other's callbacks.
        String key = UUID.randomUUID().toString();
        registerCallback(key, callback);
        TTDelegateActivity.showDialog(context, key, appName, message, positive, negative);
    }

    /**
     * 移除指定 key 的回调
     */
    public static void removeCallback(String key) {
        // Acts on the local map only; in multi-process mode the service-side registrations are
        // left alone.
        if (callbacks == null) return;
        callbacks.remove(key);
    }

    /**
     * 取出并移除指定 key 的回调
     */
    public static LaunchCallback takeCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Removal makes the callback single-use: whoever takes it first is the only one to run it.
        return callbacks.remove(key);
    }

    /**
     * 分发 onSuccess 回调
     */
    public static void notifySuccess(String key) {
        // Code 1 selects onSuccess in dispatchCallback; failure and dismiss use 2 and 3.
        dispatchCallback(key, 1);
    }

    /**
     * 分发 onFailure 回调
     */
    public static void notifyFailure(String key) {
        dispatchCallback(key, 2);
    }

    /**
     * 分发 onDismiss 回调
     */
    public static void notifyDismiss(String key) {
        dispatchCallback(key, 3);
    }

    /**
     * 获取 AIDL 服务
     */
    private static IAdService getAidlService() {
        // Fetched lazily from AidlManager with the application context, then kept in service.
        if (service == null) {
            service = BaseAidlStub.asInterface(AidlManager.getInstance(AppContext.getContext()).getBinder(2));
        }
        return service;
    }

    private static void dispatchCallback(final String key, final int type) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // 多进程模式下交由 AIDL 服务分发
        if (MultiProcessChecker.isMultiProcess()) {
            // The service receives the raw key and code and does the dispatch itself; this method
            // returns at once.
            TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{
                    4951,
                    51,
                    56,
                    31,
                    54,
                    57,
                    51,
                    59,
                    50,
                    37
            })) {
                @Override
                public void run() {
                    try {
                        getAidlService().dispatch(key, type);
                    } catch (Throwable ignored) {
                    }
                }
            }, 5);
            return;
        }
        // Local path: the callback is removed before it runs, so notifySuccess("k") followed by
        // notifyDismiss("k") calls only onSuccess, and a key with nothing registered does nothing.
        LaunchCallback callback = takeCallback(key);
        if (callback == null) {
            return;
        }
        switch (type) {
            case 1:
                callback.onSuccess();
                break;
            case 2:
                callback.onFailure();
                break;
            case 3:
                callback.onDismiss();
                break;
            // Codes outside 1 to 3 fall back to onDismiss.
            default:
                callback.onDismiss();
                break;
        }
    }

    /**
     * 处理广告点击，由工厂创建监听器并处理
     */
    public static void handleAdClick(AdModel adModel, Context context, String url) {
        // The action runs when the model type is 4 or the click mode is not 0; a null model or
        // context does nothing.
        int interactionType = AdInfoUtils.getClickMode(adModel);
        boolean isEffective = false;
        if (adModel != null && context != null) {
            if (adModel.getType() == 4) {
                isEffective = true;
            } else if (interactionType != 0) {
                isEffective = true;
            }
            if (isEffective) {
                FallbackListener listener = AdActionFactory.create(context, adModel, url);
                // A bridge-controller listener has its helper disabled before handle is called
                // with the model and its extras.
                if (listener instanceof BaseBridgeController) {
                    ((BaseBridgeController) listener).getHelper().setEnabled(false);
                }
                listener.handle(adModel, AdModel.getExtras(adModel));
            }
        }
    }

    /**
     * 判断是否满足劫持应用下载的条件
     */
    public static boolean shouldInterceptDownload(AdModel adInfo) {
        // Returns true only when the model is present and not disabled, has material, its download
        // mode is not 1, its type is 4, the intercept switch is non-zero and its interaction type
        // is 4 or 5; every other case returns false.
        if (adInfo == null) {
            return false;
        }
        if (adInfo.isDisabled()) {
            return false;
        }
        if (adInfo.getMaterial() == null) {
            return false;
        }
        if (AdInfoUtils.getDownloadMode(adInfo) == 1) {
            return false;
        }
        boolean isDownloadApp = false;
        if (adInfo.getType() == 4) {
            int enable = AdInfoUtils.getInterceptSwitch(adInfo);
            if (enable != 0) {
                int interactionType = adInfo.getInteractionType();
                isDownloadApp = interactionType == 4 || interactionType == 5;
            }
        }
        return isDownloadApp;
    }

    /**
     * 跳转回调接口
     */
    public interface LaunchCallback {
        /**
         * In single-process mode at most one of these runs per registration, picked by
         * dispatchCallback from code 1, 2 or 3.
         */
        void onSuccess();

        void onFailure();

        void onDismiss();
    }
}
