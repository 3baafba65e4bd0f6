package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.image.ImageLoadListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.openadsdk.core.uy.image.AdResult;
import com.bytedance.sdk.openadsdk.core.uy.image.ImageLoader2;
import com.bytedance.sdk.openadsdk.net.ImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads an ad's material (an image, or the bytes of a video) through the SDK's image loader and
 * keeps the loaded bytes in a cache folder, under the material's key or else a hash of its url.
 */
public class MaterialLoader {

    public interface LoadCallback {
        void onSuccess(AdResult adResult, ImageResponse response);

        void onError();

        void onFinish();
    }

    public static void loadAd(ImageInfo imageInfo, int width, int height, LoadCallback callback, String cacheDir) {
        loadAdWithParams(imageInfo, width, height, callback, cacheDir, 0, null, false);
    }

    /**
     * The listener hears state 3, with the file, when the material already lies in cacheDir; the
     * load still runs. searchAllCaches lets the loader answer from any of its caches.
     */
    public static void loadAdWithParams(ImageInfo imageInfo, int width, int height, final LoadCallback callback,
                                        String cacheDir, int priority, ImageLoadListener listener, boolean searchAllCaches) {
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.url)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        final File file = TextUtils.isEmpty(cacheDir) ? null
                : new File(cacheDir, TextUtils.isEmpty(imageInfo.key) ? HashUtils.hashOf(imageInfo.url) : imageInfo.key);
        if (listener != null && file != null && file.isFile()) {
            listener.onStateChanged(3, file);
        }
        new ImageLoader2().loadImage(imageInfo, new ImageLoader2.LoadCallback() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(ImageResponse imageResponse, AdResult adResult) {
                if (file != null && adResult.bytes != null) {
                    save(file, adResult.bytes);
                }
                if (callback != null) {
                    callback.onSuccess(adResult, imageResponse);
                }
            }
        }, width, height, null, priority, null, searchAllCaches);
    }

    /** A failed write leaves no partial file behind. */
    private static void save(File file, byte[] data) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            file.delete();
        }
    }
}
