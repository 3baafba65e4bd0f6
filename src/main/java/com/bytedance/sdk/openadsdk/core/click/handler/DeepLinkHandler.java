/*
 * Decides on an ad click whether a deep link is opened, fetching it over the network first when
 * needed. handleClick takes the ReportInfo2 from the AdModel and branches on its slot. When the
 * plugin path applies, resolveOpenMode starts fetchDeepLink and hands the result to PluginLoader.
 * Otherwise fetchDeepLinkWithTimeout requests the link, and DeepLinkListener.onSuccess passes it
 * to launchIntent, which starts an activity and reports events. One toast field is shown while a
 * request runs and is cancelled on any outcome. The setters should run before handleClick, because
 * extraTag, actionType and autoOpen are read later, when the response arrives.
 */
package com.bytedance.sdk.openadsdk.core.click.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.ActivityStarter;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo2;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * DeepLink 打开处理器
 */
public class DeepLinkHandler {

    final AdModel adContext;
    private final Context context;
    /**
     * Filled from adContext on the first handleClick and then kept, so handleClick does not see a
     * later change to the model's ReportInfo2; resolveOpenMode re-reads it each time.
     */
    private ReportInfo2 adInfo;
    private int actionType;
    String extraTag;
    boolean autoOpen;
    /**
     * Shared by showToast, the listeners and launchIntent, so each request path can cancel the
     * toast that showToast created.
     */
    Toast toast;
    /**
     * Static and volatile, so one value is shared by all instances and a set on one thread is seen
     * by reads on others.
     */
    private static volatile boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DeepLinkHandler.enabled = enabled;
    }

    /**
     * Receives the outcome of an asynchronous open: failure on request errors, on an empty link or
     * when the activity fails to start.
     */
    public interface OpenCallback {
        void onOpenSuccess();

        void onOpenFailed();
    }

    /**
     * Request listener. On failure it sets the priority to 0, cancels the handler's current toast and
     * reports failure. onSuccess calls onError with code 605 when the response holds no link.
     */
    class DeepLinkListener implements AdRequestCallbacks.Callback<JSONObject> {

        private final OpenCallback callback;
        private final ReportInfo2 info;

        DeepLinkListener(final OpenCallback callback, final ReportInfo2 info) {
            this.callback = callback;
            this.info = info;
        }

        @Override
        public void onError(int code, String msg) {
            Logger2.warn(decrypt_string.decrypt(new int[]{ 63835, 12, 62, 56, 51, 58, 47, 24, 55, 50, 56, 48, 19, 58, 53, 63, 55, 62, 41 }), decrypt_string.decrypt(new int[]{ 13868, 75, 73, 88, 123, 73, 79, 68, 77, 88, 96, 69, 66, 71, 12, 74, 77, 69, 64, 73, 72, 22 }) + code + decrypt_string.decrypt(new int[]{ 62592, 172, 160 }) + msg);
            // Priority 0 marks the ad as not opened, as launchIntent also does when the start
            // fails.
            info.setPriority(0);
            // The listener has no toast of its own, so it cancels the outer handler's toast.
            Toast current = DeepLinkHandler.this.toast;
            if (current != null) {
                current.cancel();
            }

            if (callback != null) {
                callback.onOpenFailed();
            }
        }

        @Override
        public void onSuccess(JSONObject response) {
            String deepLink = response.optString(decrypt_string.decrypt(new int[]{ 585, 58, 42, 33, 44, 36, 44 }));
            if (!TextUtils.isEmpty(deepLink)) {
                launchIntent(deepLink, info, callback);
            } else {
                onError(605, decrypt_string.decrypt(new int[]{ 56836, 36, 119, 103, 108, 97, 105, 97, 36, 109, 119, 36, 106, 113, 104, 104, 37 }));
            }
        }
    }

    /**
     * adContext may be null; handleClick then finds no ReportInfo2 and returns false.
     */
    public DeepLinkHandler(AdModel adContext, Context context) {
        this.adContext = adContext;
        this.context = context;
    }

    /**
     * 设置额外标签
     */
    public DeepLinkHandler setExtraTag(String tag) {
        this.extraTag = tag;
        return this;
    }

    /**
     * 设置操作类型
     */
    public DeepLinkHandler setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    /**
     * 设置是否自动打开
     */
    public DeepLinkHandler setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }


    /**
     * 执行 DeepLink 打开
     */
    public boolean handleClick(OpenCallback openCallback) {
        if (adInfo == null) {
            adInfo = adContext != null ? adContext.getReportInfo2() : null;
        }
        if (adInfo == null) {
            return false;
        }

        // Returning true means the click is taken, possibly with the open still in flight; false
        // lets other handling continue.
        int slot = adInfo.getSlot();
        switch (slot) {
            case 1:
                // Because of short-circuiting, resolveOpenMode runs only when the tag is
                // non-empty, and it may start a plugin fetch as a side effect. Example: autoOpen
                // true and an empty tag gives true with no request; a non-empty tag with mode 1
                // gives false.
                if (autoOpen && (TextUtils.isEmpty(adInfo.getTag()) || resolveOpenMode(openCallback) == 2)) {
                    return true;
                }
                return false;
            case 2:
                int mode = resolveOpenMode(openCallback);
                if (mode == 0) {
                    return false;
                }
                if (mode == 2) {
                    return true;
                }
                // Mode 1 needs an ad id before the timed request can start; without one the click
                // is not taken.
                if (TextUtils.isEmpty(adInfo.getAdId())) {
                    return false;
                }
                // The request runs asynchronously, so true is returned before the link is known.
                fetchDeepLinkWithTimeout(openCallback, adInfo, 2000);
                return true;
        }
        return false;
    }

    /**
     * 统一分类 DeepLink 打开模式
     *
     * @return 0: 无可处理 DeepLink
     * 1: 走普通链路
     * 2: DeepLink 已交由插件链路处理
     */
    private int resolveOpenMode(OpenCallback openCallback) {
        // Returns 1 (normal path) when duration is not 1 or the plugin is not loaded. Returns 0
        // when the message is empty. Only mode 2 starts a request.
        if (adContext == null) {
            return 0;
        }
        ReportInfo2 info = adContext.getReportInfo2();
        if (info == null) {
            return 0;
        }
        if (info.getDuration() != 1) {
            return 1;
        }
        if (!PluginLoader.getInstance().isLoaded()) {
            return 1;
        }
        if (TextUtils.isEmpty(info.getMessage())) {
            return 0;
        }
        fetchDeepLink(openCallback, info);
        return 2;
    }

    /**
     * 获取 DeepLink，结果交由插件链路打开
     */
    private void fetchDeepLink(final OpenCallback openCallback, ReportInfo2 info) {
        // The toast is shown before the request so the user sees feedback during the wait.
        showToast();

        // Only onSuccess is overridden: a response goes to PluginLoader instead of launchIntent,
        // while onError keeps the base behaviour of resetting priority, cancelling the toast and
        // reporting failure.
        DeepLinkListener listener = new DeepLinkListener(openCallback, info) {
            @Override
            public void onSuccess(JSONObject response) {
                String pluginTarget = response.optString(decrypt_string.decrypt(new int[]{ 65501, 168, 174, 184, 175, 147, 188, 176, 184 }));
                String pluginExtra = response.optString(decrypt_string.decrypt(new int[]{ 12200, 216, 201, 220, 192 }));
                // An empty target fails with the same 605 code as the base listener's missing-link
                // case.
                if (TextUtils.isEmpty(pluginTarget)) {
                    onError(605, decrypt_string.decrypt(new int[]{ 49472, 96, 53, 51, 37, 50, 14, 33, 45, 37, 96, 47, 50, 96, 48, 33, 52, 40, 96, 41, 51, 96, 46, 53, 44, 44, 97 }));
                } else {
                    if (DeepLinkHandler.this.toast != null) {
                        DeepLinkHandler.this.toast.cancel();
                    }
                    // extraTag and autoOpen are read when the response arrives, not when the
                    // request was made.
                    PluginLoader.getInstance().open(adContext, pluginTarget, pluginExtra, openCallback, extraTag, autoOpen);
                }
            }
        };
        
        // Request type 1 with a fixed 2000 ms timeout.
        AppContext.getNetApi().requestDeepLink(info, adContext.getRequestTag(), adContext.getRequestExtra(), listener, 1, 2000);
    }

    /**
     * 带超时控制的 DeepLink 获取
     */
    private void fetchDeepLinkWithTimeout(OpenCallback openCallback, ReportInfo2 info, long timeoutMillis) {
        showToast();

        DeepLinkListener listener = new DeepLinkListener(openCallback, info);

        // Request type 2; the long timeout is cast to int, so values above Integer.MAX_VALUE would
        // wrap.
        AppContext.getNetApi().requestDeepLink(info, adContext.getRequestTag(), adContext.getRequestExtra(), listener, 2, (int) timeoutMillis);
    }

    /**
     * 显示提示 Toast
     */
    private void showToast() {
        // Posted to the main thread because a Toast is created and shown there. The previous toast
        // is cancelled first so only one is visible. Any error is logged and swallowed, so the
        // request goes on without a toast.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(context, decrypt_string.decrypt(new int[]{ 54276, 100215, 100354, 88567, 88936, 101290, 105445, 42, 42, 42 }), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Throwable e) {
                    Logger2.error(decrypt_string.decrypt(new int[]{ 46782, 202, 209, 223, 205, 202, 158, 219, 204, 204, 209, 204, 132 }) + e.getMessage());
                }
            }
        });
    }

    /**
     * 启动 Intent 打开 DeepLink
     */
    private void launchIntent(String deepLink, ReportInfo2 info, OpenCallback openCallback) {
        // The toast is cancelled before launching so it does not stay over the opened app.
        if (toast != null) {
            toast.cancel();
        }

        final Uri uri = Uri.parse(deepLink);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{ 55846, 71, 72, 66, 84, 73, 79, 66, 8, 79, 72, 82, 67, 72, 82, 8, 71, 69, 82, 79, 73, 72, 8, 112, 111, 99, 113 }));
        intent.setData(uri);
        intent.addFlags(268435456);

        // The event label is extraTag when the model has a valid type. Otherwise it is the
        // category name derived from actionType.
        final String type = AdTypeHelper.hasValidType(adContext) ? extraTag : AdUtils2.getCategoryName(actionType);

        ActivityStarter.start(
                context,
                intent,
                new ActivityStarter.Callback() {
                    @Override
                    public void onSuccess() {
                        // On success: priority 1, two events reported, the manager notified with
                        // false, then the caller's callback.
                        info.setPriority(1);
                        
                        AdEventReporter.reportEvent(adContext, type, decrypt_string.decrypt(new int[]{ 17261, 9, 8, 8, 29, 1, 4, 3, 6, 50, 30, 24, 14, 14, 8, 30, 30, 50, 31, 8, 12, 1, 25, 4, 0, 8 }));
                        AdEventReporter.reportEventWithExtra(adContext, type, decrypt_string.decrypt(new int[]{ 9333, 26, 5, 16, 27, 42, 0, 7, 25, 42, 20, 5, 5 }), null);
                        AdEventManager.getInstance().onDeepLinkOpened(adContext, type, false);

                        if (openCallback != null) {
                            openCallback.onOpenSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        info.setPriority(0);
                        
                        if (openCallback != null) {
                            openCallback.onOpenFailed();
                        }
                    }
                }
        );
    }

}
