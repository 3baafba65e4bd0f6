/*
 * Entry point for loading images: a lazily built singleton owns a dedicated HandlerThread and its
 * Handler, and a static map of in-flight ImageLoadTasks keyed by url. load rejects an empty url
 * and hands every other request to TaskExecutor as an ImageLoadRunnable, which uses both the
 * handler and the map.
 */
package com.vivo.mobilead.util.image.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.CallbackExecutor;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader2 {
    private static volatile ImageLoader2 instance;
    /**
     * Static and concurrent, so runnables on several worker threads can look up and record the
     * task for a url.
     */
    static ConcurrentHashMap<String, ImageLoadTask> tasks = new ConcurrentHashMap<>();
    private HandlerThread thread = new HandlerThread(decrypt_string.decrypt(new int[]{37002, 220, 227, 252, 229, 195, 231, 235, 237, 239, 230, 229, 235, 238, 239, 248}));
    Handler handler;

    /**
     * The thread is started before its looper is read, because getLooper returns null for a thread
     * that isn't running.
     */
    private ImageLoader2() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    public void load(String imgUrl) {
        load(imgUrl, null);
    }

    public void load(final String imgUrl, final ImageLoadCallback listener) {
        // An empty url fails at once with error 40219, posted through CallbackExecutor like any
        // other result; no task is created.
        if (TextUtils.isEmpty(imgUrl)) {
            CallbackExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        listener.onError(new VivoAdError(decrypt_string.decrypt(new int[]{55265, 113472, 110824, 100766, 99243, 109249, 110769, 76013, 100635, 89167, 83500, 89140}), 40219));
                    }
                }
            });
            return;
        }
        TaskExecutor.execute(new ImageLoadRunnable(this, imgUrl, listener));
    }
}
