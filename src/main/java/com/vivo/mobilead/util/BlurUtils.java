package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * Blurs ad images for backgrounds, on a background thread: a box blur of the given radius,
 * repeated for the given number of passes (one to three). The callback hears the result on the
 * main thread.
 */
public final class BlurUtils {

    public interface BlurCallback {
        void onSuccess(Bitmap result);

        void onFailed();
    }

    private BlurUtils() {
    }

    /** A scaled copy; null for a null bitmap or a size below one pixel. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width < 1 || height < 1) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void blur(final Bitmap bitmap, final float radius, final int passes, final BlurCallback callback) {
        if (callback == null) return;
        if (bitmap == null) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed();
                }
            });
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = boxBlur(bitmap, Math.max(1, Math.round(radius)), Math.min(3, Math.max(1, passes)));
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    public static Bitmap boxBlur(Bitmap source, int r, int passes) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int p = 0; p < passes; p++) {
            blurLine(px, tmp, w, h, r, true);
            blurLine(tmp, px, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its r neighbours on either side, along rows or columns. */
    private static void blurLine(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
