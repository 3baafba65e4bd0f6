/*
 * Vibrates the device for 200 milliseconds through the plugin's application context, but only when
 * the permission check allows it.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class VibratorUtil {
    public static void vibrate() {
        Context appContext = PluginManager.getInstance().getAppContext();
        // Below API 23 no runtime check is made; from API 23 it goes on only when
        // checkSelfPermission returns 0, the granted value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || appContext.checkSelfPermission(decrypt_string.decrypt(new int[]{42195, 178, 189, 183, 161, 188, 186, 183, 253, 163, 182, 161, 190, 186, 160, 160, 186, 188, 189, 253, 133, 154, 145, 129, 146, 135, 150})) == 0) {
            Vibrator vibrator = (Vibrator) appContext.getSystemService(decrypt_string.decrypt(new int[]{9078, 0, 31, 20, 4, 23, 2, 25, 4}));
            if (vibrator != null) {
                try {
                    // Any Throwable from the vibrator is swallowed, so this call never fails for
                    // the caller.
                    vibrator.vibrate(200);
                } catch (Throwable unused) {
                }
            }
        }
    }
}
