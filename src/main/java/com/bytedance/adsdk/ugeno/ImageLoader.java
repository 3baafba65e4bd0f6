package com.bytedance.adsdk.ugeno;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.animation.DataModel;

/**
 * Loads the images that templates name; the host supplies it through Engine.
 */
public interface ImageLoader {

    void loadBitmap(DataModel model, String url, BitmapCallback callback);

    void loadImage(DataModel model, String url, ImageView imageView, int width, int height);

    interface BitmapCallback {
        /** Called with the bitmap, or null when it could not be loaded; maybe off the main thread. */
        void onBitmapLoaded(Bitmap bitmap);
    }
}
