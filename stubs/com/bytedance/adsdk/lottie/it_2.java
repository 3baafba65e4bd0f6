package com.bytedance.adsdk.lottie;

import android.graphics.Bitmap;

/**
 * Stand-in for the Lottie renderer's image asset delegate (outside code): supplies the bitmap of an
 * image asset, or null while it is not ready.
 */
public interface it_2 {
    Bitmap u(dr asset);
}
