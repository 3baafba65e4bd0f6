package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The SDK's images, shipped as files in the app's assets, as bitmaps or drawables. A missing or
 * unreadable image gives null.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap getBitmap(Context context, String assetName) {
        if (context == null || assetName == null) return null;
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            VADLog.w("BitmapUtils", "no image " + assetName);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static Drawable getDrawable(Context context, String assetName) {
        Bitmap bitmap = getBitmap(context, assetName);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The names other callers use for getBitmap and getDrawable. */
    public static Bitmap loadBitmap(Context context, String assetName) {
        return getBitmap(context, assetName);
    }

    public static Bitmap getAssetBitmap(Context context, String assetName) {
        return getBitmap(context, assetName);
    }

    public static Drawable loadDrawable(Context context, String assetName) {
        return getDrawable(context, assetName);
    }

    public static Drawable getAssetDrawable(Context context, String assetName) {
        return getDrawable(context, assetName);
    }

    public static Drawable loadAssetDrawable(Context context, String assetName) {
        return getDrawable(context, assetName);
    }
}
