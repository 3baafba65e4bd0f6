/*
 * Runs one image request on a worker thread. It first checks the disk cache and posts any cached
 * result to the callback executor. If the url is already loading, the listener joins that load.
 * Otherwise it creates an ImageLoadTask, records it in ImageLoader2.tasks, submits it and waits
 * for its result. Urls ending in a given suffix are read as raw bytes, plus a file on Android 9
 * and later, instead of as a decoded bitmap. Attaching to an existing task and finishing are
 * posted to the loader's handler thread.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.CallbackExecutor;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class ImageLoadRunnable extends SafeRunnable {
    final ImageLoader2 loader;
    final String url;
    final ImageLoadCallback listener;

    ImageLoadRunnable(ImageLoader2 loader, String url, ImageLoadCallback listener) {
        this.loader = loader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {
        String imgUrl = url;
        boolean isBytes = imgUrl.endsWith(decrypt_string.decrypt(new int[]{32671, 177, 248, 246, 249}));
        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;
        if (isBytes) {
            // On Android 9 and later the cached file is looked up too, so a file alone counts as a
            // cache hit even if no bytes were read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = DiskCacheManager.getInstance().getPrimaryFile(imgUrl);
            }
            bytes = DiskCacheManager.getInstance().readPrimaryBytes(imgUrl);
        } else {
            bitmap = DiskCacheManager.getInstance().getBitmap(imgUrl);
        }
        if (bitmap != null || bytes != null || file != null) {
            CallbackExecutor.getInstance().post(new DeliverCached(this, bytes, file, bitmap));
            return;
        }
        // When a task for this url is already recorded, the listener is handed to the loader's
        // handler instead of starting a second download; a call without a listener goes on to
        // start a new task.
        if (ImageLoader2.tasks.get(imgUrl) != null && listener != null) {
            loader.handler.post(new AttachListener(this));
            return;
        }
        ImageLoadTask task = new ImageLoadTask.Builder(imgUrl).setListener(listener).build();
        ImageLoader2.tasks.put(imgUrl, task);
        Future<ImageResult> future = TaskExecutor.submit(task);
        try {
            // Waits at most 10 seconds. A timeout, an interruption or a failure in the task lands
            // in the catch and notifies listeners with error 402110, and the finally block posts
            // Finish to the handler whichever way the wait ends.
            ImageResult result = future.get(10000, TimeUnit.MILLISECONDS);
            if (result.error == null) {
                if (!imgUrl.endsWith(decrypt_string.decrypt(new int[]{32671, 177, 248, 246, 249}))) {
                    task.notifyBitmap(result.bitmap);
                } else {
                    task.notifyBytes(result.bytes, result.file);
                }
            } else {
                task.notifyError(result.error);
            }
        } catch (Exception e) {
            if (task != null) {
                String errorMsg = decrypt_string.decrypt(new int[]{30422, 68598, 70022, 74870, 129451, 129875, 70432});
                task.notifyError(new VivoAdError(errorMsg, 402110));
            }
        } finally {
            loader.handler.post(new Finish(this));
        }
    }
}
