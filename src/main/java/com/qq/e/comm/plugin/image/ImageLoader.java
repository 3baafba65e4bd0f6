package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qq.ads.comm.plugin.util.BitmapLoader;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads ad images: downloads an http(s) address once into the image cache (named by the address's
 * md5), decodes the file off the main thread and puts the result into the given view.
 */
public class ImageLoader {
    /** The address is empty or not http(s). */
    public static final int ERROR_BAD_URL = 1;
    /** The download failed. */
    public static final int ERROR_DOWNLOAD = 2;
    /** The file could not be decoded as an image. */
    public static final int ERROR_DECODE = 3;

    private static final int TIMEOUT_MILLIS = 15000;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return Holder.INSTANCE;
    }

    public void load(String url, ImageView view) {
        load(url, view, null);
    }

    public void load(String url, ImageLoadCallback callback) {
        load(url, null, callback);
    }

    /** Brings the image's file into the cache for a caller that shows it itself; the tag names the load in the log. */
    public void load(String url, ImageLoadCallback callback, String tag) {
        Logger2.log(tag, url);
        preload(url, callback);
    }

    public void load(String url, ImageView view, ImageLoadCallback callback) {
        fetchAsync(url, view, callback, true);
    }

    /**
     * Only brings the image into the cache: the result carries the file and no decoded image, and
     * onLoaded tells whether it was already there.
     */
    public void preload(String url, ImageLoadCallback callback) {
        fetchAsync(url, null, callback, false);
    }

    /** Off the main thread: brings the file into the cache, then decodes it or hands it over. */
    private void fetchAsync(final String url, final ImageView view, final ImageLoadCallback callback,
                            final boolean decode) {
        if (!isHttp(url)) {
            fail(url, ERROR_BAD_URL, null, callback);
            return;
        }
        ThreadPools.commonPool.execute(new Runnable() {
            @Override
            public void run() {
                File file = cacheFile(url);
                boolean cached;
                synchronized (file.getAbsolutePath().intern()) {
                    cached = file.exists() && file.length() > 0;
                    if (!cached && !fetch(url, file, callback)) {
                        return;
                    }
                }
                if (decode) {
                    decode(url, file, cached, view, callback);
                } else {
                    deliver(url, null, new ImageLoadResult(url, file, cached, null, null), callback);
                }
            }
        });
    }

    /** Decodes an image file that is already on disk. */
    public void loadFile(final File file, final ImageView view, final ImageLoadCallback callback) {
        ThreadPools.commonPool.execute(new Runnable() {
            @Override
            public void run() {
                decode(file == null ? null : file.getAbsolutePath(), file, true, view, callback);
            }
        });
    }

    private static boolean isHttp(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Whether the image of that address is already in the cache, so it shows without a download. */
    public boolean isCached(String url) {
        if (!isHttp(url)) {
            return false;
        }
        File file = cacheFile(url);
        return file.exists() && file.length() > 0;
    }

    private static File cacheFile(String url) {
        return new File(FileUtils2.getCacheSpecialDir(), FileUtils2.md5Name(url));
    }

    /** Downloads into the cache file; on failure reports it and returns false. */
    private static boolean fetch(String url, File file, ImageLoadCallback callback) {
        try {
            download(url, file);
            return true;
        } catch (IOException e) {
            file.delete();
            fail(url, ERROR_DOWNLOAD, e, callback);
            return false;
        }
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status);
            }
            InputStream input = connection.getInputStream();
            try {
                if (!FileUtils2.copyStreamToFile(input, target)) {
                    throw new IOException("cannot write " + target);
                }
            } finally {
                FileUtils2.closeQuietly(input);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void decode(final String url, final File file, boolean cached, final ImageView view,
                               final ImageLoadCallback callback) {
        if (file == null || !file.exists()) {
            fail(url, ERROR_DECODE, null, callback);
            return;
        }
        Movie movie = BitmapLoader.isGif(file) ? BitmapLoader.decodeGif(file) : null;
        // A view that cannot play an animation gets the still image, the first frame of a GIF.
        Bitmap bitmap = movie == null || !(view instanceof MovieCallback) ? BitmapLoader.loadImage(file, view) : null;
        if (movie == null && bitmap == null) {
            fail(url, ERROR_DECODE, null, callback);
            return;
        }
        deliver(url, view, new ImageLoadResult(url, file, cached, bitmap, movie), callback);
    }

    /** On the main thread: puts the image into the view, if any, and tells the callback. */
    private static void deliver(final String url, final ImageView view, final ImageLoadResult result,
                                final ImageLoadCallback callback) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    if (result.getMovie() != null && view instanceof MovieCallback) {
                        ((MovieCallback) view).onMovieLoaded(result.getMovie());
                    } else if (result.getBitmap() != null) {
                        view.setImageBitmap(result.getBitmap());
                    }
                }
                if (callback != null) {
                    callback.onLoaded(url, view, result);
                }
            }
        });
    }

    private static void fail(final String url, final int code, final Exception error,
                             final ImageLoadCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(url, code, error);
            }
        });
    }

    private static final class Holder {
        static final ImageLoader INSTANCE = new ImageLoader();
    }
}
