/*
 * Shows a splash image scaled to cover the view, either as an animated GIF played through
 * android.graphics.Movie or as a static bitmap. setMediaFile() decides which path to take: a
 * decoded Movie goes through onMovieLoaded(), and anything else goes through setImageBitmap().
 * Both paths record the media size that onDraw() relies on. onDraw() then either calls
 * drawMovie(), which draws the current frame and invalidates to request the next one, or sets the
 * drawable bounds by hand to crop a tall image.
 */
package com.qq.e.comm.plugin.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.qq.e.comm.plugin.image.MovieCallback;
import com.qq.ads.comm.plugin.util.BitmapLoader;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;

class GifImageView extends ImageView implements MovieCallback {
    private Movie movie;
    private int duration;


    private long startTime = -1;
    private Bitmap bitmap;
    private int mediaWidth;
    private int mediaHeight;

    private int viewWidth;
    private int viewHeight;
    private int offsetX;
    /**
     * -1 means the movie scale has not been computed yet; once computed it is reused, even if the
     * view size changes later.
     */
    private float scale = -1;
    private float translateX = 0;

    public GifImageView(Context context) {
        super(context);
        setId(1);
    }

    private void drawMovie(Canvas canvas) {
        long now = java.lang.System.currentTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }

        // The cast applies before the modulo, and the position loops: with duration 2500, 6000 ms
        // elapsed gives frame time 1000.
        int relTime = (int) (now - startTime) % duration;

        movie.setTime(relTime);

        if (scale < 0) {
            // 高比较长
            if (Double.valueOf(viewHeight) / viewWidth < Double.valueOf(mediaHeight) / mediaWidth) {
                scale = (float) viewWidth / mediaWidth;
            }
            // 宽比较长
            else {
                scale = (float) viewHeight / mediaHeight;
                float scaledWidth = scale * mediaWidth;
                float widthDiff = scaledWidth - viewWidth;
                // The offset is divided by scale because the canvas is scaled before drawing. A
                // 1080x1920 view with 1080x1080 media gives scale 1.78, scaled width 1920,
                // overflow 840 and translateX of about -236.
                translateX = -(widthDiff / 2F) / scale;
            }
        }

        canvas.scale(scale, scale);

        movie.draw(canvas, translateX, 0);

        // Asking for another draw on every frame keeps the GIF animating for as long as the view
        // is drawn.
        invalidate();
    }

    @Override
    public void onMovieLoaded(Movie movie) {
        if (movie == null) {
            Logger2.log(com.common.decrypt_string.decrypt(new int[]{10144, 205, 207, 214, 201, 197, 128, 201, 211, 128, 206, 213, 204,
                    204}));
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders this view in a software layer so that the Movie is drawn on a software
            // canvas.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.movie = movie;

        duration = movie.duration();
        if (duration == 0) {
            duration = 2500;
            // 避免下面取模时除0
            Logger2.log(com.common.decrypt_string.decrypt(new int[]{29034, 13, 3, 12, 74, 14, 31, 24, 11, 30, 3, 5, 4, 74, 87, 74, 90, 70,
                    74, 24, 15, 25, 15, 30, 74, 30, 5, 74, 88, 95, 90, 90}));
        }

        mediaWidth = movie.width();
        mediaHeight = movie.height();
    }

    public void setMediaFile(File file) {

        Movie movie = BitmapLoader.decodeGif(file);

        if (movie != null) {
            onMovieLoaded(movie);
        } else {
            // 普通图片
            setImageBitmap(BitmapLoader.loadImage(file, this));
        }

        // Landscape or square media keeps its aspect ratio; taller media gets FIT_XY, which
        // onDraw() overrides with its own cropping bounds.
        setScaleType(mediaWidth >= mediaHeight ? ScaleType.FIT_CENTER : ScaleType.FIT_XY);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A recycled bitmap cannot be drawn, so the whole frame is skipped.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }

        viewHeight = getHeight();
        viewWidth = getWidth();

        // With no layout width or no known media size, there is nothing to scale against.
        if (viewWidth == 0 || mediaWidth == 0) {
            super.onDraw(canvas);
            return;
        }

        // gif图片
        if (movie != null) {
            drawMovie(canvas);
            super.onDraw(canvas);
            return;
        }

        // 全屏的图
        if (getScaleType() != ScaleType.FIT_CENTER) {
            if (Double.valueOf(viewHeight) / viewWidth < Double.valueOf(mediaHeight) / mediaWidth) {
                // 宽度铺满，高度按比例
                int scaledMediaHeight = mediaHeight * viewWidth / mediaWidth;
                offsetX = scaledMediaHeight;

                getDrawable().setBounds(0, 0, viewWidth, scaledMediaHeight);
            } else {
                // 高度铺满，左右居中裁剪
                int scaledMediaWidth = mediaWidth * viewHeight / mediaHeight;
                // For example, 1000x1200 media in a 1080x1920 view scales to width 1600, so 260
                // pixels are cut from each side.
                offsetX = (scaledMediaWidth - viewWidth) / 2;

                getDrawable().setBounds(-offsetX, 0, viewWidth + offsetX, viewHeight);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        // A null bitmap is ignored, which leaves the previous image and media size in place.
        if (bm != null) {
            mediaHeight = bm.getHeight();
            mediaWidth = bm.getWidth();
            bitmap = bm;
            super.setImageBitmap(bm);
        }
    }
}
