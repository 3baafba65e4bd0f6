/*
 * Loads native ads for an activity through one of two back ends, chosen once in the constructor by
 * PluginLoader.isPluginEnabled(). One back end is a class loaded through LightApp and created by
 * reflection; the other is a VivoNativeAdPlugin built directly. The constructor sets at most one
 * of the two fields, and loadAd forwards to whichever is set.
 */
package com.galbetec.adplugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

public class NativeAdLoader {
    private static final String TAG = "j";
    private VivoNativeAdPlugin nativePlugin;
    private Object pluginInstance;

    public NativeAdLoader(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        if (PluginLoader.isPluginEnabled()) {
            // The class name passed to loadPluginClass comes from decrypt_string.decrypt at
            // runtime.
            Class<?> loadClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{14900, 87, 91, 89, 26, 66, 93, 66, 91, 26, 89, 91, 86, 93, 88, 81, 85, 80, 26, 90, 85, 64, 93, 66, 81, 85, 80, 26, 98, 93, 66, 91, 122, 85, 64, 93, 66, 81, 117, 80, 100, 88, 65, 83, 93, 90}));
            try {
                // The loaded class must have a constructor taking (Activity, NativeAdParams,
                // NativeAdListener) in that order. If creation throws, the error is only logged
                // and pluginInstance stays null.
                this.pluginInstance = ReflectUtils.newInstance(loadClass, new Class[]{Activity.class, NativeAdParams.class, NativeAdListener.class}, new Object[]{activity, nativeAdParams, listener});

                try {
                    VADLog.d(TAG, decrypt_string.decrypt(new int[]{17576, 253, 198, 193, 206, 193, 205, 204, 254, 193, 222, 199, 238, 196, 199, 201, 220, 225, 203, 199, 198, 233, 204, 248, 196, 221, 207, 193, 198, 136, 203, 218, 205, 201, 220, 205, 136, 206, 193, 198, 193, 219, 192}));
                } catch (Throwable e) {
                    VADLog.print(e);
                }
            } catch (Throwable e2) {
                VADLog.print(e2);
            }
        } else {
            this.nativePlugin = new VivoNativeAdPlugin(activity, nativeAdParams, listener);
        }
    }

    /**
     * nativePlugin is checked first. If the plugin path failed in the constructor, both fields are
     * null and this call silently does nothing.
     */
    public void loadAd() {
        if (this.nativePlugin != null) {
            this.nativePlugin.loadAd();
        } else if (this.pluginInstance != null) {
            try {
                // The argument types and values are both null, so the target method must take no
                // parameters. A failure is logged and not rethrown.
                ReflectUtils.invokeMethod(this.pluginInstance, decrypt_string.decrypt(new int[]{9481, 101, 102, 104, 109, 72, 109}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
