package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * Hands an image found in the disk cache to the load's listener: the bitmap, or else the bytes
 * and file.
 */
class DeliverCached extends SafeRunnable {

    private final ImageLoadRunnable load;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    DeliverCached(ImageLoadRunnable load, byte[] bytes, File file, Bitmap bitmap) {
        this.load = load;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        if (load.listener == null) return;
        if (bitmap != null) {
            load.listener.onBitmapLoaded(load.url, bitmap);
        } else {
            load.listener.onBytesLoaded(load.url, bytes, file);
        }
    }
}
