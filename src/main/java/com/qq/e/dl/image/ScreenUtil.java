/*
 * Caches screen size and density from the application's Configuration and converts between dp and
 * px with them. updateMetrics must run before getWidth, getHeight or isPortrait, which read the
 * cached state directly. dpToPx and pxToDp read the stored density, so their results depend on
 * that call too.
 */
package com.qq.e.dl.image;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;

public class ScreenUtil {
    private static Configuration lastConfiguration;
    private static Pair<Integer, Integer> sizes;
    private static float density;

    public static int getHeight() {
        return (Integer)(isPortrait() ? sizes.second : sizes.first);
    }

    public static int getWidth() {
        return (Integer)(isPortrait() ? sizes.first : sizes.second);
    }

    /**
     * Rounds half away from zero: dp 1.3 at density 2 gives (int)(2.6 + 0.5) = 3, and -1.3 gives
     * -3. A negative density is replaced by 1.
     */
    public static int dpToPx(double dp) {
        int px = 0;
        if (dp == 0.0D) {
            return px;
        } else {
            float scale = density;
            if (scale < 0.0F) {
                scale = 1.0F;
            }

            if (dp > 0.0D) {
                return (int)(dp * (double)scale + 0.5D);
            } else {
                return -((int)(-dp * (double)scale + 0.5D));
            }
        }
    }

    /**
     * Same rounding in the other direction: px 5 at density 2 gives (int)(2.5 + 0.5) = 3, and -5
     * gives -3.
     */
    public static int pxToDp(double px) {
        int dp = 0;
        if (px == 0.0D) {
            return dp;
        } else {
            float density = ScreenUtil.density;
            if (density < 0.0F) {
                density = 1.0F;
            }

            if (px > 0.0D) {
                return (int)(px / (double)density + 0.5D);
            } else {
                return -((int)(-px / (double)density + 0.5D));
            }
        }
    }

    public static void updateMetrics(Context context) {
        context = context.getApplicationContext();
        Configuration configuration = context.getResources().getConfiguration();
        // Metrics are reread only when the Configuration object differs by reference from the last
        // one seen.
        if (lastConfiguration == null || configuration != lastConfiguration) {
            lastConfiguration = configuration;
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = ((WindowManager)context.getSystemService(decrypt_string.decrypt(new int[]{23725, 218, 196, 195, 201, 194, 218}))).getDefaultDisplay();
            // From API 17 the full display size is used; before that, only the size reported to
            // apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }

            // Stores the sizes as (portrait width, portrait height) whatever the current
            // orientation. getWidth and getHeight pick the right side for the current orientation.
            sizes = lastConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT ? new Pair(metrics.widthPixels, metrics.heightPixels) : new Pair(metrics.heightPixels, metrics.widthPixels);
            ScreenUtil.density = metrics.density;
        }

    }

    public static boolean isPortrait() {
        // 1 is Configuration.ORIENTATION_PORTRAIT.
        return lastConfiguration.orientation == 1;
    }
}
