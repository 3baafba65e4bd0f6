package com.bytedance.sdk.component.image.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Decodes image bytes no larger than needed: the largest power-of-two reduction that keeps the
 * image at least the wanted size (CENTER_CROP covers it, other scale types fit inside it). A
 * wanted size of 0 keeps the image's own.
 */
public class BitmapDecoder {
    private final int width;
    private final int height;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config config;
    private final int maxWidth;
    private final int maxHeight;

    public BitmapDecoder(int width, int height, ImageView.ScaleType scaleType, Bitmap.Config config, int maxWidth,
            int maxHeight) {
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
        this.config = config;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private int sampleSize(int sourceWidth, int sourceHeight) {
        int targetWidth = width > 0 ? width : maxWidth;
        int targetHeight = height > 0 ? height : maxHeight;
        if (targetWidth <= 0 || targetHeight <= 0 || sourceWidth <= 0 || sourceHeight <= 0) {
            return 1;
        }
        boolean cover = scaleType == ImageView.ScaleType.CENTER_CROP;
        int sample = 1;
        while (true) {
            int w = sourceWidth / (sample * 2);
            int h = sourceHeight / (sample * 2);
            boolean fits = cover ? (w >= targetWidth && h >= targetHeight) : (w >= targetWidth || h >= targetHeight);
            if (!fits) {
                return sample;
            }
            sample *= 2;
        }
    }
}
