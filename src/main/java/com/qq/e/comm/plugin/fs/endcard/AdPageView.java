package com.qq.e.comm.plugin.fs.endcard;

import android.view.ViewGroup;

import com.qq.e.comm.plugin.loading.PlayEvent;

/** A page shown over or after a full-screen ad's video: its end card or its landing page. */
public interface AdPageView {

    void attachTo(ViewGroup parent);

    void setListener(EndCardListener listener);

    /** Returns whether the page took the video event. */
    boolean onVideoEvent(PlayEvent event, long first, long second);

    void onPlayComplete();

    void show();

    void hide();

    void onDestroy();

    /** The page comes back into view: its web view runs again. */
    void refresh();

    /** The page finished loading. */
    boolean isReady();

    /** The ad has a page to show. */
    boolean isAvailable();
}
