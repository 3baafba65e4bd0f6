package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

/** A loaded image: the file it came from and its decoded form, a bitmap or a movie. */
public class ImageLoadResult {
    public static final int TYPE_BITMAP = 1;
    public static final int TYPE_DRAWABLE = 2;
    public static final int TYPE_MOVIE = 3;

    private final String url;
    private final File file;
    private final boolean fromCache;
    private final Bitmap bitmap;
    private final Movie movie;

    ImageLoadResult(String url, File file, boolean fromCache, Bitmap bitmap, Movie movie) {
        this.url = url;
        this.file = file;
        this.fromCache = fromCache;
        this.bitmap = bitmap;
        this.movie = movie;
    }

    /** TYPE_MOVIE for an animated image, TYPE_BITMAP otherwise. */
    public int getType() {
        return movie != null ? TYPE_MOVIE : TYPE_BITMAP;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    /** Whether the file was already on disk, so nothing was downloaded. */
    public boolean isFromCache() {
        return fromCache;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Drawable getDrawable() {
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    public Movie getMovie() {
        return movie;
    }
}
