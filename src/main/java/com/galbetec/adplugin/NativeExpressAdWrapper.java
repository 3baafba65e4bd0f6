/*
 * Wraps a native express ad behind a constructor and loadAd. At construction it chooses between a
 * directly built UnifiedVivoNativeExpressAdPlugin and a class loaded at runtime through LightApp
 * and instantiated by reflection. Only one of plugin or pluginInstance is ever set, and loadAd
 * does nothing if the reflective construction failed.
 */
package com.galbetec.adplugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

public class NativeExpressAdWrapper {

    private final static String TAG = "g";

    private UnifiedVivoNativeExpressAdPlugin plugin;

    private Class pluginClass;
    private Object pluginInstance;

    public NativeExpressAdWrapper(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener adListener) {
        // Decided once per object. The reflective constructor must be public and take exactly
        // (Activity, AdParams, UnifiedVivoNativeExpressAdListener), or pluginInstance stays null
        // and the Throwable catch logs the failure.
        if (PluginLoader.isPluginEnabled()) {
            String pluginClassName = decrypt_string.decrypt(new int[]{55011,128,140,142,205,149,138,149,140,205,142,140,129,138,143,134,130,135,205,150,141,138,133,138,134,135,205,141,130,151,138,149,134,130,135,205,182,141,138,133,138,134,135,181,138,149,140,173,130,151,138,149,134,166,155,147,145,134,144,144,162,135,179,143,150,132,138,141});
            pluginClass = LightApp.getInstance().loadPluginClass(activity, pluginClassName);
            try {
                pluginInstance = pluginClass.getConstructor(Activity.class, AdParams.class, UnifiedVivoNativeExpressAdListener.class)
                        .newInstance(activity, adParams, adListener);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{42950,147,168,175,160,175,163,162,144,175,176,169,132,167,168,168,163,180,135,162,150,170,179,161,175,168,230,165,180,163,167,178,163,230,160,175,168,175,181,174}));
            } catch (Throwable e) {
                VADLog.print(e);
            }

        } else {
            plugin = new UnifiedVivoNativeExpressAdPlugin(activity, adParams, adListener);
        }
    }

    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            // The method name is produced by decrypt_string at call time, and null is passed for
            // both the type and argument arrays because the call takes no arguments; exceptions
            // are logged and swallowed.
            String methodName = decrypt_string.decrypt(new int[]{33949,241,242,252,249,220,249});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
