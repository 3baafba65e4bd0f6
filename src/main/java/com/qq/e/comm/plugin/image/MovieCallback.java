package com.qq.e.comm.plugin.image;

import android.graphics.Movie;

/** A view that plays an animated image itself: the loader hands it the decoded movie. */
public interface MovieCallback {
    void onMovieLoaded(Movie movie);
}
