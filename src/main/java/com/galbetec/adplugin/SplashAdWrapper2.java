/*
 * Wraps a splash ad around either a directly built UnifiedVivoSplashAdPlugin or a class loaded at
 * runtime through LightApp, chosen once in the constructor by PluginLoader.isPluginEnabled().
 * Unlike the other wrappers, this constructor takes the listener before AdParams, and the
 * reflective constructor lookup follows that order. Each method prefers plugin and otherwise
 * resolves the target with java.lang.reflect directly: getDeclaredMethod for the no-argument calls
 * and getMethod for the notifications. Failures are logged through VADLog.print and swallowed, so
 * getters return fallbacks.
 */
package com.galbetec.adplugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.galbetec.PluginLoader;

import java.lang.reflect.Method;

public class SplashAdWrapper2 {

    private final static String TAG = "i";

    private UnifiedVivoSplashAdPlugin plugin;

    private Class pluginClass;
    private Object pluginInstance;

    public SplashAdWrapper2(Activity activity, UnifiedVivoSplashAdListener splashAdListener, AdParams adParams) {
        if (PluginLoader.isPluginEnabled()) {
            String pluginClassName = decrypt_string.decrypt(new int[]{34273,130,142,140,207,151,136,151,142,207,140,142,131,136,141,132,128,133,207,148,143,136,135,136,132,133,207,146,145,141,128,146,137,207,180,143,136,135,136,132,133,183,136,151,142,178,145,141,128,146,137,160,133,177,141,148,134,136,143});
            pluginClass = LightApp.getInstance().loadPluginClass(activity, pluginClassName);
            try {
                // The parameter types must be (Activity, UnifiedVivoSplashAdListener, AdParams) in
                // this order. A mismatch throws, and pluginInstance stays null.
                pluginInstance = pluginClass.getConstructor(Activity.class, UnifiedVivoSplashAdListener.class, AdParams.class).newInstance(activity, splashAdListener, adParams);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{33362,7,60,59,52,59,55,54,4,59,36,61,1,34,62,51,33,58,19,54,2,62,39,53,59,60,114,49,32,55,51,38,55,114,52,59,60,59,33,58}));
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            plugin = new UnifiedVivoSplashAdPlugin(activity, splashAdListener, adParams);
        }
    }

    public int getPrice() {
        if (plugin != null) {
            return plugin.getPrice();
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{9757,122,120,105,77,111,116,126,120});
            try {
                // getDeclaredMethod covers only methods that the loaded class itself declares, not
                // inherited ones.
                Method method = pluginClass.getDeclaredMethod(methodName);
                // A null result is unboxed into a NullPointerException, which is caught as an
                // Exception, so -1001 is returned instead.
                return (Integer) method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
        // Returned whenever no price was obtained: there was no instance, or the lookup or call
        // threw.
        return -1001;
    }

    public String getPriceLevel() {
        if (plugin != null) {
            return plugin.getPriceLevel();
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{18517,50,48,33,5,39,60,54,48,25,48,35,48,57});
            try {
                Method method = pluginClass.getDeclaredMethod(methodName);
                // A null from the target is returned as null; only exceptions fall through to the
                // fallback string.
                return (String) method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
        // Fallback string from decrypt_string, used when no instance exists or the reflective call
        // failed.
        return decrypt_string.decrypt(new int[]{46932});
    }

    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{8965,105,106,100,97,68,97});
            try {
                Method method = pluginClass.getDeclaredMethod(methodName);
                method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void sendWinNotification(int price) {
        if (plugin != null) {
            plugin.sendWinNotification(price);
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{10447,188,170,161,171,152,166,161,129,160,187,166,169,166,172,174,187,166,160,161});
            try {
                // getMethod searches public methods, inherited ones included, and here matches a
                // parameter declared as the Integer wrapper type; price is autoboxed for the
                // varargs invoke.
                Method method = pluginClass.getMethod(methodName, Integer.class);
                method.invoke(pluginInstance, price);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void sendLossNotification(int lossReason, int adPlatFormId, int winPrice, String adId) {
        if (plugin != null) {
            plugin.sendLossNotification(lossReason, adPlatFormId, winPrice, adId);
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{23465,218,204,199,205,229,198,218,218,231,198,221,192,207,192,202,200,221,192,198,199});
            try {
                // The four lookup types follow parameter order, and the values are passed in the
                // same order; lossReason, adPlatFormId and winPrice are autoboxed.
                Method method = pluginClass.getMethod(methodName, Integer.class, Integer.class, Integer.class, String.class);
                method.invoke(pluginInstance, lossReason, adPlatFormId, winPrice, adId);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void destroy() {
        if (plugin != null) {
            plugin.destroy();
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{64955,223,222,200,207,201,212,194});
            try {
                Method method = pluginClass.getDeclaredMethod(methodName);
                // With neither a plugin nor a reflective instance, destroy does nothing.
                method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

}
