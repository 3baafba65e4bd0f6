package com.bytedance.sdk.component.ci.digest;

import android.graphics.BitmapFactory;

/**
 * Tells image formats apart by their first bytes.
 */
public class ImageTypeUtils {

    /**
     * True when BitmapFactory can read the image's size, so it can decode it.
     */
    public static boolean canDecode(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * A GIF (GIF87a or GIF89a), whose frames a Bitmap would lose.
     */
    public static boolean isAnimated(byte[] data) {
        return data != null && data.length >= 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F'
                && data[3] == '8' && (data[4] == '7' || data[4] == '9') && data[5] == 'a';
    }
}
