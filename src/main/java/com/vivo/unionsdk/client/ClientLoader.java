/*
 * Produces an ISdkClient asynchronously, preferring one built by a plugin's IClientPolicy and
 * otherwise falling back to a built-in ClientPolicyImpl. loadClient stores the callback, schedules
 * a timeout task on the UI thread and runs resolveClient on a worker thread. Whichever of the two
 * first calls takeListener delivers its result, and the other finds the listener cleared and does
 * nothing. Both paths also record the chosen policy's degrade client in degradeClient, which
 * getClient exposes.
 */
package com.vivo.unionsdk.client;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.module.client.plugin.PluginLoader;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.PluginInfoStore;
import com.vivo.unionsdk.config.sync.SyncScheduler;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoader {

    /**
     * Written by whichever policy most recently created a client, from either the worker or the UI
     * thread; it is null until one has run.
     */
    private ISdkClient degradeClient;

    public interface ClientCallback {
        /**
         * @param client 客户端
         * @param status 0成功，1未加载插件，2插件客户端创建失败，3超时
         */
        void onClientReady(ISdkClient client, int status);
    }

    /**
     * Holds the pending callback between loadClient and its single delivery; takeListener clears
     * it, so each loadClient call reports at most once.
     */
    private ClientCallback listener;

    /**
     * Builds the built-in client and sets degradeClient as a side effect. It is used both by the
     * timeout path and when no plugin client was obtained.
     */
    private ISdkClient createFallbackClient(Context context, int sdkModuleType) {
        IClientPolicy policy = new ClientPolicyImpl();
        degradeClient = policy.createDegradeClient(context);

        SparseArray<ActivityInfo> infoSparseArray = SdkClientManager.getInstance().takeActivityInfos(context);

        return policy.createClient(context, decrypt_string.decrypt(new int[]{25138, 6, 28, 10, 28, 5, 28, 2}),
                infoSparseArray, sdkModuleType);
    }

    /**
     * 异步加载客户端，超时则回调降级客户端
     */
    void loadClient(final Context context, ClientCallback callback, final int sdkModuleType) {
        // This must be stored before either task is scheduled, since both read it through
        // takeListener.
        listener = callback;
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                // 超时前没有返回，触发超时降级
                ClientCallback timeoutCallback = takeListener();
                if (timeoutCallback != null) {
                    // Status 3 marks a timeout; the fallback is built here on the UI thread while
                    // the worker may still be loading.
                    timeoutCallback.onClientReady(createFallbackClient(context, sdkModuleType), 3);
                }
            }
        };
        // 5s超时
        ThreadUtils.runOnUiThread(5000L, timeoutTask);

        // resolveClient delivers its own result, so removing the timeout afterwards only cancels a
        // task that would find no listener anyway. If the timeout already fired, it is
        // resolveClient's delivery that gets skipped.
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                // 耗时
                resolveClient(context, sdkModuleType);
                // 已经完成则不需要超时降级
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    /**
     * 插件加载成功则回调插件客户端，否则回调内部的降级客户端。
     */
    private void resolveClient(Context context, int sdkModuleType) {
        ISdkClient client = null;
        // Status stays 1 when the third-party, enable-flag or SDK-level gate fails, or when no
        // plugin config item exists. The fallback client is still delivered with this status.
        int status = 1;
        String tag = decrypt_string.decrypt(new int[]{36486, 197, 234, 239, 227, 232, 242, 202, 233, 231, 226, 227,
                244});
        String enableKey = decrypt_string.decrypt(new int[]{4706, 23, 17, 7, 49, 6, 9, 46, 13, 3, 6});
        String enableValue = decrypt_string.decrypt(new int[]{16098, 211});
        String allow = ConfigManager.getInstance().getConfig(enableKey, enableValue);
        // 是否能加载插件
        boolean enable = TextUtils.equals(allow, enableValue);
        String minSdk = ConfigManager.getInstance().getConfig(decrypt_string.decrypt(new int[]{8896, 172, 175, 161,
                164, 141, 169, 174, 150, 165, 178}), String.valueOf(23));
        // The minimum API level defaults to 23. For example, a device on API 30 passes with the
        // default, while API 22 skips the plugin and gets the fallback with status 1.
        int sdkInt = Helpers.stringToInt(minSdk, 23);
        boolean isThirdApp = Helpers.isThirdApp();
        // 当前是否第三方App
        // 当前是否支持Sdk版本
        if (isThirdApp && enable && Build.VERSION.SDK_INT >= sdkInt) {
            // Config is synced here only on devices that Helpers.isVivoMobile rejects, and this
            // happens before the stored plugin item is read.
            if (!Helpers.isVivoMobile()) {
                SyncScheduler.syncConfig(context);
            }

            ConfigItem item = PluginInfoStore.getInstance(context).getConfigItem();
            if (item != null) {
                LOG.d(tag, decrypt_string.decrypt(new int[]{37989, 3, 12, 11, 1, 69, 11, 0, 18, 69, 19, 0, 23, 22,
                        12, 10, 11, 73, 69, 16, 22, 0, 69, 19, 0, 23, 22, 12, 10, 11, 69}) + item.name);
                client = tryLoadPluginClient(context, item, sdkModuleType);
                // Null here means the plugin install returned false or loading threw, reported as status 2.
                status = client == null ? 2 : 0;
                // 上报插件加载成功或失败
                StabilityReporter.report(context, status, item.name, 1);
            }
        }

        if (client == null) {
            // 加载失败，降级服务
            LOG.d(tag, decrypt_string.decrypt(new int[]{39694, 96, 97, 46, 96, 107, 121, 46, 120, 107, 124, 125, 103,
                    97, 96, 34, 46, 123, 125, 107, 46, 98, 97, 109, 111, 98, 46, 120, 107, 124, 125, 103, 97, 96}));
            client = createFallbackClient(context, sdkModuleType);
        }

        // 当超时未执行之前返回
        ClientCallback callback = takeListener();
        // A null callback means the timeout already delivered a fallback, so this result is
        // dropped.
        if (callback != null) {
            callback.onClientReady(client, status);
        }
    }

    /**
     * Synchronized so the timeout task and the worker cannot both obtain the callback. The first
     * caller gets it, and every later caller gets null until loadClient sets it again.
     */
    private synchronized ClientCallback takeListener() {
        ClientCallback callback = listener;
        listener = null;
        return callback;
    }

    /**
     * 防止加载失败导致 App 崩溃
     *
     * @param context 上下文
     * @param item 插件配置
     * @param sdkModuleType 当前SDK模块类型
     * @return 插件客户端；出现异常时返回 null
     */
    private ISdkClient tryLoadPluginClient(Context context, ConfigItem item, int sdkModuleType) {
        try {
            return loadPluginClient(context, item, sdkModuleType);
        } catch (Throwable tr) {
            // Any Throwable, including class-loading and cast errors, is reported without
            // rethrowing, which turns a plugin failure into status 2.
            StabilityMonitor.getInstance().reportException(tr, false);
        }
        return null;
    }

    /**
     * 加载插件并尝试创建客户端
     * @return 客户端，插件安装失败时返回 null
     */
    private ISdkClient loadPluginClient(Context context, ConfigItem item, int sdkModuleType) throws Throwable {
        // When install reports false, no class is loaded and null is returned, which resolveClient
        // also treats as status 2.
        boolean result = PluginLoader.install(context, item);
        if (result) {
            ClassLoader loader = PluginLoader.loadClassLoader(context, item);
            String className = decrypt_string.decrypt(new int[]{57104, 115, 127, 125,
                    62, 102, 121, 102, 127, 62, 101, 126, 121, 127, 126, 99, 116, 123, 62, 116, 105, 126, 113, 125, 121,
                    115, 62, 115, 124, 121, 117, 126, 100, 62, 121, 126, 100, 117, 98, 126, 113, 124, 62, 83, 124, 121,
                    117, 126, 100, 64, 127, 124, 121, 115, 105, 89, 125, 96, 124});
            // The policy class is loaded through the plugin's class loader without being
            // initialised here. newInstance needs an accessible no-argument constructor, and the
            // cast throws if the class does not implement IClientPolicy.
            Class<?> clientPolicyClass = Class.forName(className, false, loader);
            Object v = clientPolicyClass.newInstance();
            IClientPolicy policy = (IClientPolicy) v;
            degradeClient = policy.createDegradeClient(context);

            SparseArray<ActivityInfo> infoSparseArray = SdkClientManager.getInstance().takeActivityInfos(context);

            return policy.createClient(context,
                    decrypt_string.decrypt(new int[]{30670, 250, 224, 246, 224, 249, 224, 254}), infoSparseArray,
                    sdkModuleType);
        }

        return null;
    }

    /**
     * Returns the degrade client recorded by the last policy used, not the client handed to the
     * callback.
     */
    public ISdkClient getClient() {
        return degradeClient;
    }
}
