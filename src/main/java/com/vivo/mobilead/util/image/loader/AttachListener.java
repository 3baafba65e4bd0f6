package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Adds a second listener to the task that is already loading the same url, so the url is
 * downloaded once. Runs on the loader's thread, as Finish does, so the task cannot end between
 * the lookup and the add.
 */
class AttachListener extends SafeRunnable {

    private final ImageLoadRunnable load;

    AttachListener(ImageLoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        ImageLoadTask task = ImageLoader2.tasks.get(load.url);
        if (task != null) {
            task.addListener(load.listener);
        } else {
            // The task ended meanwhile and its result is in the cache: load it again from there.
            load.loader.load(load.url, load.listener);
        }
    }
}
