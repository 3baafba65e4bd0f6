package com.qq.e.comm.plugin.loading;

/** Progress of a playing video. */
public final class VideoProgress {
    private VideoProgress() {
    }

    public interface Listener {
        /** position is in milliseconds. */
        void onProgress(int position);
    }
}
