/*
 * Keeps one-shot callbacks keyed by a link string and fires each at most once. registerAndLaunch
 * stores a callback under a link and starts TTDelegateActivity; a later notifyCallback or
 * notifyCallbackWithResult with the same link removes it and calls onComplete or onFailure. In a
 * single process the callbacks live in the static synchronized map. When MultiProcessChecker
 * reports multiple processes, registering and notifying become background tasks that call a remote
 * IAdService obtained through AidlManager, which then does the lookup and removal itself. A
 * callback must be registered before its link is notified; locally, a notify for an unknown link
 * does nothing.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IAdService;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessChecker;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.binder.AdCallbackBinder;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.AdCallbackRegistry;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallbackDispatcher {

    /**
     * Local registry with one callback per link, shared across threads. Registering the same link
     * again replaces the earlier callback.
     */
    private static final Map<String, AdCallback> callbacks = Collections.synchronizedMap(new HashMap<String, AdCallback>());
    /**
     * Created lazily by getRemoteService on first multi-process use and reused after that.
     */
    private static IAdService remoteService;

    /**
     * 注册回调并启动 TTDelegateActivity
     *
     * @param link     回调标识
     * @param fs       传给 TTDelegateActivity 的参数数组
     * @param callback 回调处理器
     */
    public static void registerAndLaunch(String link, String[] fs, AdCallback callback) {
        // An empty link or an empty argument array skips both registering and launching. A null
        // callback still launches the activity, because only register ignores it.
        if (!TextUtils.isEmpty(link) && fs != null && fs.length > 0) {
            CallbackDispatcher.register(link, callback);
            TTDelegateActivity.launch(link, fs);
        }
    }

    /**
     * 通知并移除 link 对应的回调，多进程时转发给远程服务
     *
     * @param link 回调标识
     */
    public static void notifyCallback(final String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }

        if (MultiProcessChecker.isMultiProcess()) {
            // The remote call runs off the calling thread, and any failure is swallowed, so the
            // caller never sees remote errors.
            TaskExecutor.getExecutor().execute(new AsyncTask2(decrypt_string.decrypt(new int[]{48280, 240, 249, 246, 252, 244, 253, 193, 253, 235}), 5) {
                @Override
                public void run() {
                    try {
                        Logger2.debug(decrypt_string.decrypt(new int[]{49645, 160, 152, 129, 153, 132, 189, 159, 130, 142, 136, 158, 158}),
                                decrypt_string.decrypt(new int[]{33595, 83, 90, 85, 95, 87, 94, 98, 94, 72, 22, 10, 97335, 80, 94, 66, 6}) + link);
                        // Passes a null result; notifyCallbackWithResult forwards its result
                        // string here instead.
                        getRemoteService().broadcastAndRemove(link, (String) null);
                    } catch (Throwable ignored) {
                    }
                }
            });
        } else {
            // The callback is removed before it runs, so it fires at most once; a second notify
            // for the same link finds nothing.
            AdCallback callback = removeCallback(link);
            if (callback == null) {
                return;
            }
            callback.onComplete();
        }
    }

    /**
     * 带结果通知并移除 link 对应的回调，多进程时转发给远程服务
     */
    public static void notifyCallbackWithResult(final String link, final String result) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (MultiProcessChecker.isMultiProcess()) {
            TaskExecutor.getExecutor().execute(new AsyncTask2(decrypt_string.decrypt(new int[]{41865, 225, 232, 231, 237, 229, 236, 199, 230}), 5) {
                @Override
                public void run() {
                    try {
                        Logger2.debug(decrypt_string.decrypt(new int[]{61601, 236, 212, 205, 213, 200, 241, 211, 206, 194, 196, 210, 210}),
                                decrypt_string.decrypt(new int[]{50094, 198, 207, 192, 202, 194, 203, 224, 193, 131, 159, 81058, 197, 203, 215, 147}) + link
                                        + decrypt_string.decrypt(new int[]{50761, 80197, 57, 44, 59, 36, 32, 58, 58, 32, 38, 39, 116}) + result);
                        // Same remote path as notifyCallback, except the result string is
                        // forwarded.
                        getRemoteService().broadcastAndRemove(link, result);
                    } catch (Throwable ignored) {
                    }
                }
            });
        } else {
            AdCallback callback = removeCallback(link);
            if (callback == null) {
                return;
            }
            // In the local path the result string is delivered as the failure message.
            callback.onFailure(result);
        }
    }

    private static void register(final String link, final AdCallback callback) {
        if (TextUtils.isEmpty(link) || callback == null) {
            return;
        }

        if (MultiProcessChecker.isMultiProcess()) {
            // In multi-process mode registration runs as a background task instead of on the
            // calling thread.
            TaskExecutor.submit(new AsyncTask2(decrypt_string.decrypt(new int[]{13451, 234, 239, 239, 199, 226, 248, 255, 238, 229, 238, 249})) {
                @Override
                public void run() {
                    try {
                        Logger2.info(decrypt_string.decrypt(new int[]{49885, 144, 168, 177, 169, 180, 141, 175, 178, 190, 184, 174, 174}),
                                decrypt_string.decrypt(new int[]{47269, 194, 192, 209, 233, 204, 214, 209, 192, 203, 192, 215, 232, 196, 203, 196, 194, 192, 215, 141, 140, 139, 215, 192, 194, 204, 214, 209, 192, 215, 245, 192, 215, 200, 204, 214, 214, 204, 202, 203, 233, 204, 214, 209, 192, 203, 192, 215, 139, 139, 139}));
                        // Wraps the callback in an AdCallbackBinder so the remote service can call
                        // it from another process; failures are logged instead of thrown.
                        getRemoteService().register(link, new AdCallbackBinder(callback));
                    } catch (Throwable t) {
                        t.printStackTrace();
                        Logger2.info(decrypt_string.decrypt(new int[]{49885, 144, 168, 177, 169, 180, 141, 175, 178, 190, 184, 174, 174}), t.toString());
                    }
                }
            }, 5);
        } else {
            // Local storage is used only in the single-process case, which is the only case the
            // local notify path reads.
            callbacks.put(link, callback);
        }
    }

    private static AdCallback removeCallback(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        // Removing the entry, instead of just reading it, is what makes delivery one-shot.
        return callbacks.remove(link);
    }

    private static IAdService getRemoteService() {
        if (remoteService == null) {
            // Looks up binder 4 from AidlManager and wraps it as IAdService. The result is cached
            // and reused by every later remote call.
            remoteService = AdCallbackRegistry.asInterface(AidlManager.getInstance(AppContext.getContext()).getBinder(4));
        }
        return remoteService;
    }

    /**
     * In the local path, notifyCallback triggers onComplete and notifyCallbackWithResult triggers
     * onFailure with the result string.
     */
    public interface AdCallback {

        void onComplete();

        void onFailure(String errorMessage);

    }
}
