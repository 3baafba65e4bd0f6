package com.qq.e.dl;

import android.view.View;

/**
 * Hears of a node view's visibility events, for the host to act on (exposure, playback).
 */
public interface ViewParser {

    void notifyVisibility(View view, int visibility);
}
