/*
 * Wraps an interstitial ad so callers use one API whether the ad runs on a directly built
 * UnifiedVivoInterstitialAdPlugin or on a class loaded at runtime through LightApp. The
 * constructor reads PluginLoader.isPluginEnabled() once and fills either plugin or the
 * pluginClass/pluginInstance pair, never both. Each later method tries plugin first and otherwise
 * calls the loaded instance by a method name produced by decrypt_string.decrypt. Reflective
 * failures are logged through VADLog.print and swallowed, so calls become no-ops and getters
 * return fallbacks.
 */
package com.galbetec.adplugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

/**
 * 插页广告 对UnifiedVivoInterstitialAdPlugin的封装
 */
public class InterstitialAdWrapper {

    private final static String TAG = "f";

    /**
     * Set only on the direct path; when non-null, every method calls it and ignores the reflective
     * fields.
     */
    private UnifiedVivoInterstitialAdPlugin plugin;

    /**
     * Set only on the plugin path. If loadPluginClass returns null, the getConstructor call below
     * throws a NullPointerException, which the Throwable catch logs.
     */
    private Class pluginClass;
    /**
     * Stays null if loading or construction threw, and then every method does nothing and the
     * getters return their fallbacks.
     */
    private Object pluginInstance;

    public InterstitialAdWrapper(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener adListener) {
        // The choice is fixed for this object's lifetime; a later change in PluginLoader does not
        // switch an existing wrapper.
        if (PluginLoader.isPluginEnabled()) {
            String pluginClassName = decrypt_string.decrypt(new int[]{3059,144,156,158,221,133,154,133,156,221,158,156,145,154,159,150,146,151,221,134,157,154,149,154,150,151,221,154,157,135,150,129,128,135,154,135,154,146,159,221,166,157,154,149,154,150,151,165,154,133,156,186,157,135,150,129,128,135,154,135,154,146,159,178,151,163,159,134,148,154,157});
            pluginClass = LightApp.getInstance().loadPluginClass(activity, pluginClassName);
            try {
                // getConstructor matches only a public constructor with exactly these parameter
                // types in this order, so any mismatch throws and is caught below.
                pluginInstance = pluginClass.getConstructor(Activity.class, AdParams.class, UnifiedVivoInterstitialAdListener.class)
                        .newInstance(activity, adParams, adListener);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{46678,3,56,63,48,63,51,50,0,63,32,57,20,55,56,56,51,36,23,50,6,58,35,49,63,56,118,53,36,51,55,34,51,118,48,63,56,63,37,62}));
            } catch (Throwable e) {
                VADLog.print(e);
            }

        } else {
            plugin = new UnifiedVivoInterstitialAdPlugin(activity, adParams, adListener);
        }
    }

    public void showVideoAd(Activity activity) {
        // When neither plugin nor pluginInstance exists, the call does nothing.
        if (plugin != null) {
            plugin.showVideoAd(activity);
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{24008,187,160,167,191,158,161,172,173,167,137,172});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{Activity.class}, new Object[]{activity});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public String getPriceLevel() {
        if (plugin != null) {
            return plugin.getPriceLevel();
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{52786,85,87,70,98,64,91,81,87,126,87,68,87,94});
            try {
                // A null result is returned as null; only a thrown exception reaches the fallback
                // below.
                return (String) ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
        // Fallback when no instance exists or the reflective call threw; the value comes from
        // decrypt_string, like the method names.
        return decrypt_string.decrypt(new int[]{63655});
    }


    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            // For a no-argument call, null is passed for both the parameter-type array and the
            // argument array.
            String methodName = decrypt_string.decrypt(new int[]{52624,252,255,241,244,209,244});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void loadVideoAd() {
        if (plugin != null) {
            plugin.loadVideoAd();
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{31280,92,95,81,84,102,89,84,85,95,113,84});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void showAd() {
        if (plugin != null) {
            plugin.showAd();
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{34173,14,21,18,10,60,25});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        if (plugin != null) {
            plugin.setMediaListener(mediaListener);
        } else if (pluginClass != null && pluginInstance != null) {
            // The lookup uses the declared type MediaListener.class rather than the listener's
            // runtime class.
            String methodName = decrypt_string.decrypt(new int[]{65344,51,37,52,13,37,36,41,33,12,41,51,52,37,46,37,50});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{MediaListener.class}, new Object[]{mediaListener});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }


    public int getPrice() {
        if (plugin != null) {
            return plugin.getPrice();
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{47399,64,66,83,119,85,78,68,66});
            try {
                // The cast to Integer is unboxed to int, so a null return throws a
                // NullPointerException; the Throwable catch logs it and -1001 is returned.
                return (Integer) ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Throwable e) {
                VADLog.print(e);
            }
        }
        // Returned whenever no price was obtained: there was no instance, or the reflective call
        // threw.
        return -1001;
    }

    public void sendWinNotification(int price) {
        if (plugin != null) {
            plugin.sendWinNotification(price);
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{13117,78,88,83,89,106,84,83,115,82,73,84,91,84,94,92,73,84,82,83});
            try {
                // The lookup type is the primitive int.class, and price is autoboxed into the
                // Object array.
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{int.class}, new Object[]{price});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void sendLossNotification(int lossReason, int adPlatFormId, int winPrice, String adId) {
        if (plugin != null) {
            plugin.sendLossNotification(lossReason, adPlatFormId, winPrice, adId);
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{10607,28,10,1,11,35,0,28,28,33,0,27,6,9,6,12,14,27,6,0,1});
            try {
                // The type array and the value array follow the same parameter order, so
                // reordering either one breaks the lookup or sends values to the wrong parameters.
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{int.class, int.class, int.class, String.class}, new Object[]{lossReason, adPlatFormId, winPrice, adId});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
