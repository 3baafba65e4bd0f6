/*
 * Wraps one banner ad and routes each call either to a plugin-side banner object built by
 * reflection or to a directly constructed SDK banner, choosing once in the constructor from
 * PluginLoader's flag. At most one of the two targets is set. If the reflective construction
 * throws, neither is set, and loadAd and destroy then do nothing.
 */
package com.galbetec.adplugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdPlugin;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

/**
 * Banner广告插件的代理类。
 */
public class BannerAdWrapper {
    private final static String TAG = "d";

    private UnifiedVivoBannerAdPlugin bannerPlugin;

    private Class pluginClass;
    private Object pluginInstance;

    /**
     * The plugin class is built with an (Activity, AdParams, listener) constructor. Any Throwable
     * is only logged, which leaves pluginInstance null.
     */
    public BannerAdWrapper(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        if (PluginLoader.isPluginEnabled()) {
            pluginClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{64313, 90, 86, 84, 23, 79, 80, 79, 86, 23, 84, 86, 91, 80, 85, 92, 88, 93, 23, 76, 87, 80, 95, 80, 92, 93, 23, 91, 88, 87, 87, 92, 75, 23, 108, 87, 80, 95, 80, 92, 93, 111, 80, 79, 86, 123, 88, 87, 87, 92, 75, 120, 93, 105, 85, 76, 94, 80, 87}));
            try {
                pluginInstance = ReflectUtils.newInstance(pluginClass, new Class[]{Activity.class, AdParams.class, UnifiedVivoBannerAdListener.class}, new Object[]{activity, adParams, listener});
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{4304, 133, 190, 185, 182, 185, 181, 180, 134, 185, 166, 191, 146, 177, 190, 190, 181, 162, 145, 180, 128, 188, 165, 183, 185, 190, 240, 179, 162, 181, 177, 164, 181, 240, 182, 185, 190, 185, 163, 184}));
            } catch (Throwable t) {
                VADLog.print(t);
            }
        } else {
            bannerPlugin = new UnifiedVivoBannerAdPlugin(activity, adParams, listener);
        }
    }

    /**
     * On the reflective route the plugin's no-argument method runs, and failures are logged rather
     * than thrown.
     */
    public void destroy() {
        if (bannerPlugin != null) {
            bannerPlugin.destroy();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{16455, 35, 34, 52, 51, 53, 40, 62}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Dispatches the same way as destroy, calling the plugin instance's no-argument load method on
     * the reflective route.
     */
    public void loadAd() {
        if (bannerPlugin != null) {
            bannerPlugin.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{18026, 6, 5, 11, 14, 43, 14}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
