/*
 * Turns a requested ad size into a width and height in dp bounded by the screen. A non-positive
 * width becomes the full screen width, a negative height becomes 0, and both are capped at the
 * screen size. Non-positive values other than width -1 or height -2 are first logged as warnings,
 * but they are still processed the same way.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtil {
    public static Pair<Integer, Integer> clampAdSize(ADSize adSize, Context context) {
        if (adSize.getWidth() <= 0 && adSize.getWidth() != -1) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{23431, 65594, 66849, 66626, 115708, 66208, 70921, 183, 80273, 121730, 71101, 198, 195, 212, 238, 253, 226, 169, 193, 210, 203, 203, 216, 208, 206, 195, 211, 207, 107659, 67189, 67457, 67064, 69581, 65594, 66849, 120708, 81651, 71101, 198, 195, 212, 238, 253, 226, 169, 193, 210, 203, 203, 216, 208, 206, 195, 211, 207}), null);
        }
        if (adSize.getHeight() <= 0 && adSize.getHeight() != -2) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{29256, 125072, 77038, 77197, 125491, 76655, 81094, 120, 69726, 127565, 81010, 9, 12, 27, 33, 50, 45, 102, 9, 29, 28, 7, 23, 0, 13, 1, 15, 0, 28, 101700, 77754, 68743, 76855, 75266, 125072, 77038, 130635, 71484, 81010, 9, 12, 27, 33, 50, 45, 102, 9, 29, 28, 7, 23, 0, 13, 1, 15, 0, 28}), null);
        }
        // The screen size is converted from pixels to dp so it can be compared with the requested
        // size.
        int screenWidthDp = DensityUtil2.pixel2dip(context, DensityUtil2.getScreenWidth(context));
        int screenHeightDp = DensityUtil2.pixel2dip(context, DensityUtil2.getScreenHeight(context));
        int width = adSize.getWidth() <= 0 ? screenWidthDp : adSize.getWidth();
        // Any negative height, including -2, becomes 0.
        int height = Math.max(adSize.getHeight(), 0);
        // screenWidthDp is reused as the result width: on a 360 dp screen, a request of 400 keeps
        // 360, while a request of 300 gives 300.
        if (width <= screenWidthDp) {
            screenWidthDp = width;
        }
        if (height > screenHeightDp) {
            height = screenHeightDp;
        }
        return new Pair<>(Integer.valueOf(screenWidthDp), Integer.valueOf(height));
    }
}
