/*
 * Starts the ad SDK once per process, either through an SDK object taken from a ready LightApp
 * plugin by reflection or, when the plugin is disabled or fails, directly through VivoAdHelper.
 * init3 stores the application and start time, sets up LightApp with an event listener, and wraps
 * the caller's callback so that success sets the shared initialized flag and flushes queued
 * reports, while failure reroutes to the direct path. initFallback clears the PluginLoader flag,
 * so ad wrappers built afterwards take their direct SDK branch. initCore passes whatever
 * application init3 stored, and that field is null until init3 runs.
 */
package com.galbetec.adplugin;

import android.app.Application;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.datareporter.b;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.vivo.mobilead.utils.SafeVInitCallback;
import com.galbetec.PluginLoader;
import com.galbetec.PluginReporter;
import com.galbetec.PluginUpdater;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 单例模式控制广告SDK核心的初始化。
 */
public class AdSdkManager {
    /**
     * Set by init3, then used by initCore to build the updater and returned by getApplication2.
     */
    private Application application;
    /**
     * Volatile so that the double-checked locking in initCore publishes a fully built updater to
     * other threads.
     */
    private volatile PluginUpdater core;
    /**
     * Start time of the latest init3 run, attached to every plugin status report.
     */
    private long initTime;
    /**
     * Only the wrapped success callback sets this true; the LightApp listener reads it to choose
     * between reporting an event now and queueing it.
     */
    private volatile boolean initialized;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that construction thread-safe.
     */
    private static class SingletonHolder {
        private static final AdSdkManager instance = new AdSdkManager();
    }

    /**
     * Returns 0 until initCore has created the updater.
     */
    public long getCoreTime() {
        return core != null ? core.getUpdateTime() : 0L;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an updater. The remote update check below runs on every call, not only the first.
     */
    public void initCore() {
        if (core == null) {
            synchronized (this) {
                if (core == null) {
                    core = new PluginUpdater(application);
                }
            }
        }

        PluginLoader.checkRemoteUpdate2(core);
    }

    public static AdSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A second call after success only reports success to the new callback, and any exception from
     * that callback is swallowed. Because the flag is set only on success, calls made before then
     * run the whole path again.
     */
    public void init3(final Application application, final VAdConfig config, String appId, boolean showMaterialDownloadTips, final VInitCallback callback) {
        if (initialized) {
            if (callback!=null) {
                try {
                    callback.suceess();
                } catch (Throwable t) {
                    // ignore
                }
            }
            return;
        }
        // Both fields are saved before LightApp starts so that its listener and the status reports
        // see this run's values.
        this.application = application;
        this.initTime = System.currentTimeMillis();

        // 初始化并准备LightApp插件
        initLightApp(application);

        // This wrapper is the callback handed to the SDK on every path below, so the SDK's result
        // always passes through it.
        final VInitCallback safeCallback = new SafeVInitCallback(callback) {
            @Override
            public void failed(final VivoAdError e) {
                // On the plugin path, failure retries through the direct SDK with the caller's own
                // callback. The retry's result therefore reaches the caller without passing
                // through this wrapper.
                initialized = false;
                // 上报初始化失败
                if (PluginLoader.isPluginEnabled()) {
                    initFallback(application, config, callback, -1, decrypt_string.decrypt(new int[]{26771, 250, 253, 250, 231, 179, 227, 255, 230, 244, 250, 253, 179, 246, 225, 225, 252, 225}));
                } else {
                    super.failed(e);
                }
            }

            @Override
            public void suceess() {
                // The caller hears first, then the flag is set, then the status and queued events
                // are sent. Because the flag is already true when the queue is flushed, later
                // listener events are reported directly rather than queued.
                super.suceess();
                initialized = true;

                // 上报初始化状态
                PluginReporter.getInstance().reportPluginStatus(application, decrypt_string.decrypt(new int[]{1004}), initTime, 1, initialized);
                // 上报初始化前缓存的事件
                PluginReporter.getInstance().reportPendingEvents(application);
            }
        };

        // Plugin path: load the plugin's SDK class, call one of its static no-argument methods
        // with a null receiver to get its instance, then configure and initialize that instance by
        // reflection.
        if (PluginLoader.isPluginEnabled()) {
            try {
                LightApp lightApp = LightApp.getInstance();
                Class<?> pluginAdSdkClass = lightApp.loadPluginClass(application, decrypt_string.decrypt(new int[]{6376, 139, 135, 133, 198, 158, 129, 158, 135, 198, 133, 135, 138, 129, 132, 141, 137, 140, 198, 133, 137, 134, 137, 143, 141, 154, 198, 190, 129, 158, 135, 169, 140, 165, 137, 134, 137, 143, 141, 154, 184, 132, 157, 143, 129, 134}));
                // A class that cannot be loaded turns the plugin flag off and falls back with
                // status -1.
                if (pluginAdSdkClass==null) {
                    PluginLoader.setEnabled(false);
                    initFallback(application, config, safeCallback, -1, decrypt_string.decrypt(new int[]{55228, 208, 211, 221, 216, 236, 208, 201, 219, 213, 210, 255, 208, 221, 207, 207, 156, 223, 211, 209, 146, 202, 213, 202, 211, 146, 209, 211, 222, 213, 208, 217, 221, 216, 146, 209, 221, 210, 221, 219, 217, 206, 146, 234, 213, 202, 211, 253, 216, 241, 221, 210, 221, 219, 217, 206, 236, 208, 201, 219, 213, 210, 156, 217, 206, 206, 211, 206}));

                } else {
                    Method getInstanceMethod = pluginAdSdkClass.getMethod(decrypt_string.decrypt(new int[]{55515, 188, 190, 175, 146, 181, 168, 175, 186, 181, 184, 190}));
                    Object pluginAdSdk = getInstanceMethod.invoke(null);
                    if (pluginAdSdk==null) {
                        VADLog.e(decrypt_string.decrypt(new int[]{43132, 61, 24, 53, 18, 21, 8, 52, 25, 16, 12, 25, 14}), decrypt_string.decrypt(new int[]{311, 113, 86, 94, 91, 82, 83, 23, 67, 88, 23, 80, 82, 67, 23, 71, 91, 66, 80, 94, 89, 23, 94, 89, 68, 67, 86, 89, 84, 82}));
                        initFallback(application, config, safeCallback, -1, decrypt_string.decrypt(new int[]{22576, 96, 92, 69, 87, 89, 94, 16, 89, 94, 67, 68, 81, 94, 83, 85, 16, 89, 67, 16, 94, 69, 92, 92}));
                        return;
                    }
                    // The app id setter is skipped when appId is null or empty.
                    if (!TextUtils.isEmpty(appId)) {
                        ReflectUtils.invokeMethod(pluginAdSdk, decrypt_string.decrypt(new int[]{25401, 76, 74, 92, 109, 92, 74, 77, 106, 92, 75, 79, 92, 75}), new Class[]{String.class}, new Object[]{appId});
                    }
                    ReflectUtils.invokeMethod(pluginAdSdk, decrypt_string.decrypt(new int[]{54856, 59, 45, 60, 9, 47, 58, 45, 45, 24, 58, 33, 62, 41, 43, 49, 27, 60, 58, 41, 60, 45, 47, 49}), new Class[]{boolean.class}, new Object[]{showMaterialDownloadTips});
                    // Init runs last, after the optional app id and the download-tips flag have
                    // been set, and it takes safeCallback.
                    ReflectUtils.invokeMethod(pluginAdSdk, decrypt_string.decrypt(new int[]{52636, 245, 242, 245, 232}), new Class[]{Application.class, VAdConfig.class, VInitCallback.class}, new Object[]{application, config, safeCallback});

                }
            } catch (Exception e) {
                // Any reflection or invocation error falls back, and the exception message, which
                // may be null, is reported as the reason.
                VADLog.print(e);
                initFallback(application, config, safeCallback, -1, e.getMessage());
            }
        } else {
            // 未启用插件，直接初始化SDK
            VivoAdHelper.from().applicationInit(application, config, safeCallback);
        }
    }

    /**
     * Clearing the flag first means every wrapper created from now on takes the direct SDK branch.
     * The status is sent with true as its last argument.
     */
    private void initFallback(Application application, VAdConfig config, VInitCallback callback, int status, String msg) {
        PluginLoader.setEnabled(false);
        VivoAdHelper.from().applicationInit(application, config, callback);

        // 统计初始化失败的插件
        PluginReporter.getInstance().reportPluginStatus(application, msg, initTime, status, true);
    }

    /**
     * Safety checking is turned on before init. The listener logs every event but forwards only
     * one event name. That event is reported at once after success and queued before it, and
     * suceess later flushes the queue.
     */
    private void initLightApp(final Application application) {
        // 开启安全检查
        LightApp.getInstance().setOpenSafetyCheck(true);

        LightApp.getInstance().init(application, new b() {
            @Override
            public void a(String eventName, HashMap<String, String> data) {
                VADLog.d(decrypt_string.decrypt(new int[]{38857, 136, 185, 185}), eventName + decrypt_string.decrypt(new int[]{2951, 167, 167}) + data);

                if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[]{7456, 18, 20, 19}))) {
                    if (initialized) {
                        PluginReporter.getInstance().reportPluginData(application, eventName, data);
                    } else {
                        PluginReporter.getInstance().queueReport(eventName, data);
                    }
                }
            }
        });


        // When LightApp already has a ready plugin, its application object is looked up by the
        // plugin's a_5 field and started, if one exists.
        com.vivo.adloadsdk.manager.entity.f plugin = LightApp.getInstance().getReadyPlugin();
        if (plugin != null) {
            PluginApplication pluginApplication = LightApp.getInstance().getApplication(plugin.a_5);
            if (pluginApplication != null) {
                PluginLoader.startPluginApplication(application, pluginApplication);
            }
        }
    }

    /**
     * Returns null until init3 has run.
     */
    public Application getApplication2() {
        return application;
    }

}
