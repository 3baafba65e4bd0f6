/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.Helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.io.File;

/**
 * How template nodes get their images: the host supplies an adapter that loads them.
 */
public class ImageLoader {
    public interface Listener {
        void onImageLoadSuccess(Bitmap bitmap);

        void onImageLoadSuccess(Drawable drawable);

        void onImageLoadSuccess(byte[] data, File file);

        void onImageLoadFailed();
    }

    /**
     * The adapter a host overrides; by default no image exists and every load fails.
     */
    public static class DefaultImageLoaderAdapter {
        public boolean checkExist(String url, ViewBase viewBase) {
            return false;
        }

        public void getBitmap(boolean obtainFromCache, String url, ViewBase target, int width, int height, Listener listener) {
            if (listener != null) {
                listener.onImageLoadFailed();
            }
        }

        public void getBlurBitmap(Bitmap origin, ViewBase target, float radius, int uiRenderType, Listener listener) {
            if (listener != null) {
                listener.onImageLoadFailed();
            }
        }
    }
}
