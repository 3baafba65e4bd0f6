package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.net.CacheRequest;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.bridge.LoadCallback;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * Loads an image for a view of the given width: from the primary disk cache when it is there,
 * else downloaded into that cache first. The callback hears the bitmap, or null, on the main
 * thread.
 */
public class LoadTask implements Runnable {

    private final String url;
    private final int width;
    private final LoadCallback callback;

    public LoadTask(String url, int width, LoadCallback callback) {
        this.url = url;
        this.width = width;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            DiskCacheManager cache = DiskCacheManager.getInstance();
            if (!cache.containsPrimary(url)) {
                try {
                    new HttpRequestTask(new CacheRequest(url, null)).execute();
                } catch (RequestException e) {
                    VADLog.w("LoadTask", "download failed: " + e.getErrorCode());
                }
            }
            if (cache.containsPrimary(url)) {
                int sample = width > 0 ? cache.calculateSampleSize(url, width, width) : 1;
                bitmap = sample > 1 ? cache.getSampledBitmap(url, sample) : cache.getBitmap(url);
            }
        }
        final Bitmap result = bitmap;
        if (callback != null) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(url, result);
                }
            });
        }
    }
}
