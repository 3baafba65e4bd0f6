package com.qq.e.dl;

import android.view.View;

/**
 * Tracks the media views of a rendered layout.
 */
public interface ViewProcessor {

    void register(View view);

    void unregister(View view);

    void start();
}
