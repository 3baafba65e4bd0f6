package com.qq.e.comm.plugin.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

import com.qq.e.comm.plugin.image.MovieCallback;

/** The picture of a popup: a still image, or an animated one looped and fitted into the view. */
public class PopupImageView extends ImageView implements MovieCallback {
    private Movie movie;
    private long movieStart;

    public PopupImageView(Context context) {
        super(context);
    }

    @Override
    public void onMovieLoaded(Movie movie) {
        this.movie = movie;
        this.movieStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        int length = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((SystemClock.uptimeMillis() - movieStart) % length));
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        postInvalidateOnAnimation();
    }
}
