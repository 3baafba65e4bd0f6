package com.vivo.mobilead.unified.base.bridge;

import android.graphics.Bitmap;

/**
 * Result of a cached image fetch; the bitmap is null when nothing could be loaded.
 */
public interface LoadCallback {
    void onResult(String url, Bitmap bitmap);
}
