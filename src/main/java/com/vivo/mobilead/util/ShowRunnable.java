package com.vivo.mobilead.util;

/** Shows a dialog or window; ActivityUtil.showSafely runs it while its activity is alive. */
public interface ShowRunnable {
    void show();
}
