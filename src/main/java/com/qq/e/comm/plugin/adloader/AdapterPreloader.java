/*
 * Triggers optional third-party adapter preloading for the splash, interstitial and banner
 * placements. preload first initializes the SDK config singleton on a serial background executor.
 * It then switches to the main thread, reads the adapter map from global settings and passes each
 * configured adapter class with its placement id to invokeAdapterMethod. invokeAdapterMethod calls
 * a public static (Context, String) method on that class by reflection and logs any failure
 * instead of throwing it, so one broken adapter does not stop the ones after it.
 */
package com.qq.e.comm.plugin.adloader;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Method;
import java.util.Map;

public class AdapterPreloader {

    public static void preload(final Context context) {
        ThreadPools.serialExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The config setup completes on the background thread before the main-thread step
                // is posted, so it is done before any adapter lookup.
                SdkConfigManager.getInstance(context);
                ThreadUtil.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        // 处理preloadAdapterMap做预加载动作
                        Map<String, String> preloadAdapterMaps =
                                GlobalSetting.getPreloadAdapterMaps();

                        String splash3rdAdapterClass =
                                preloadAdapterMaps.get(decrypt_string.decrypt(new int[]{7073, 227, 229}));
                        invokeAdapterMethod(context, splash3rdAdapterClass, AdItem.splashPosId);
                        String inter3rdAdapterClass =
                                preloadAdapterMaps.get(decrypt_string.decrypt(new int[]{8435, 167, 167}));
                        invokeAdapterMethod(context, inter3rdAdapterClass, AdItem.interstitialPosId);
                        String banner3rdAdapterClass =
                                preloadAdapterMaps.get(decrypt_string.decrypt(new int[]{16606, 149, 141}));
                        invokeAdapterMethod(context, banner3rdAdapterClass, AdItem.bannerPosId);
                    }
                });
            }
        });
    }

    private static void invokeAdapterMethod(Context context, String adapterClass, String posId) {
        // A null or empty class name or placement id means there is nothing to load, so the method
        // returns without logging.
        if (TextUtils.isEmpty(adapterClass) || TextUtils.isEmpty(posId)) {
            return;
        }
        try {
            Class<?> c = Class.forName(adapterClass);
            Method m = c.getMethod(decrypt_string.decrypt(new int[]{48972, 37, 34, 37, 56}),
                    new Class[] {Context.class, String.class});
            // The receiver is null, so the target method must be static; an instance method makes
            // invoke throw, and that exception is caught and logged below.
            m.invoke(null, new Object[] {context, posId});
        } catch (Exception e) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{42624, 205, 211, 196, 203, 160, 205, 229, 228, 233, 225,
                    244, 233, 239, 238, 208, 242, 229, 236, 239, 225, 228, 205, 225, 238, 225, 231, 229, 242, 160})
                    + e.toString());
        }
    }

}
