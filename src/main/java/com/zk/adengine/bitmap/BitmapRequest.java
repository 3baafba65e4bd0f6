package com.zk.adengine.bitmap;

import android.graphics.Bitmap;

import com.zk.adengine.lk_interfaces.BitmapSource;

import java.util.ArrayList;

/**
 * One image of the cache at one scale: its target size, known once its bounds are read, its
 * bitmap once decoded, and the callbacks waiting for it. Each callback counts as a reference; a
 * request without any is not announced.
 */
public class BitmapRequest implements BitmapSource {

    final String path;
    final float scale;
    private final ArrayList<LoadCallback> callbacks = new ArrayList<>();
    private volatile Bitmap bitmap;
    private int width;
    private int height;
    private boolean sized;

    BitmapRequest(String path, float scale) {
        this.path = path;
        this.scale = scale;
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap current = bitmap;
        return current != null && !current.isRecycled() ? current : null;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (!sized) {
            setSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    boolean isSized() {
        return sized;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        sized = true;
    }

    synchronized void addCallback(LoadCallback callback) {
        callbacks.add(callback);
    }

    synchronized int getRefCount() {
        return callbacks.size();
    }

    /** Announces a decoded bitmap to the waiting callbacks, or its loss (null) once recycled. */
    void setPrefetched(boolean prefetched) {
        ArrayList<LoadCallback> waiting;
        synchronized (this) {
            waiting = new ArrayList<>(callbacks);
        }
        Bitmap current = prefetched ? getBitmap() : null;
        for (LoadCallback callback : waiting) {
            callback.onLoaded(path, current);
        }
    }

    void recycle() {
        Bitmap current = bitmap;
        bitmap = null;
        if (current != null && !current.isRecycled()) {
            current.recycle();
        }
    }
}
