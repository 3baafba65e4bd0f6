package com.qq.e.comm.plugin.diagnostics;

/** Counts an activity's frames by how many frame intervals each took to draw. */
interface FrameTracker {
    void start();

    void stop();

    Counts snapshot();

    /** Frames per bucket: fast, medium, slow, jank and frozen. */
    class Counts {
        public final int fast;
        public final int medium;
        public final int slow;
        public final int jank;
        public final int frozen;

        Counts(int fast, int medium, int slow, int jank, int frozen) {
            this.fast = fast;
            this.medium = medium;
            this.slow = slow;
            this.jank = jank;
            this.frozen = frozen;
        }
    }
}
