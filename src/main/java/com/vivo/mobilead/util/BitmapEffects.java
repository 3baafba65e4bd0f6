package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/**
 * Scaling and blurring of ad images; the same work as BlurUtils, under the card views' names.
 */
public final class BitmapEffects {

    private BitmapEffects() {
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return BlurUtils.scale(bitmap, width, height);
    }

    public static void blur(Bitmap bitmap, float radius, int passes, BlurUtils.BlurCallback callback) {
        BlurUtils.blur(bitmap, radius, passes, callback);
    }
}
