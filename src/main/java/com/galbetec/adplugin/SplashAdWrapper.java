/*
 * Wraps one splash ad. Unlike the other wrappers, it builds its target in createPlugin rather than
 * in a constructor, so createPlugin must run first, or loadAd and destroy do nothing. Like the
 * others, it picks between a plugin-side object made by reflection and a directly built SDK
 * object, using PluginLoader's flag.
 */
package com.galbetec.adplugin;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

/**
 * 开屏广告插件的代理类。
 */
public class SplashAdWrapper {
    private final static String TAG = "c";

    private ProVivoSplashAdPlugin splashPlugin;
    private Object pluginInstance;


    /**
     * On the plugin route this calls the instance's no-argument teardown method, and any failure
     * is only logged.
     */
    public void destroy() {
        if (splashPlugin != null) {
            splashPlugin.destroy();
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{48035, 199, 198, 208, 215, 209, 204, 218}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Same routing as destroy: the direct object first, then the reflective instance, otherwise
     * nothing.
     */
    public void loadAd() {
        if (splashPlugin != null) {
            splashPlugin.loadAd();
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{63504, 124, 127, 113, 116, 81, 116}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * The argument order here is Context, listener, AdParams, which differs from the other
     * wrappers. The reflective types follow the same order so that the plugin constructor matches.
     */
    public void createPlugin(Context context, ProVivoSplashAdListener listener, AdParams adParams) {
        if (PluginLoader.isPluginEnabled()) {
            Class pluginClass = LightApp.getInstance().loadPluginClass(context,
                    decrypt_string.decrypt(new int[]{25309, 190, 178, 176, 243, 171, 180, 171, 178, 243, 176, 178, 191, 180, 177, 184, 188, 185, 243, 168, 179, 180, 187, 180, 184, 185, 243, 174, 173, 177, 188, 174, 181, 243, 173, 175, 178, 243, 141, 175, 178, 139, 180, 171, 178, 142, 173, 177, 188, 174, 181, 156, 185, 141, 177, 168, 186, 180, 179}));
            try {
                pluginInstance = ReflectUtils.newInstance(pluginClass,
                        new Class[]{Context.class, ProVivoSplashAdListener.class, AdParams.class},
                        new Object[]{context, listener, adParams});
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{3549, 141, 175, 178, 139, 180, 171, 178, 142, 173, 177, 188, 174, 181, 156, 185, 141, 177, 168, 186, 180, 179, 253, 190, 175, 184, 188, 169, 184, 253, 187, 180, 179, 180, 174, 181}));
            } catch (Throwable t) {
                VADLog.print(t);
            }
        } else {
            splashPlugin = new ProVivoSplashAdPlugin(context, listener, adParams);
        }
    }
}
