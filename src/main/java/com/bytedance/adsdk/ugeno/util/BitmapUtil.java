package com.bytedance.adsdk.ugeno.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.util.BlurUtils;

/**
 * Sizes in dp and px, template dimensions, blurring and the main thread.
 */
public class BitmapUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int pxToDip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A template dimension in dp, with or without a dp unit; a px unit is taken as it is. Anything
     * else gives 0.
     */
    public static float parseDimension(Context context, String value) {
        if (TextUtils.isEmpty(value)) return 0;
        String text = value.trim();
        boolean px = text.endsWith("px");
        if (px || text.endsWith("dp")) {
            text = text.substring(0, text.length() - 2);
        }
        float number = AttributeParser.parseFloat(text, 0);
        return px ? number : dpToPx(context, number);
    }

    public static Drawable getDrawable(Context context, int resId) {
        try {
            return context.getResources().getDrawable(resId);
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * A copy of the bitmap blurred with a box blur of the given radius in px, run twice; null when
     * there is no bitmap.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        return bitmap == null ? null : BlurUtils.boxBlur(bitmap, Math.max(0, radius), 2);
    }
}
