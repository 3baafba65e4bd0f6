package com.zk.adengine.lk_interfaces;

import android.graphics.Bitmap;

/**
 * An image of the scene as the host's bitmap cache holds it: its size is known before the bitmap
 * itself is decoded, and the bitmap may still be null.
 */
public interface BitmapSource {
    Bitmap getBitmap();

    int getWidth();

    int getHeight();
}
