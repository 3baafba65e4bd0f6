/*
 * Decides whether plugin code is used and creates objects from it. isPluginEnabled requires three
 * things: the runtime switch, the class check in PluginAvailability, and the loader's plugin mode.
 * When that holds, createPluginInstance loads a class from the plugin; otherwise it instantiates
 * the same class name locally. startPluginApplication calls a static accessor on a plugin class
 * and then an instance method on the result, passing the given context. syncUpdateTime re-runs
 * core initialisation when the core time has changed and lies in the past.
 */
package com.galbetec;

import android.app.Application;
import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.manager.base.a;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.adplugin.AdSdkManager;

public class PluginLoader {

    /**
     * Starts at -1, so the first core time that differs from it can trigger initialisation.
     */
    private static long lastCheckTime = -1;

    private static volatile boolean enabled = true;

    public static void checkRemoteUpdate2(a pluginUpdater) {
        LightApp.getInstance().checkRemoteUpdate(pluginUpdater);
    }

    public static synchronized void syncUpdateTime() {
        try {
            long coreTime = AdSdkManager.getInstance().getCoreTime();
            // Initialises only when the core time differs from the last one acted on and is
            // already past. For example, core time 1000 with the clock at 2000 and lastCheckTime
            // -1 calls initCore once, and a repeat call still seeing 1000 does nothing. The
            // synchronized method keeps the compare and the update together.
            if (lastCheckTime != coreTime && System.currentTimeMillis() > coreTime) {
                lastCheckTime = coreTime;
                AdSdkManager.getInstance().initCore();
            }
        } catch (Exception e) {
            VADLog.print(e);
        }
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isPluginEnabled() {
        // 插件已被关闭
        if (!enabled) {
            return false;
        }
        // 适配类不存在时不使用插件
        if (!PluginAvailability.isAvailable()) {
            return false;
        }
        return LightApp.getInstance().isPluginMode();
    }

    public static Object createPluginInstance(Application application) {
        try {
            boolean pluginEnabled = isPluginEnabled();

            String className = decrypt_string.decrypt(new int[]{10916, 199, 203, 201, 138, 210, 205, 210, 203, 138, 201, 203, 198, 205, 200, 193, 197, 192, 138, 197, 192, 205, 202, 208, 193, 214, 194, 197, 199, 193, 138, 244, 200, 209, 195, 205, 202, 237, 202, 208, 193, 214, 194, 197, 199, 193, 237, 201, 212, 200});
            // loadPluginClass is consulted only when plugins are enabled; a null from it falls
            // through to the local path below.
            Class<?> pluginManager = pluginEnabled ? LightApp.getInstance().loadPluginClass(application, className) : null;
            // 无插件时，或找不到相关类后，直接调用“本地”代码
            if (pluginManager == null) {
                return ReflectUtils.newInstance(className);
            }
            // 有插件时尝试从插件中实例化
            return pluginManager.newInstance();
        } catch (Throwable e) {
            // Catching Throwable also covers linkage errors from class loading; callers then get
            // null and must check for it.
            VADLog.print(e);
        }
        return null;
    }

    public static void startPluginApplication(Application application, PluginApplication context) {
        if (!isPluginEnabled()) {
            return;
        }

        try {

            Class<?> clazz = LightApp.getInstance().loadPluginClass(application, decrypt_string.decrypt(new int[]{63294, 93, 81, 83, 16, 72, 87, 72, 81, 16, 83, 81, 92, 87, 82, 91, 95, 90, 16, 95, 90, 87, 80, 74, 91, 76, 88, 95, 93, 91, 16, 110, 82, 75, 89, 87, 80, 108, 91, 77, 81, 75, 76, 91, 77}));
            // Returns quietly when the plugin is off or its class is missing, so calling this
            // without a plugin does nothing.
            if (clazz == null) {
                return;
            }

            final Object sharedInstance = ReflectUtils.invokeStaticMethod(clazz, decrypt_string.decrypt(new int[]{33135, 8, 10, 27, 38, 1, 28, 27, 14, 1, 12, 10}), null, null);
            if (sharedInstance == null) {
                return;
            }

            ReflectUtils.invokeMethod(sharedInstance, decrypt_string.decrypt(new int[]{63732, 134, 145, 147, 157, 135, 128, 145, 134, 164, 152, 129, 147, 157, 154, 183, 155, 154, 128, 145, 140, 128}), new Class[] {Context.class}, new Object[] {context});
        } catch (Throwable e) {
            VADLog.print(e);
        }
    }
}
