package com.vivo.mobilead.unified.base.countdown;

/**
 * Window focus changes of an ad view.
 */
public interface ViewStatusListener {
    void onWindowFocusChanged(boolean hasWindowFocus);
}
