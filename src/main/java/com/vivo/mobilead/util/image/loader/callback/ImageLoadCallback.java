package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/**
 * Hears the result of an image load: a decoded bitmap, or the raw bytes and cached file of an
 * animated image, or the error. A listener overrides the results it uses. The ad views know each
 * result under names of their own; each name hands the result on to the next, so a listener may
 * override any one of them.
 */
public abstract class ImageLoadCallback {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onImageLoaded(url, bitmap);
    }

    public void onImageLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    public void onSuccess(String url, Bitmap bitmap) {
    }

    public void onBytesLoaded(String url, byte[] bytes, File file) {
        onDataLoaded(url, bytes, file);
    }

    public void onDataLoaded(String url, byte[] bytes, File file) {
        onGifLoaded(url, bytes, file);
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
        onFileLoaded(url, bytes, file);
    }

    public void onFileLoaded(String url, byte[] bytes, File file) {
    }

    public void onError(VivoAdError error) {
        onLoadFailed(error);
    }

    public void onLoadFailed(VivoAdError error) {
        onFail(error);
    }

    public void onFail(VivoAdError error) {
    }
}
