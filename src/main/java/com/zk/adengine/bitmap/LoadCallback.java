package com.zk.adengine.bitmap;

import android.graphics.Bitmap;

/**
 * Told once a requested bitmap has been decoded.
 */
public interface LoadCallback {
    void onLoaded(String path, Bitmap bitmap);
}
