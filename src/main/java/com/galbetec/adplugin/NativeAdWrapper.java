/*
 * Wraps one native ad and forwards loading either to a plugin-side object built by reflection or
 * to a directly constructed SDK object. The route is fixed in the constructor by PluginLoader's
 * flag. Unlike the other wrappers, it fetches the plugin constructor itself with getConstructor
 * instead of using ReflectUtils.newInstance.
 */
package com.galbetec.adplugin;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

import java.lang.reflect.Constructor;

/**
 * 原生广告插件的代理类。
 */
public class NativeAdWrapper {
    private final static String TAG = "b";

    private ProVivoNativeAdPlugin nativePlugin;

    /**
     * Kept so that loadAd can require both the class and the instance before using the reflective
     * route.
     */
    private Class pluginClass;
    private Object pluginInstance;

    /**
     * Takes a Context rather than an Activity. Any Throwable while building the plugin object is
     * logged, which leaves pluginInstance null so that loadAd does nothing.
     */
    public NativeAdWrapper(Context context, AdParams adParams, ProVivoNativeAdListener listener) {
        if (PluginLoader.isPluginEnabled()) {
            pluginClass = LightApp.getInstance().loadPluginClass(context, decrypt_string.decrypt(new int[]{23367, 36, 40, 42, 105, 49, 46, 49, 40, 105, 42, 40, 37, 46, 43, 34, 38, 35, 105, 50, 41, 46, 33, 46, 34, 35, 105, 49, 41, 38, 51, 46, 49, 34, 105, 23, 53, 40, 17, 46, 49, 40, 9, 38, 51, 46, 49, 34, 6, 35, 23, 43, 50, 32, 46, 41}));
            try {
                // getConstructor matches only a public constructor with exactly these three
                // parameter types.
                Constructor pluginConstructor = pluginClass.getConstructor(Context.class, AdParams.class, ProVivoNativeAdListener.class);
                pluginInstance = pluginConstructor.newInstance(context, adParams, listener);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{27117, 189, 159, 130, 187, 132, 155, 130, 163, 140, 153, 132, 155, 136, 172, 137, 189, 129, 152, 138, 132, 131, 205, 142, 159, 136, 140, 153, 136, 205, 139, 132, 131, 132, 158, 133}));
            } catch (Throwable t) {
                VADLog.print(t);
            }
        } else {
            nativePlugin = new ProVivoNativeAdPlugin(context, adParams, listener);
        }
    }

    /**
     * With neither target set, for example after a failed reflective build, this call is a no-op.
     */
    public void loadAd() {
        if (nativePlugin != null) {
            nativePlugin.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{46244, 200, 203, 197, 192, 229, 192}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
