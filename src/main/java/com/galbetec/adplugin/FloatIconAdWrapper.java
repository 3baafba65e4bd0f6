/*
 * Wraps one floating-icon ad and forwards load, show, positioned show and destroy either to a
 * plugin-side object built by reflection or to a directly constructed SDK object. The route is
 * fixed in the constructor by PluginLoader's flag. Each method first checks floatIconPlugin and
 * then pluginInstance, so if reflective construction fails, every call is silently skipped. Errors
 * on the reflective route are logged, not thrown.
 */
package com.galbetec.adplugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

/**
 * 悬浮图标插件的代理类。
 */
public class FloatIconAdWrapper {
    private final static String TAG = "e";

    /**
     * Set only on the direct route.
     */
    private UnifiedVivoFloatIconAdPlugin floatIconPlugin;
    /**
     * Set only when the plugin route's reflective construction succeeds.
     */
    private Object pluginInstance;

    /**
     * Constructor argument types are passed in the same order as the direct class's constructor:
     * Activity, AdParams, listener.
     */
    public FloatIconAdWrapper(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        if (PluginLoader.isPluginEnabled()) {
            Class pluginClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{62606, 237, 225, 227, 160, 248, 231, 248, 225, 160, 227, 225, 236, 231, 226, 235, 239, 234, 160, 251, 224, 231, 232, 231, 235, 234, 160, 231, 237, 225, 224, 160, 219, 224, 231, 232, 231, 235, 234, 216, 231, 248, 225, 200, 226, 225, 239, 250, 199, 237, 225, 224, 207, 234, 222, 226, 251, 233, 231, 224}));
            try {
                pluginInstance = ReflectUtils.newInstance(pluginClass, new Class[]{Activity.class, AdParams.class, UnifiedVivoFloatIconAdListener.class}, new Object[]{activity, adParams, listener});
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{4566, 131, 184, 191, 176, 191, 179, 178, 128, 191, 160, 185, 144, 186, 185, 183, 162, 159, 181, 185, 184, 151, 178, 134, 186, 163, 177, 191, 184, 246, 181, 164, 179, 183, 162, 179, 246, 176, 191, 184, 191, 165, 190}));
            } catch (Throwable t) {
                VADLog.print(t);
            }
        } else {
            floatIconPlugin = new UnifiedVivoFloatIconAdPlugin(activity, adParams, listener);
        }
    }

    /**
     * The plugin method is looked up with the exact signature (Activity).
     */
    public void showAd(Activity activity) {
        if (floatIconPlugin != null) {
            floatIconPlugin.showAd(activity);
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{27621, 150, 141, 138, 146, 164, 129}), new Class[]{Activity.class}, new Object[]{activity});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void loadAd() {
        if (floatIconPlugin != null) {
            floatIconPlugin.loadAd();
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{8229, 73, 74, 68, 65, 100, 65}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * The parameter types are declared as int.class even though x and y are boxed into the Object
     * array, so the lookup matches a method taking primitive ints rather than Integer.
     */
    public void showAdAt(Activity activity, int x, int y) {
        if (floatIconPlugin != null) {
            floatIconPlugin.showAd(activity, x, y);
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{21277, 110, 117, 114, 106, 92, 121}), new Class[]{Activity.class, int.class, int.class}, new Object[]{activity, x, y});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * After destroy the references are kept, so later calls still reach the destroyed object.
     */
    public void destroy() {
        if (floatIconPlugin != null) {
            floatIconPlugin.destroy();
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{1600, 36, 37, 51, 52, 50, 47, 57}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

}
