/*
 * Loads images and resources: it decodes a Base64 string into a Bitmap and looks up drawables or
 * ids by name in the context's own package. The bitmap and drawable methods return null instead of
 * throwing on bad input.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;

public class ResourceUtil {
    public static Bitmap decodeBitmap(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            try {
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                // Invalid Base64 or empty decoded bytes return null, and BitmapFactory itself
                // returns null for bytes that are not an image.
                if (bytes != null && bytes.length > 0) {
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public static Drawable getDrawableByName(Context context, String name) {
        Resources resources;
        Drawable drawable = null;
        if (context != null && !TextUtils.isEmpty(name) && (resources = context.getResources()) != null) {
            String resourceType = decrypt_string.decrypt(new int[]{35087, 107, 125, 110, 120, 110, 109, 99, 106});
            try {
                // An unknown name resolves to id 0, and getDrawable throws
                // Resources.NotFoundException for it; that error is reported and the method
                // returns null.
                drawable = resources.getDrawable(resources.getIdentifier(name, resourceType, context.getPackageName()));
            } catch (Exception e) {
                ReportUtil2.report(decrypt_string.decrypt(new int[]{41820, 24, 46, 61, 43, 61, 62, 48, 57, 124, 77336, 118220, 124, 77007, 127545, 115797, 75955}));
            }
        }
        return drawable;
    }

    public static int getResourceId(Context context, String name) {
        // Unlike the other methods, a null context throws here, while an unknown name returns 0.
        Resources resources = context.getResources();
        return resources.getIdentifier(name, decrypt_string.decrypt(new int[]{25136, 67, 68, 73, 92, 85}), context.getPackageName());
    }
}
