package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Forgets a finished load's task, so a later load of the url starts anew (from the cache).
 */
class Finish extends SafeRunnable {

    private final ImageLoadRunnable load;

    Finish(ImageLoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        ImageLoader2.tasks.remove(load.url);
    }
}
