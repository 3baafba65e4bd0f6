/*
 * Classifies the device as a tablet once, in the static initializer, using four checks:
 * screen-layout size class, smallest width of at least 600 dp, physical diagonal of at least 7
 * inches, and a system property read by reflection. isTablet comes from the layout, width and
 * property checks only, while deviceClass packs all four results into decimal digits. Afterwards
 * two setting lists can force isTablet to true or false by device model. The results sit in
 * volatile statics, and if detection throws, the error is logged and the defaults stay in place (0
 * and false, unless isTablet was already assigned).
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.lang.reflect.Method;

public class DeviceScreenUtil {
    private static final String TAG = "x1";
    /**
     * Ranges from 1111 to 2222 after successful detection, with each digit 1 or 2; it stays 0 when
     * detection throws before the assignment.
     */
    private static volatile int deviceClass;
    private static volatile boolean isTablet;

    static {
        try {
            // Runs on first use of the class, so the PluginManager app context must already be
            // available by then.
            detectDeviceType();
        } catch (Throwable e) {
            Logger2.logTagError(TAG, decrypt_string.decrypt(new int[]{37520, 249, 254, 249, 228, 176, 213, 232, 243, 245, 224, 228, 249, 255, 254}), e);
        }
    }

    public static int getDeviceType() {
        return deviceClass;
    }

    private static boolean isLargeScreenLayout(Context context) {
        // Masking with 15 keeps the screen-size bits of screenLayout, and values 3 and 4 are the
        // large and xlarge size classes.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    private static void detectDeviceType() {
        Context appContext = PluginManager.getInstance().getAppContext();
        boolean isLargeScreenLayout = isLargeScreenLayout(appContext);
        int layoutFlag = isLargeScreenLayout ? 1 : 2;
        boolean isSmallestWidthTablet = isSmallestWidthTablet(appContext);
        int widthFlag = isSmallestWidthTablet ? 1 : 2;
        int diagonalFlag = isLargeDiagonal(appContext) ? 1 : 2;
        boolean hasSystemFlag = hasSystemFlag();
        int systemFlag = hasSystemFlag ? 1 : 2;
        // The diagonal check affects only deviceClass, never isTablet.
        isTablet = isLargeScreenLayout || isSmallestWidthTablet || hasSystemFlag;
        // One decimal digit per check: 1 = matched, 2 = not matched
        deviceClass = (layoutFlag * 1000) + (widthFlag * 100) + (diagonalFlag * 10) + systemFlag;
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{2772, 189, 167, 128, 181, 182, 184, 177, 160, 238, 244, 241, 167, 248, 244, 183, 187, 176, 177, 238, 244, 241, 167, 244}), new Object[]{Boolean.valueOf(isTablet), Integer.valueOf(deviceClass)});
        // The override lists are consulted only when the model string is non-empty, and the model
        // is matched in lower case.
        String viewBindings = PluginManager.getInstance().getPluginDirectory().model;
        if (!TextUtils.isEmpty(viewBindings)) {
            // This is a substring test on the whole setting value. The force-false check runs
            // second, so a model matched by both lists ends up not a tablet.
            if (PluginManager.getInstance().getPluginSettings().getStringOrFallback(decrypt_string.decrypt(new int[]{54496, 148, 132, 141, 140}), decrypt_string.decrypt(new int[]{14257})).contains(viewBindings.toLowerCase())) {
                isTablet = true;
            }
            if (PluginManager.getInstance().getPluginSettings().getStringOrFallback(decrypt_string.decrypt(new int[]{57780, 218, 192, 208, 217, 216}), decrypt_string.decrypt(new int[]{14257})).contains(viewBindings.toLowerCase())) {
                isTablet = false;
            }
        }
    }

    private static boolean isSmallestWidthTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{64508, 143, 145, 157, 144, 144, 153, 143, 136, 175, 159, 142, 153, 153, 146, 171, 149, 152, 136, 148, 184, 140, 198, 220, 217, 143, 220}), new Object[]{Integer.valueOf(configuration.smallestScreenWidthDp)});
        // 600 dp is the usual smallest-width threshold for tablet layouts.
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    @Deprecated
    private static boolean isLargeDiagonal(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{52838, 17, 15, 8, 2, 9, 17}));
        // Without a window manager the diagonal check reports false, which makes its digit 2.
        if (windowManager == null) {
            return false;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Each side in inches is pixels divided by dpi on that axis. For example, 1200 px at 240
        // dpi is 5 in and 1920 px at 240 dpi is 8 in, so the diagonal is sqrt(25 + 64), about
        // 9.43, which counts as large.
        double pow = Math.pow((double) (((float) displayMetrics.widthPixels) / displayMetrics.xdpi), 2.0d);
        double pow2 = Math.pow((double) (((float) displayMetrics.heightPixels) / displayMetrics.ydpi), 2.0d);
        double sqrt = Math.sqrt(pow + pow2);
        Object[] args = new Object[5];
        args[0] = Integer.valueOf(displayMetrics.widthPixels);
        args[1] = Integer.valueOf(displayMetrics.heightPixels);
        args[2] = Double.valueOf(pow);
        args[3] = Double.valueOf(pow2);
        args[4] = Double.valueOf(sqrt);
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{44859, 76, 82, 95, 79, 83, 107, 82, 67, 94, 87, 72, 1, 27, 30, 72, 23, 27, 83, 94, 82, 92, 83, 79, 107, 82, 67, 94, 87, 72, 1, 27, 30, 72, 23, 27, 67, 1, 27, 30, 72, 23, 27, 66, 1, 27, 30, 72, 23, 27, 72, 88, 73, 94, 94, 85, 114, 85, 88, 83, 94, 72, 1, 27, 30, 72, 27}), args);
        // Diagonal of at least 7 inches
        return sqrt >= 7.0d;
    }

    private static boolean hasSystemFlag() {
        try {
            // The method is invoked with a null receiver, so it must be static and take two String
            // arguments. A missing class or method, or a non-String result, falls through to the
            // catch and yields false.
            Method method = Class.forName(decrypt_string.decrypt(new int[]{3669, 52, 59, 49, 39, 58, 60, 49, 123, 58, 38, 123, 6, 44, 38, 33, 48, 56, 5, 39, 58, 37, 48, 39, 33, 60, 48, 38})).getMethod(decrypt_string.decrypt(new int[]{37802, 205, 207, 222}), new Class[]{String.class, String.class});
            String key = decrypt_string.decrypt(new int[]{17901, 159, 130, 195, 143, 152, 132, 129, 137, 195, 142, 133, 140, 159, 140, 142, 153, 136, 159, 132, 158, 153, 132, 142, 158});
            String defaultValue = decrypt_string.decrypt(new int[]{13755, 206, 213, 208, 213, 212, 204, 213});
            String value = (String) method.invoke(null, new Object[]{key, defaultValue});
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{1271, 133, 152, 217, 149, 130, 158, 155, 147, 217, 148, 159, 150, 133, 150, 148, 131, 146, 133, 158, 132, 131, 158, 148, 132, 205, 215, 210, 132, 215}), new Object[]{value});
            // Calling equals on the constant keeps a null result from throwing; any other value
            // gives false.
            if (decrypt_string.decrypt(new int[]{17060, 208, 197, 198, 200, 193, 208}).equals(value)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.logTagError(TAG, decrypt_string.decrypt(new int[]{64386, 235, 241, 214, 227, 224, 238, 231, 246, 182, 162, 199, 250, 225, 231, 242, 246, 235, 237, 236}), e);
            return false;
        }
    }
}
