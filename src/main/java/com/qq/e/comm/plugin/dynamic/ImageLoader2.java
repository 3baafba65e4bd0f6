/*
 * Turns the image sources that a layout asks for into loaded image objects for the layout
 * library's loader interface. A String input goes to the shared ImageLoader when it starts with
 * one of two decrypted prefixes; otherwise ResourceUtil decodes it as a bitmap. A File goes to the
 * loader's file method, and any other object is passed straight back as already loaded. The nested
 * adapter converts the image loader's callbacks into the layout callback, choosing which image
 * object to hand over from the result's type code.
 */
package com.qq.e.comm.plugin.dynamic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.image.ImageLoadCallback;
import com.qq.e.comm.plugin.image.ImageLoadResult;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.ads.comm.plugin.util.ResourceUtil;
import com.qq.e.dl.LayoutLoader;

import java.io.File;

class ImageLoader2 implements LayoutLoader {

    /**
     * Wraps a layout callback that may be null; with a null listener both callbacks return without
     * doing anything.
     */
    private static class ImageLoadCallbackAdapter implements ImageLoadCallback {

        private final LayoutLoader.LoadCallback listener;

        ImageLoadCallbackAdapter(final LayoutLoader.LoadCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onFailed(String url, int code, Exception reason) {
            if (listener == null) {
                return;
            }
            listener.onFailed(url, code, reason);
        }

        @Override
        public void onLoaded(String url, ImageView imageView, ImageLoadResult result) {
            if (listener == null) {
                return;
            }

            Object image;
            // Type 2 gives the drawable, 3 the movie and 1 the bitmap; any other type gives the
            // result's URL string, so the class of the delivered Object depends on the type code.
            switch (result.getType()) {
                case 2:
                    image = result.getDrawable();
                    break;
                case 3:
                    image = result.getMovie();
                    break;
                case 1:
                    image = result.getBitmap();
                    break;
                default:
                    image = result.getUrl();
                    break;
            }
            // When the chosen image is null the result is dropped: the listener hears neither
            // success nor failure.
            if (image == null) {
                return;
            }

            listener.onLoaded(result.getUrl(), image);
        }
    }

    @Override
    public void load(Object input, LayoutLoader.LoadCallback listener) {
        if (input instanceof String) {
            loadFromString((String) input, listener);
        } else if (input instanceof File) {
            ImageLoader.getInstance().loadFile((File) input, null, new ImageLoadCallbackAdapter(listener));
        } else {
            // Any other input, such as an object that is already an image, is reported as loaded
            // with a null URL and no loading step.
            listener.onLoaded(null, input);
        }
    }

    @Override
    public void preload(String url, LayoutLoader.LoadCallback listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Preloading only goes ahead for URLs that start with one of the two prefixes; any other
        // string returns without calling the listener.
        if (!url.startsWith(decrypt_string.decrypt(new int[]{42697, 161, 189, 189, 185, 243, 230, 230})) && !url
                .startsWith(decrypt_string
                        .decrypt(new int[]{14278, 174, 178, 178, 182, 181, 252, 233, 233}))) {
            return;
        }
        ImageLoader.getInstance().preload(url, new ImageLoadCallbackAdapter(listener));
    }

    /**
     * An empty or null string returns without reporting anything.
     */
    private void loadFromString(String url, LayoutLoader.LoadCallback listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Remote addresses go through the image loader, anything else is decoded locally.
        if (url.startsWith(decrypt_string.decrypt(new int[]{30258, 90, 70, 70, 66, 8, 29, 29})) || url
                .startsWith(decrypt_string.decrypt(new int[]{56706, 234, 246, 246, 242, 241, 184, 173, 173}))) {
            ImageLoader.getInstance().load(url, null, new ImageLoadCallbackAdapter(listener));
            return;
        }
        // Strings without either prefix are decoded within this call; when decoding gives null,
        // the listener is not called.
        Bitmap bitmap = ResourceUtil.decodeBitmap(url);
        if (bitmap != null) {
            listener.onLoaded(null, bitmap);
        }
    }
}
