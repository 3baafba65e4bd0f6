/*
 * Wraps a rewarded video ad so callers get the same methods whether the ad runs on a directly
 * created UnifiedVivoRewardVideoAdPlugin or on a class loaded at runtime through LightApp.
 * PluginLoader.isPluginEnabled() decides in the constructor whether plugin or the reflective pair
 * is filled. Methods prefer plugin and otherwise call the loaded instance by a name decoded with
 * decrypt_string. Most calls go through ReflectUtils, while loadAd and showAd look the method up
 * on pluginClass directly. Reflective failures are logged and swallowed, so getters fall back to
 * defaults.
 */
package com.galbetec.adplugin;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

public class RewardVideoAdWrapper {

    private final static String TAG = "h";

    private UnifiedVivoRewardVideoAdPlugin plugin;

    private Class pluginClass;
    private Object pluginInstance;


    /**
     * Takes a Context rather than an Activity; showAd receives the Activity separately when the ad
     * is shown.
     */
    public RewardVideoAdWrapper(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener adListener) {
        if (PluginLoader.isPluginEnabled()) {
            String pluginClassName = decrypt_string.decrypt(new int[]{1877,54,58,56,123,35,60,35,58,123,56,58,55,60,57,48,52,49,123,32,59,60,51,60,48,49,123,39,48,34,52,39,49,123,0,59,60,51,60,48,49,3,60,35,58,7,48,34,52,39,49,3,60,49,48,58,20,49,5,57,32,50,60,59});
            pluginClass = LightApp.getInstance().loadPluginClass(context, pluginClassName);
            try {
                // getConstructor requires a public constructor taking exactly (Context, AdParams,
                // UnifiedVivoRewardVideoAdListener). On any failure pluginInstance stays null.
                pluginInstance = pluginClass.getConstructor(Context.class, AdParams.class, UnifiedVivoRewardVideoAdListener.class).
                        newInstance(context, adParams, adListener);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{37465,12,55,48,63,48,60,61,15,48,47,54,11,60,46,56,43,61,15,48,61,60,54,24,61,9,53,44,62,48,55,121,58,43,60,56,45,60,121,63,48,55,48,42,49}));
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            plugin = new UnifiedVivoRewardVideoAdPlugin(context, adParams, adListener);
        }
    }

    public void sendWinNotification(int price) {
        if (plugin != null) {
            plugin.sendWinNotification(price);
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{50361,202,220,215,221,238,208,215,247,214,205,208,223,208,218,216,205,208,214,215});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{int.class}, new Object[]{price});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void sendLossNotification(int lossReason, int adPlatFormId, int winPrice, String adId) {
        if (plugin != null) {
            plugin.sendLossNotification(lossReason, adPlatFormId, winPrice, adId);
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{58338,145,135,140,134,174,141,145,145,172,141,150,139,132,139,129,131,150,139,141,140});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{int.class, int.class, int.class, String.class}, new Object[]{lossReason, adPlatFormId, winPrice, adId});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public int getPrice() {
        if (plugin != null) {
            return plugin.getPrice();
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{22690,197,199,214,242,208,203,193,199});
            try {
                // A null return is unboxed into a NullPointerException, which is caught and
                // logged, so the method returns -1001.
                return (Integer) ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
        // Returned whenever no price was obtained.
        return -1001;
    }

    public String getPriceLevel() {
        if (plugin != null) {
            return plugin.getPriceLevel();
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{5374,153,155,138,174,140,151,157,155,178,155,136,155,146});
            try {
                // Null results pass through as null; only exceptions reach the fallback string
                // below.
                return (String) ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
        return decrypt_string.decrypt(new int[]{36030});
    }

    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{61844,248,251,245,240,213,240});
            try {
                // getDeclaredMethod finds only methods that the loaded class itself declares, not
                // inherited ones.
                pluginClass.getDeclaredMethod(methodName).invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void showAd(Activity activity) {
        if (plugin != null) {
            plugin.showAd(activity);
        } else if (pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{40113,194,217,222,198,240,213});
            try {
                // The loaded class must itself declare the decoded method with exactly one
                // Activity parameter; the activity is passed straight through.
                pluginClass.getDeclaredMethod(methodName, Activity.class).invoke(pluginInstance, activity);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void destroy() {
        if (plugin != null) {
            // When neither path was set up, destroy does nothing.
            plugin.destroy();
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{65363,55,54,32,39,33,60,42});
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
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{62758,85,67,82,107,67,66,79,71,106,79,85,82,67,72,67,84});
            try {
                // The lookup uses MediaListener.class as the parameter type rather than the
                // listener's runtime class.
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{MediaListener.class}, new Object[]{mediaListener});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

}
