package com.bytedance.adsdk.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * Decodes an image, animated ones included, to a Drawable; an animated one is started. Before
 * Android 9 only the first frame is decoded. Null when the bytes are not an image.
 */
public class DrawableDecoder {

    public static Drawable decode(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(buffer));
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }
}
