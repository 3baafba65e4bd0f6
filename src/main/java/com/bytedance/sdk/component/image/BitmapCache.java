package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;

/**
 * Decoded images by key.
 */
public interface BitmapCache {
    Bitmap get(String key);

    void put(String key, Bitmap bitmap);
}
