package com.bytedance.sdk.openadsdk.core.uy.image;

import android.graphics.Bitmap;

/**
 * A loaded ad image: the decoded bitmap or the raw bytes (animated images), with the number the
 * load's extras carried.
 */
public class AdResult {
    public final Bitmap bitmap;
    public final byte[] bytes;
    public final int value;

    public AdResult(Bitmap bitmap, int value) {
        this.bitmap = bitmap;
        this.bytes = null;
        this.value = value;
    }

    public AdResult(byte[] bytes, int value) {
        this.bitmap = null;
        this.bytes = bytes;
        this.value = value;
    }

    /** True when the bytes are an MP4 video: an ISO media file opens with an "ftyp" box. */
    public boolean isVideo() {
        return bytes != null && bytes.length >= 8 && bytes[4] == 'f' && bytes[5] == 't' && bytes[6] == 'y'
                && bytes[7] == 'p';
    }
}
