/*
 * Downloads one image url into the disk cache, reads it back and fans the outcome out to every
 * callback attached to the task. call runs on an executor: if the cache lacks the url, it makes a
 * request through HttpRequestTask and CacheRequest, then reads a bitmap, or bytes and a file for
 * urls with the byte suffix. The caller then picks notifyBitmap, notifyBytes or notifyError. Each
 * of these posts one callback per listener to CallbackExecutor and then empties the list.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.net.CacheRequest;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.util.CallbackExecutor;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class ImageLoadTask implements Callable<ImageResult> {
    Builder request;
    /**
     * A Vector gives synchronized add and clear; listeners can still be added after construction
     * through addListener.
     */
    List<ImageLoadCallback> listeners;

    /**
     * The task keeps this builder itself as its request and reads the url from it both in call and
     * when notifying.
     */
    public static class Builder {
        private String url;
        private ImageLoadCallback listener;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(ImageLoadCallback l) {
            this.listener = l;
            return this;
        }

        public ImageLoadTask build() {
            return new ImageLoadTask(this);
        }
    }

    protected ImageLoadTask(Builder b) {
        this.request = b;
        this.listeners = new Vector<>();
        // A null listener is left out, so a task built for a plain load starts with an empty list.
        if (b.listener != null) {
            listeners.add(b.listener);
        }
    }

    @Override
    public ImageResult call() {
        String loadFailMsg = decrypt_string.decrypt(new int[]{40785, 119130, 69676, 114990, 117531, 123505, 129025, 116320, 70260, 90205, 70822, 128913, 129204, 122880, 123277, 129406, 117623, 73022, 116268, 90205, 129406, 117623, 118310, 129112, 129750, 119207, 115721, 118777, 129042, 67841});
        String url = request.url;
        boolean isBytes = false;
        // Byte urls are recognised by their suffix; an empty url skips the check and is treated as
        // a bitmap.
        if (!TextUtils.isEmpty(url) && url.endsWith(decrypt_string.decrypt(new int[]{17892, 202, 131, 141, 130}))) {
            isBytes = true;
        }
        boolean isContains = DiskCacheManager.getInstance().containsPrimary(url);
        ImageResult imageResult = new ImageResult();
        // A url already in the primary cache skips the network; otherwise one request with a retry
        // count of 1 is made to fill the cache.
        if (!isContains) {
            HttpRequestTask task = new HttpRequestTask(new CacheRequest(url, null));
            try {
                Object result = task.requestWithRetry(1);
                boolean success = false;
                // A result of another type is not treated as a failure, and the code goes on to
                // read from the cache.
                if (result instanceof CacheRequest.Result) {
                    if (((CacheRequest.Result) result).success) {
                        success = true;
                    }
                    if (!success) {
                        imageResult.error = new VivoAdError(loadFailMsg, 40214);
                        return imageResult;
                    }
                }
            } catch (RequestException e) {
                String  msg = decrypt_string.decrypt(new int[]{35821, 143, 132, 153, 128, 140, 157, 205, 159, 136, 156, 152, 136, 158, 153, 205, 136, 159, 159, 130, 159}) + e.getMessage();
                VADLog.e(decrypt_string.decrypt(new int[]{8926, 151, 179, 191, 185, 187, 140, 187, 175, 171, 187, 173, 170, 157, 191, 178, 178, 191, 188, 178, 187}), msg);
                // A request exception is logged and returned as error 40214, the same code as an
                // unsuccessful result.
                imageResult.error = new VivoAdError(loadFailMsg, 40214);
                return imageResult;
            }
        }
        // A bitmap read that returns null still gives a result with no error, so the caller
        // notifies listeners with a null bitmap.
        if (!isBytes) {
            Bitmap bitmap =  DiskCacheManager.getInstance().getBitmap(url);
            imageResult.bitmap = bitmap;
        } else {
            File file;
            byte[] bytes;
            // The file is read only on Android 9 and later; earlier releases get the bytes with a
            // null file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file =  DiskCacheManager.getInstance().getPrimaryFile(url);
                imageResult.file = file;
            }
            bytes =  DiskCacheManager.getInstance().readPrimaryBytes(url);
            imageResult.bytes = bytes;
        }
        return imageResult;
    }

    public void addListener(ImageLoadCallback l) {
        listeners.add(l);
    }

    public void notifyBitmap(final Bitmap bitmap) {
        try {
            // Each callback is posted to CallbackExecutor instead of running here, so listeners
            // run there and not on the loading worker; clearing the list afterwards means a later
            // notify reaches no one.
            for (final ImageLoadCallback listener : listeners) {
                if (listener != null) {
                    dispatch(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onBitmapLoaded(request.url, bitmap);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            VADLog.e(decrypt_string.decrypt(new int[]{19960, 177, 149, 153, 159, 157, 170, 157, 137, 141, 157, 139, 140, 187, 153, 148, 148, 153, 154, 148, 157}), msg);
        }
    }

    public void notifyBytes(final byte[] bytes, final File file) {
        try {
            for (final ImageLoadCallback listener : listeners) {
                if (listener != null) {
                    dispatch(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onBytesLoaded(request.url, bytes, file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            VADLog.e(decrypt_string.decrypt(new int[]{23969, 232, 204, 192, 198, 196, 243, 196, 208, 212, 196, 210, 213, 226, 192, 205, 205, 192, 195, 205, 196}), msg);
        }
    }

    /**
     * Unlike the other two notify methods, this one doesn't catch exceptions, so a failure reaches
     * the caller.
     */
    public void notifyError(final VivoAdError error) {
        for (final ImageLoadCallback listener : listeners) {
            if (listener != null) {
                dispatch(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onError(error);
                    }
                });
            }
        }
        listeners.clear();
    }

    /**
     * Every listener call goes through this single path, so callback delivery stays on
     * CallbackExecutor.
     */
    private void dispatch(SafeRunnable bindedRunnable) {
        CallbackExecutor.getInstance().post(bindedRunnable);
    }
}
