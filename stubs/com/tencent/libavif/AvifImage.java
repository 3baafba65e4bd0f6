package com.tencent.libavif;

import android.graphics.Bitmap;

/** Stand-in for a decoded AVIF frame of the native library; AvifDecoder never produces one. */
public class AvifImage {
    private AvifImage() {
    }

    public Bitmap getBitmap(boolean copy) {
        throw new IllegalStateException("AVIF decoder unavailable");
    }

    public void destroy() {
    }
}
