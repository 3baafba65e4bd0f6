package com.qq.e.comm.plugin.video;

import com.qq.e.comm.plugin.cache3.StatReporter;

import java.util.concurrent.atomic.AtomicBoolean;

/** The process's video playback stat: sent once, and every player error as it happens. */
public final class VideoPlayStat {
    /** This stat's own event ids. */
    static final int EVENT_PLAYED = 1013025;
    static final int EVENT_PLAY_ERROR = 1013026;

    private final AtomicBoolean reported = new AtomicBoolean(false);

    private VideoPlayStat() {
    }

    public static VideoPlayStat getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isReported() {
        return reported.get();
    }

    /** Sends the playback stat; later calls send nothing. */
    public void report() {
        if (reported.compareAndSet(false, true)) {
            StatReporter.report(EVENT_PLAYED);
        }
    }

    /** what is the media player's error code. */
    public void reportError(int what) {
        StatReporter.report(EVENT_PLAY_ERROR, what);
    }

    private static final class Holder {
        static final VideoPlayStat INSTANCE = new VideoPlayStat();
    }
}
